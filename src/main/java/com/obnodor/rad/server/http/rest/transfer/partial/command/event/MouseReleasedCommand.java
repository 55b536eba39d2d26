package com.obnodor.rad.server.http.rest.transfer.partial.command.event;

import com.obnodor.rad.server.http.rest.AbstractCommandRouter;
import com.obnodor.rad.server.http.rest.bean.request.ApplicationRequest;
import com.obnodor.rad.server.http.rest.bean.request.api.ComponentRequest;
import com.obnodor.rad.server.http.rest.bean.request.api.MouseRequest;
import com.obnodor.rad.ui.web.impl.WebComponent;

/**
 * The {@link MouseReleasedCommand} hands a mouse release of the client to its component; the press may
 * have removed the component.
 */
public class MouseReleasedCommand extends AbstractEventCommand
{
	/**
	 * Constructor, initialize this command.
	 * 
	 * @param pRouter the router
	 * @param pRequest the request
	 */
	public MouseReleasedCommand(AbstractCommandRouter pRouter, ApplicationRequest pRequest)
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
		pComponent.mouseReleased(getButton(request), request.getX(), request.getY(), request.getClickCount(), request.getAdditionalProperties());
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected boolean isComponentRequired()
	{
		return false;
	}
	
}	// MouseReleasedCommand
