package com.obnodor.rad.server.http.rest.transfer.partial.command;

import java.util.List;

import com.obnodor.rad.server.http.rest.AbstractCommandRouter;
import com.obnodor.rad.server.http.rest.bean.request.ApplicationRequest;
import com.obnodor.rad.server.http.rest.bean.response.ApplicationResponse;
import com.obnodor.rad.server.http.rest.transfer.base.command.LaunchCommand;
import com.obnodor.rad.server.http.rest.transfer.partial.analyze.IPartialAnalyzerFactory;

/**
 * The <code>StartupCommand</code> launches the application of a client and sends its meta data,
 * settings, the login view (or, if signed in with the startup, the user data and the menu) and,
 * for clients with generic screen views, the open work screens.
 */
public class StartupCommand extends LaunchCommand
{
	/**
	 * Creates a new instance of <code>StartupCommand</code>.
	 * 
	 * @param pRouter the router
	 * @param pRequest the startup request
	 */
	public StartupCommand(AbstractCommandRouter pRouter, ApplicationRequest pRequest)
	{
		super(pRouter, pRequest);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void addResponse(List<ApplicationResponse> pResponse) throws Throwable
	{
		super.addResponse(pResponse);
		
		IPartialAnalyzerFactory factory = AbstractPartialCommand.getAnalyzerFactory(this);
		AbstractCommandRouter router = getCommandRouter();
		
		factory.createApplicationSettingsAnalyzer(router, getRequest()).analyze(pResponse);
		factory.createLoginAnalyzer(router, getRequest()).analyze(pResponse);
		factory.createMenuAnalyzer(router, getRequest()).analyze(pResponse);
		
		if (isGeneric())
		{
			factory.createWorkScreenAnalyzer(router, getRequest()).analyze(pResponse);
		}
	}
	
}	// StartupCommand
