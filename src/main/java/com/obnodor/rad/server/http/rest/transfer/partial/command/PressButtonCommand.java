package com.obnodor.rad.server.http.rest.transfer.partial.command;

import com.obnodor.rad.server.http.rest.AbstractCommandRouter;
import com.obnodor.rad.server.http.rest.bean.request.ApplicationRequest;

/**
 * The {@link PressButtonCommand} implements the command to press a button: its action runs and
 * the changed components are sent.
 */
public class PressButtonCommand extends AbstractActionCommand
{
	/**
	 * Constructor, initialize this command.
	 * 
	 * @param pRouter the router
	 * @param pRequest the request
	 */
	public PressButtonCommand(AbstractCommandRouter pRouter, ApplicationRequest pRequest)
	{
		super(pRouter, pRequest);
	}
	
}	// PressButtonCommand
