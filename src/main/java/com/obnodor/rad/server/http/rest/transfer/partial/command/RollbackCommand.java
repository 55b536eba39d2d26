package com.obnodor.rad.server.http.rest.transfer.partial.command;

import com.obnodor.apps.projx.ProjX;
import com.obnodor.rad.server.http.rest.AbstractCommandRouter;
import com.obnodor.rad.server.http.rest.MobileLauncher;
import com.obnodor.rad.server.http.rest.bean.request.ApplicationRequest;
import com.obnodor.rad.server.http.rest.transfer.base.command.AbstractCommand;

/**
 * The {@link RollbackCommand} implements the command to undo the changes made by the client.
 * 
 */
public class RollbackCommand extends AbstractScreenCommand
{

	/**
	 * Constructor, initialize this command.
	 * 
	 * @param pRouter
	 *          the router
	 * @param pRequest
	 *          the request
	 */
	public RollbackCommand(AbstractCommandRouter pRouter, ApplicationRequest pRequest)
	{
		// Extends AbstractScreenCommand, so screen changes caused by the rollback are reported in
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
	 * Calls the rollback method at the application.
	 * 
	 * @param pCommand The {@link AbstractCommand} triggered by the client
	 * @throws Throwable If the rollback fails
	 */
	public static void updateUI(AbstractCommand pCommand) throws Throwable
	{
		// Static so other commands can reuse it. The application must be a ProjX, or the cast
		// throws.
		MobileLauncher launcher = pCommand.getLauncher();

		((ProjX)launcher.getApplication()).rollback();
	}

}
