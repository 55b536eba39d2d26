package com.obnodor.rad.server.http.rest.transfer.partial.command;

import com.obnodor.rad.server.http.rest.AbstractCommandRouter;
import com.obnodor.rad.server.http.rest.Util;
import com.obnodor.rad.server.http.rest.bean.request.ApplicationRequest;
import com.obnodor.rad.server.http.rest.bean.request.api.ComponentRequest;

import jvx.rad.ui.IComponent;
import jvx.rad.ui.container.IInternalFrame;

/**
 * The {@link CloseFrameCommand} implements the command to close an internal frame or dialog that
 * the client shows.
 */
public class CloseFrameCommand extends AbstractScreenCommand
{
	/**
	 * Constructor, initialize this command.
	 * 
	 * @param pRouter the router
	 * @param pRequest the request
	 */
	public CloseFrameCommand(AbstractCommandRouter pRouter, ApplicationRequest pRequest)
	{
		super(pRouter, pRequest);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void updateUI() throws Throwable
	{
		ComponentRequest request = getRequest().cast(ComponentRequest.class);
		
		IComponent comp = Util.getComponentById(getLauncher(), request, true);
		
		if (comp == null || !(comp.getEventSource() instanceof IInternalFrame))
		{
			// Throw an exception.
			throw new IllegalArgumentException("Frame with id '" + request.getComponentId() + "' was not found!");
		}
		
		((IInternalFrame)comp.getEventSource()).close();
	}
	
}	// CloseFrameCommand
