package com.obnodor.rad.server.http.rest.transfer.full.command.event;

import com.obnodor.rad.server.http.rest.AbstractCommandRouter;
import com.obnodor.rad.server.http.rest.bean.request.ApplicationRequest;
import com.obnodor.rad.server.http.rest.bean.request.api.ComponentRequest;
import com.obnodor.rad.server.http.rest.bean.request.api.MouseRequest;
import com.obnodor.rad.ui.web.impl.WebComponent;

/**
 * Dispatches a mouse released event to the receiving {@link WebComponent}.
 */
public class DispatchMouseReleasedCommand extends AbstractDispatchMouseCommand
{
	
	/**
	 * Creates a new instance of {@link DispatchMouseReleasedCommand}.
	 * 
	 * @param pRouter the router this command is executed in
	 * @param pRequest request given by the client for this {@link DispatchMouseReleasedCommand}
	 */
    public DispatchMouseReleasedCommand(AbstractCommandRouter pRouter, ApplicationRequest pRequest) 
    {
        // Passes the router and the client request up to the mouse base class, which also supplies
        // getButton.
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
    	// The argument order is button, x, y, click count, then additional properties, the same as
    	// for pressed and clicked.
    	pComponent.mouseReleased(getButton(request), request.getX(), request.getY(), request.getClickCount(), request.getAdditionalProperties());
    }
    
	/**
	 * {@inheritDoc}
	 */
    @Override
    public boolean isComponentRequired() 
    {
    	// Unlike clicked and pressed, which inherit the value, mouse released explicitly declares
    	// the component as not required.
    	return false;
    }
}
