package com.obnodor.rad.server.http.rest.transfer.full.command.event;

import com.obnodor.rad.server.http.rest.AbstractCommandRouter;
import com.obnodor.rad.server.http.rest.MobileLauncher;
import com.obnodor.rad.server.http.rest.bean.request.ApplicationRequest;
import com.obnodor.rad.server.http.rest.bean.request.api.ComponentRequest;
import com.obnodor.rad.server.http.rest.transfer.partial.command.AbstractActionCommand;
import com.obnodor.rad.ui.web.impl.WebComponent;

/**
 * Dispatches an action to the receiving {@link WebComponent}.
 */
public class DispatchActionCommand extends AbstractDispatchEventCommand
{
	
	/**
	 * Creates a new instance of {@link DispatchActionCommand}.
	 * 
	 * @param pRouter the router this command is executed in
	 * @param pRequest request given by the client for this {@link DispatchActionCommand}
	 */
    public DispatchActionCommand(AbstractCommandRouter pRouter, ApplicationRequest pRequest) 
    {
        // Passes the router and the client request up to the event base class; this class keeps no
        // state of its own.
        super(pRouter, pRequest);
    }
	
	/**
	 * {@inheritDoc}
	 */
    @Override
    public void handleEvent(WebComponent pComponent, ComponentRequest pRequest)
    {
    	MobileLauncher launcher = getLauncher();
    	// Reads the component id from this command's own request, then the shared partial action
    	// helper runs the action by that id through the launcher.
    	ComponentRequest request = getRequest().cast(ComponentRequest.class);
    	AbstractActionCommand.callAction(launcher, request.getComponentId());
    }
    
	/**
	 * {@inheritDoc}
	 */
    @Override
    public boolean isComponentRequired() 
    {
    	//on an action, the component needs to exist
    	return true; 
    }
}
