package com.obnodor.rad.server.http.rest.transfer.full.command.event;

import com.obnodor.rad.server.http.rest.AbstractCommandRouter;
import com.obnodor.rad.server.http.rest.bean.request.ApplicationRequest;
import com.obnodor.rad.server.http.rest.bean.request.api.ComponentRequest;
import com.obnodor.rad.ui.web.impl.WebComponent;

/**
 * Dispatches an focus gained event to the receiving {@link WebComponent}.
 */
public class DispatchFocusGainedCommand extends AbstractDispatchEventCommand
{
	
	/**
	 * Creates a new instance of {@link DispatchFocusGainedCommand}.
	 * 
	 * @param pRouter the router this command is executed in
	 * @param pRequest request given by the client for this {@link DispatchFocusGainedCommand}
	 */
    public DispatchFocusGainedCommand(AbstractCommandRouter pRouter, ApplicationRequest pRequest) 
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
    	// Only the component is used; pRequest is not read for a focus gained event.
    	pComponent.focusGained();
    }
    
	/**
	 * {@inheritDoc}
	 */
    @Override
    public boolean isComponentRequired() 
    {
    	// Declares the component as not required for focus gained, like focus lost and unlike the
    	// action command, which returns true.
    	return false;
    }
}
