package com.obnodor.rad.server.http.rest.transfer.partial.command;

import com.obnodor.rad.server.http.rest.AbstractCommandRouter;
import com.obnodor.rad.server.http.rest.bean.request.ApplicationRequest;

/**
 * The {@link ReOpenScreenV3Command} sends an open WorkScreen again as a whole, after the screen
 * parameters of the request are set.
 */
public class ReOpenScreenV3Command extends ReOpenScreenCommand
{
	/**
	 * Constructor, initialize this command.
	 * 
	 * @param pRouter the router
	 * @param pRequest the request
	 */
	public ReOpenScreenV3Command(AbstractCommandRouter pRouter, ApplicationRequest pRequest)
	{
		super(pRouter, pRequest);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void updateUI() throws Throwable
	{
		setParameter(this);
		
		super.updateUI();
	}
	
}	// ReOpenScreenV3Command
