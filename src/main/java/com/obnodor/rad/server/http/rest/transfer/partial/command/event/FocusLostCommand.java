package com.obnodor.rad.server.http.rest.transfer.partial.command.event;

import com.obnodor.rad.server.http.rest.AbstractCommandRouter;
import com.obnodor.rad.server.http.rest.bean.request.ApplicationRequest;
import com.obnodor.rad.server.http.rest.bean.request.api.ComponentRequest;
import com.obnodor.rad.ui.web.impl.WebComponent;

/**
 * The {@link FocusLostCommand} hands a focus loss of the client to its component.
 */
public class FocusLostCommand extends AbstractEventCommand
{
	/**
	 * Constructor, initialize this command.
	 * 
	 * @param pRouter the router
	 * @param pRequest the request
	 */
	public FocusLostCommand(AbstractCommandRouter pRouter, ApplicationRequest pRequest)
	{
		super(pRouter, pRequest);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void handleEvent(WebComponent pComponent, ComponentRequest pRequest)
	{
		pComponent.focusLost();
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected boolean isComponentRequired()
	{
		return false;
	}
	
}	// FocusLostCommand
