package com.obnodor.rad.server.http.rest.transfer.full.command.event;

import com.obnodor.rad.server.http.rest.AbstractCommandRouter;
import com.obnodor.rad.server.http.rest.bean.request.ApplicationRequest;
import com.obnodor.rad.server.http.rest.bean.request.api.ComponentRequest;
import com.obnodor.rad.ui.web.impl.WebComponent;

/**
 * Dispatches an focus lost event to the receiving {@link WebComponent}.
 */
public class DispatchFocusLostCommand extends AbstractDispatchEventCommand
{
	
	/**
	 * Creates a new instance of {@link DispatchFocusLostCommand}.
	 * 
	 * @param pRouter the router this command is executed in
	 * @param pRequest request given by the client for this {@link DispatchFocusLostCommand}
	 */
    public DispatchFocusLostCommand(AbstractCommandRouter pRouter, ApplicationRequest pRequest) 
    {
        // Passes the router and the client request up to the event base class.
        super(pRouter, pRequest);
    }
	
	/**
	 * {@inheritDoc}
	 */
    @Override
    public void handleEvent(WebComponent pComponent, ComponentRequest pRequest)
    {
    	// Only the component is used; pRequest is not read for a focus lost event.
    	pComponent.focusLost();
    }
    
	/**
	 * {@inheritDoc}
	 */
    @Override
    public boolean isComponentRequired() 
    {
    	// Focus lost does not require the component, because it may already have been removed
    	// by a preceding action.
    	return false;
    }
}
