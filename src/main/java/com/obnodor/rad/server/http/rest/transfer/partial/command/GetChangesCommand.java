package com.obnodor.rad.server.http.rest.transfer.partial.command;

import com.obnodor.rad.server.http.rest.AbstractCommandRouter;
import com.obnodor.rad.server.http.rest.bean.request.ApplicationRequest;

/**
 * The <code>GetChangesCommand</code> polls the changes of the UI: it changes nothing itself, and
 * its response holds what the application changed since the last request.
 */
public class GetChangesCommand extends AbstractScreenCommand
{
	/**
	 * Creates a new instance of <code>GetChangesCommand</code>.
	 * 
	 * @param pRouter the router
	 * @param pRequest the request
	 */
	public GetChangesCommand(AbstractCommandRouter pRouter, ApplicationRequest pRequest)
	{
		super(pRouter, pRequest);
	}
	
}	// GetChangesCommand
