package com.obnodor.rad.server.http.rest.event;

import com.obnodor.rad.server.http.rest.bean.request.ApplicationRequest;

/**
 * The <code>RequestEvent</code> is a phase event of a client request.
 */
public class RequestEvent extends ResourcePhaseEvent
{
	/** the request. */
	private ApplicationRequest request;
	
	/**
	 * Creates a new instance of <code>RequestEvent</code>.
	 * 
	 * @param pPhase the phase
	 * @param pRequest the request
	 */
	public RequestEvent(int pPhase, ApplicationRequest pRequest)
	{
		super(pPhase);
		
		request = pRequest;
	}
	
	/**
	 * Gets the request.
	 * 
	 * @return the request
	 */
	public ApplicationRequest getRequest()
	{
		return request;
	}
	
}	// RequestEvent
