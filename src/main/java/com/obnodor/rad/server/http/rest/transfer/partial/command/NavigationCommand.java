package com.obnodor.rad.server.http.rest.transfer.partial.command;

import com.obnodor.rad.server.http.rest.AbstractCommandRouter;
import com.obnodor.rad.server.http.rest.bean.request.ApplicationRequest;
import com.obnodor.rad.server.http.rest.bean.request.api.NavigationRequest;
import com.obnodor.rad.server.http.rest.util.UINavigator;

/**
 * The {@link NavigationCommand} implements the command to navigate back or forward in a
 * WorkScreen.
 */
public class NavigationCommand extends AbstractScreenCommand
{
	/**
	 * Constructor, initialize this command.
	 * 
	 * @param pRouter the router
	 * @param pRequest the request
	 */
	public NavigationCommand(AbstractCommandRouter pRouter, ApplicationRequest pRequest)
	{
		super(pRouter, pRequest);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void updateUI() throws Throwable
	{
		NavigationRequest request = getRequest().cast(NavigationRequest.class);
		
		UINavigator navigator = getLauncher().getNavigator(request.getComponentId());
		
		if (navigator == null)
		{
			// Throw an exception.
			throw new IllegalArgumentException("Screen with id '" + request.getComponentId() + "' has no navigation!");
		}
		
		if (request.getDirection() == NavigationRequest.NavigationDirection.Forward)
		{
			navigator.forward();
		}
		else
		{
			navigator.back();
		}
	}
	
}	// NavigationCommand
