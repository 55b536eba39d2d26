package com.obnodor.rad.server.http.rest.transfer.base.command;

import com.obnodor.rad.server.http.rest.AbstractCommandRouter;
import com.obnodor.rad.server.http.rest.MobileLauncher;
import com.obnodor.rad.server.http.rest.bean.request.ApplicationRequest;

/**
 * The <code>ExitCommand</code> ends the application of a client: it removes the launcher from the
 * session and, when the command is done, disposes it. It sends no response.
 */
public class ExitCommand extends AbstractCommand
{
	/** the removed launcher. */
	private MobileLauncher launcher;
	
	/**
	 * Creates a new instance of <code>ExitCommand</code>.
	 * 
	 * @param pRouter the router
	 * @param pRequest the request
	 */
	public ExitCommand(AbstractCommandRouter pRouter, ApplicationRequest pRequest)
	{
		super(pRouter, pRequest);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void init() throws Throwable
	{
		launcher = getCommandRouter().removeLauncher(getRequest().getClientId());
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void destroy() throws Throwable
	{
		if (launcher != null)
		{
			launcher.dispose("exit");
		}
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isUpdateUI()
	{
		return false;
	}
	
}	// ExitCommand
