package com.obnodor.rad.server.http.rest.transfer.partial.command;

import java.util.List;

import com.obnodor.rad.server.http.rest.AbstractCommandRouter;
import com.obnodor.rad.server.http.rest.bean.request.ApplicationRequest;
import com.obnodor.rad.server.http.rest.bean.response.ApplicationResponse;
import com.obnodor.rad.server.http.rest.transfer.base.command.AbstractCommand;
import com.obnodor.rad.server.http.rest.transfer.partial.analyze.IPartialAnalyzerFactory;

/**
 * The <code>AbstractPartialCommand</code> is a command of the partial transfer: its responses are
 * created by the analyzers of an {@link IPartialAnalyzerFactory}.
 */
public abstract class AbstractPartialCommand extends AbstractCommand
{
	/**
	 * Creates a new instance of <code>AbstractPartialCommand</code>.
	 * 
	 * @param pRouter the router
	 * @param pRequest the request
	 */
	public AbstractPartialCommand(AbstractCommandRouter pRouter, ApplicationRequest pRequest)
	{
		super(pRouter, pRequest);
	}
	
	/**
	 * Gets the analyzer factory.
	 * 
	 * @return the factory of the application adapter
	 */
	protected IPartialAnalyzerFactory getAnalyzerFactory()
	{
		return getAnalyzerFactory(this);
	}
	
	/**
	 * Adds the login state: the login view, or the user data and the menu when signed in.
	 * 
	 * @param pResponse the responses
	 * @throws Throwable if a response can't be created
	 */
	protected void addLoginResponse(List<ApplicationResponse> pResponse) throws Throwable
	{
		getAnalyzerFactory().createLoginAnalyzer(getCommandRouter(), getRequest()).analyze(pResponse);
		getAnalyzerFactory().createMenuAnalyzer(getCommandRouter(), getRequest()).analyze(pResponse);
	}
	
	/**
	 * Gets the analyzer factory of a command's router.
	 * 
	 * @param pCommand the command
	 * @return the factory of the application adapter
	 */
	static IPartialAnalyzerFactory getAnalyzerFactory(AbstractCommand pCommand)
	{
		return (IPartialAnalyzerFactory)pCommand.getCommandRouter().getApplication().getAnalyzerFactory();
	}
	
}	// AbstractPartialCommand
