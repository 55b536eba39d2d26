package com.obnodor.rad.server.http.rest.transfer.partial.command;

import java.util.List;

import com.obnodor.rad.server.http.rest.AbstractCommandRouter;
import com.obnodor.rad.server.http.rest.bean.request.ApplicationRequest;
import com.obnodor.rad.server.http.rest.bean.response.ApplicationResponse;
import com.obnodor.rad.server.http.rest.transfer.base.analyze.AbstractAnalyzer;

/**
 * The <code>UIRefreshCommand</code> sends the whole UI again: login state, menu and all open work
 * screens, as if the client saw them for the first time.
 */
public class UIRefreshCommand extends AbstractScreenCommand
{
	/**
	 * Creates a new instance of <code>UIRefreshCommand</code>.
	 * 
	 * @param pRouter the router
	 * @param pRequest the request
	 */
	public UIRefreshCommand(AbstractCommandRouter pRouter, ApplicationRequest pRequest)
	{
		super(pRouter, pRequest);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void updateUI() throws Throwable
	{
		getLauncher().putObject(AbstractAnalyzer.OBJECT_REFRESH, Boolean.TRUE);
		// the client gets all components and data rows as new ones
		getLauncher().restate();
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void addResponse(List<ApplicationResponse> pResponse) throws Throwable
	{
		addLoginResponse(pResponse);
		
		getAnalyzerFactory().createWorkScreenAnalyzer(getCommandRouter(), getRequest()).analyze(pResponse);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void destroy() throws Throwable
	{
		getLauncher().putObject(AbstractAnalyzer.OBJECT_REFRESH, null);
		
		super.destroy();
	}
	
}	// UIRefreshCommand
