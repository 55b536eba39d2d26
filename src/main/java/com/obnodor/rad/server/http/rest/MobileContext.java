package com.obnodor.rad.server.http.rest;

import com.obnodor.rad.server.http.rest.bean.request.ApplicationRequest;
import com.obnodor.rad.server.http.rest.bean.response.ApplicationResponse;
import com.obnodor.rad.server.http.rest.transfer.base.command.AbstractCommand;

import java.util.List;

/**
 * The <code>MobileContext</code> is information provider for the mobile command associated with 
 * a {@link MobileLauncher}. The information are request/response information and the client properties.
 * 
 * @see MobileLauncher
 */
public class MobileContext
{ 
	/** access to this context. */
	private static ThreadLocal<MobileContext> instance = new ThreadLocal<MobileContext>();

	/** the application resource */
	private ApplicationResource resource;
	
	/** reference to current request information */
	private ApplicationRequest request;
	
	/** current command information*/
	private AbstractCommand command;
	
	/** the response queue */
	private List<ApplicationResponse> responseQueue;
	
	/** the creation thread of the mobile context */
	private Thread thread;
	
	/** client properties */
	private ClientProperties props;
	
	/**
	 * Creates a new instance of a <code>MobileContext</code>.
	 * 
	 * @param pResource represents the resources running on a {@link MobileLauncher}
	 * @param pRequest represents received command data from a client
	 */
	public MobileContext(ApplicationResource pResource, ApplicationRequest pRequest)
	{
		resource = pResource;
		request = pRequest;
		
		// The creating thread is recorded because the ThreadLocal binding below holds only on this
		// thread, and other threads see null from getCurrentInstance unless they set one.
		thread = Thread.currentThread();
		
		// Constructing a context binds it to the current thread and replaces any context bound
		// there before.
		setInstance(this);
	}
	
	/**
	 * Gets the {@link MobileLauncher}.
	 * 
     * @return the {@link MobileLauncher}
	 */
	public MobileLauncher getLauncher()
	{
	    Object id = request.getClientId();
	    
	    // Returns null when the request has no client id or there is no resource.
	    if (id != null && resource != null)
        {
            return resource.getLauncher(id);
        }
	    
		return null;
	}
	
	/**
	 * Gets the current request.
	 * 
	 * @return the request
	 */
	public ApplicationRequest getRequest()
	{
		return request;
	}
	
	/**
	 * Sets the current command.
	 * 
	 * @param pCommand the command
	 */
	void setCommand(AbstractCommand pCommand)
	{
		command = pCommand;
	}

	/**
	 * Gets the current command
	 * 
	 * @return the command
	 */
	public AbstractCommand getCommand()
	{
		return command;
	}

	/**
	 * Sets the response queue
	 * 
	 * @param pQueue the queue
	 */
	void setResponseQueue(List<ApplicationResponse> pQueue)
	{
		responseQueue = pQueue;
	}
	
	/**
	 * Gets the response queue
	 * 
	 * @return the queue
	 */
	public List<ApplicationResponse> getResponseQueue()
	{
		return responseQueue;
	}
	
	/**
	 * Sets client properties object
	 * 
	 * @param pProperties the client properties
	 */
	void setClientProperties(ClientProperties pProperties)
	{
		props = pProperties;
	}
	
	/**
	 * Gets client properties object
	 * 
	 * @return the client properties
	 */
	public ClientProperties getClientProperties()
	{
		return props;
	}
	
	/**
	 * Gets the instance of the <code>MobileContext</code> for the current thread.
	 * 
	 * @return the instance
	 */
	public static MobileContext getCurrentInstance()
	{
		return instance.get();
	}

	/**
	 * Sets the ContextInstance.
	 * 
	 * @param pContext the <code>MobileContext</code>
	 */
	protected synchronized void setInstance(MobileContext pContext)
	{
		instance.set(pContext);
	}

	/**
	 * Removes this instance from the current {@link Thread}.
	 */
	public final synchronized void release()
	{
		// This clears whatever context is bound to the calling thread, not necessarily this one.
		// Called from another thread, it leaves the creating thread bound.
		instance.set(null);
	}
	
	/**
	 * Is this mobile context already released.
	 * 
	 * @return <code>true</code> if released or never been set, <code>false</code> otherwise
	 */
	public boolean isReleased()
	{
		// This checks the calling thread's slot, not this instance. It is false whenever any
		// context is bound there, including a different one.
		return instance.get() == null; 
	}

	/**
	 * Gets the initial/creation {@link Thread} of the context.
	 * 
	 * @return the initial thread
	 */
	public Thread getInitialThread()
	{
		return thread;
	}
	
}	// MobileContext
