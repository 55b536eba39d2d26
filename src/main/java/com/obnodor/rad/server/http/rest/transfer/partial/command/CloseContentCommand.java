package com.obnodor.rad.server.http.rest.transfer.partial.command;

import com.obnodor.apps.projx.ProjX;
import com.obnodor.rad.server.http.rest.AbstractCommandRouter;
import com.obnodor.rad.server.http.rest.Util;
import com.obnodor.rad.server.http.rest.bean.request.ApplicationRequest;
import com.obnodor.rad.server.http.rest.bean.request.api.ComponentRequest;

import jvx.rad.application.IContent;
import jvx.rad.ui.IComponent;

/**
 * The {@link CloseContentCommand} implements the command to close a content, e.g. a message. The
 * close listener of the ContentAnalyzer then sends the close response.
 */
public class CloseContentCommand extends AbstractScreenCommand
{
	/**
	 * Constructor, initialize this command.
	 * 
	 * @param pRouter the router
	 * @param pRequest the request
	 */
	public CloseContentCommand(AbstractCommandRouter pRouter, ApplicationRequest pRequest)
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
		
		if (comp == null || !(comp.getEventSource() instanceof IContent))
		{
			// Throw an exception.
			throw new IllegalArgumentException("Content with id '" + request.getComponentId() + "' was not found!");
		}
		
		((ProjX)getLauncher().getApplication()).close(comp.getEventSource(), true);
	}
	
}	// CloseContentCommand
