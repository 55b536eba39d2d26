package com.obnodor.rad.server.http.rest.transfer.partial.command.event;

import com.obnodor.rad.server.http.rest.AbstractCommandRouter;
import com.obnodor.rad.server.http.rest.bean.request.ApplicationRequest;
import com.obnodor.rad.server.http.rest.bean.request.api.ComponentRequest;
import com.obnodor.rad.server.http.rest.bean.request.api.MouseRequest;
import com.obnodor.rad.ui.web.impl.WebComponent;

/**
 * The {@link MousePressedCommand} hands a mouse press of the client to its component.
 */
public class MousePressedCommand extends AbstractEventCommand
{
	/**
	 * Constructor, initialize this command.
	 * 
	 * @param pRouter the router
	 * @param pRequest the request
	 */
	public MousePressedCommand(AbstractCommandRouter pRouter, ApplicationRequest pRequest)
	{
		super(pRouter, pRequest);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void handleEvent(WebComponent pComponent, ComponentRequest pRequest)
	{
		MouseRequest request = pRequest.cast(MouseRequest.class);
		pComponent.mousePressed(getButton(request), request.getX(), request.getY(), request.getClickCount(), request.getAdditionalProperties());
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected boolean isComponentRequired()
	{
		return true;
	}
	
}	// MousePressedCommand
