/* Stand-in for the framework's SessionContext: the session of the call running on this thread. */
package jvx.rad.server;

/**
 * Binds a session to the current thread while a call runs.
 */
public class SessionContext
{
	private static final ThreadLocal<SessionContext> CURRENT = new ThreadLocal<SessionContext>();
	
	private ISession session;

	/**
	 * Creates a context for a session and binds it to the current thread.
	 * 
	 * @param pSession the session
	 */
	public SessionContext(ISession pSession)
	{
		session = pSession;
		
		CURRENT.set(this);
	}

	/**
	 * Gets the session of the current thread.
	 * 
	 * @return the session or {@code null} outside a call
	 */
	public static ISession getCurrentSession()
	{
		SessionContext ctx = CURRENT.get();
		
		return ctx == null ? null : ctx.session;
	}

	/**
	 * Unbinds this context from the current thread.
	 */
	public void release()
	{
		CURRENT.remove();
	}
}
