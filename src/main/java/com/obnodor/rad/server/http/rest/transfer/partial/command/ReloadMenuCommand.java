package com.obnodor.rad.server.http.rest.transfer.partial.command;

import java.util.List;

import com.obnodor.rad.server.http.rest.AbstractCommandRouter;
import com.obnodor.rad.server.http.rest.bean.request.ApplicationRequest;
import com.obnodor.rad.server.http.rest.bean.response.ApplicationResponse;

/**
 * The <code>ReloadMenuCommand</code> sends the menu and the application settings again.
 */
public class ReloadMenuCommand extends AbstractPartialCommand
{
	/**
	 * Creates a new instance of <code>ReloadMenuCommand</code>.
	 * 
	 * @param pRouter the router
	 * @param pRequest the request
	 */
	public ReloadMenuCommand(AbstractCommandRouter pRouter, ApplicationRequest pRequest)
	{
		super(pRouter, pRequest);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void addResponse(List<ApplicationResponse> pResponse) throws Throwable
	{
		getAnalyzerFactory().createApplicationSettingsAnalyzer(getCommandRouter(), getRequest()).analyze(pResponse);
		getAnalyzerFactory().createMenuAnalyzer(getCommandRouter(), getRequest()).analyze(pResponse);
	}
	
}	// ReloadMenuCommand
