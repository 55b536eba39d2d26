package com.obnodor.rad.server.http.rest.transfer.partial.command;

import com.obnodor.apps.projx.ProjX;
import com.obnodor.rad.server.http.rest.AbstractCommandRouter;
import com.obnodor.rad.server.http.rest.MobileLauncher;
import com.obnodor.rad.server.http.rest.bean.request.ApplicationRequest;
import com.obnodor.rad.server.http.rest.transfer.base.command.AbstractCommand;

/**
 * The {@link ReloadCommand} implements the command to reload the application.
 * 
 */
public class ReloadCommand extends AbstractScreenCommand
{

	/**
	 * Constructor, initialize this command.
	 * 
	 * @param pRouter
	 *          the router
	 * @param pRequest
	 *          the request
	 */
	public ReloadCommand(AbstractCommandRouter pRouter, ApplicationRequest pRequest)
	{
		// Extends AbstractScreenCommand, so screens opened or closed by the reload are reported in
		// the response.
		super(pRouter, pRequest);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void updateUI() throws Throwable
	{
		updateUI(this);
	}

	/**
	 * Calls the reload method at the application.
	 * 
	 * @param pCommand The {@link AbstractCommand} triggered by the client
	 * @throws Throwable If the reload fails
	 */
	public static void updateUI(AbstractCommand pCommand) throws Throwable
	{
		// The application must be a ProjX. Any other type fails with a ClassCastException.
		MobileLauncher launcher = pCommand.getLauncher();

		((ProjX)launcher.getApplication()).reload();
	}

}
