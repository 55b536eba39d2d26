package com.obnodor.rad.server.http.rest.event;

import java.util.List;

import com.obnodor.rad.server.http.rest.bean.request.ApplicationRequest;
import com.obnodor.rad.server.http.rest.bean.response.ApplicationResponse;
import com.obnodor.rad.server.http.rest.transfer.base.command.AbstractCommand;

/**
 * The <code>ResponseEvent</code> is sent before the responses of a command go to the client.
 */
public class ResponseEvent extends CommandEvent
{
	/** the responses. */
	private List<ApplicationResponse> liResponse;
	
	/**
	 * Creates a new instance of <code>ResponseEvent</code>.
	 * 
	 * @param pPhase the phase
	 * @param pRequest the request
	 * @param pCommand the command
	 * @param pResponse the responses, may be changed
	 */
	public ResponseEvent(int pPhase, ApplicationRequest pRequest, AbstractCommand pCommand, List<ApplicationResponse> pResponse)
	{
		super(pPhase, pRequest, pCommand);
		
		liResponse = pResponse;
	}
	
	/**
	 * Gets the responses.
	 * 
	 * @return the responses
	 */
	public List<ApplicationResponse> getResponse()
	{
		return liResponse;
	}
	
}	// ResponseEvent
