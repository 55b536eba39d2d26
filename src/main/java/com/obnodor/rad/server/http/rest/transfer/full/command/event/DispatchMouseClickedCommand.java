package com.obnodor.rad.server.http.rest.transfer.full.command.event;

import com.obnodor.rad.server.http.rest.AbstractCommandRouter;
import com.obnodor.rad.server.http.rest.bean.request.ApplicationRequest;
import com.obnodor.rad.server.http.rest.bean.request.api.ComponentRequest;
import com.obnodor.rad.server.http.rest.bean.request.api.MouseRequest;
import com.obnodor.rad.ui.web.impl.WebComponent;

/**
 * Dispatches a mouse clicked event to the receiving {@link WebComponent}.
 */
public class DispatchMouseClickedCommand extends AbstractDispatchMouseCommand 
{
	
	/**
	 * Creates a new instance of {@link DispatchMouseClickedCommand}.
	 * 
	 * @param pRouter the router this command is executed in 
	 * @param pRequest request given by the client for this {@link DispatchMouseClickedCommand}
	 */
    public DispatchMouseClickedCommand(AbstractCommandRouter pRouter, ApplicationRequest pRequest) 
    {
        // This class does not override isComponentRequired, so that value comes from
        // AbstractDispatchMouseCommand.
        super(pRouter, pRequest);
    }
	
	/**
	 * {@inheritDoc}
	 */
    @Override
    public void handleEvent(WebComponent pComponent, ComponentRequest pRequest)
    {
    	// The request must be a MouseRequest; the button, coordinates and click count are read
    	// only from this cast view.
    	MouseRequest request = pRequest.cast(MouseRequest.class);
    	// The argument order is button, x, y, click count, then additional properties; the button
    	// is mapped by the base class.
    	pComponent.mouseClicked(getButton(request), request.getX(), request.getY(), request.getClickCount(), request.getAdditionalProperties());
    }
}
