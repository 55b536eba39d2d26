package com.obnodor.rad.server.http;

/**
 * The <code>HttpContext</code> gives access to the HTTP request and response that the current
 * thread handles. It is bound to the thread when it is created and unbound with {@link #release()}.
 */
public class HttpContext
{
	/** the context of the current thread. */
	private static ThreadLocal<HttpContext> instance = new ThreadLocal<HttpContext>();
	
	/** the request. */
	private Object oRequest;
	
	/** the response. */
	private Object oResponse;
	
	/**
	 * Creates a new instance of <code>HttpContext</code> and binds it to the current thread.
	 * 
	 * @param pRequest the request
	 * @param pResponse the response
	 */
	public HttpContext(Object pRequest, Object pResponse)
	{
		oRequest = pRequest;
		oResponse = pResponse;
		
		instance.set(this);
	}
	
	/**
	 * Gets the context of the current thread.
	 * 
	 * @return the context or <code>null</code> if no request is handled
	 */
	public static HttpContext getCurrentInstance()
	{
		return instance.get();
	}
	
	/**
	 * Gets the request.
	 * 
	 * @return the request
	 */
	public Object getRequest()
	{
		return oRequest;
	}
	
	/**
	 * Gets the response.
	 * 
	 * @return the response
	 */
	public Object getResponse()
	{
		return oResponse;
	}
	
	/**
	 * Unbinds this context from the current thread.
	 */
	public void release()
	{
		if (instance.get() == this)
		{
			instance.remove();
		}
	}
	
}	// HttpContext
