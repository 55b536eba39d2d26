package com.obnodor.rad.server.http.rest.transfer.full.command.event;

import com.obnodor.rad.server.http.rest.AbstractCommandRouter;
import com.obnodor.rad.server.http.rest.bean.request.ApplicationRequest;
import com.obnodor.rad.server.http.rest.bean.request.api.MouseRequest;
import com.obnodor.rad.server.http.rest.transfer.partial.command.event.AbstractEventCommand;

import jvx.rad.ui.event.UIMouseEvent;

/**
 * The <code>AbstractDispatchMouseCommand</code> is the base of the mouse event commands: the
 * component must exist, and the button of the request becomes a mouse button number.
 */
public abstract class AbstractDispatchMouseCommand extends AbstractDispatchEventCommand
{
	/**
	 * Creates a new instance of <code>AbstractDispatchMouseCommand</code>.
	 * 
	 * @param pRouter the router this command is executed in
	 * @param pRequest the request of the client
	 */
	public AbstractDispatchMouseCommand(AbstractCommandRouter pRouter, ApplicationRequest pRequest)
	{
		super(pRouter, pRequest);
	}
	
	/**
	 * Gets the mouse button of the request.
	 * 
	 * @param pRequest the mouse request
	 * @return the button mask of {@link UIMouseEvent}; left is the default
	 */
	protected int getButton(MouseRequest pRequest)
	{
		return AbstractEventCommand.getButton(pRequest);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isComponentRequired()
	{
		return true;
	}
	
}	// AbstractDispatchMouseCommand
