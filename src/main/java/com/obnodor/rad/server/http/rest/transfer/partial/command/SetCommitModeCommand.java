package com.obnodor.rad.server.http.rest.transfer.partial.command;

import com.obnodor.apps.projx.ProjX;
import com.obnodor.rad.server.http.rest.AbstractCommandRouter;
import com.obnodor.rad.server.http.rest.MobileLauncher;
import com.obnodor.rad.server.http.rest.bean.request.ApplicationRequest;
import com.obnodor.rad.server.http.rest.bean.request.api.CommitModeRequest;
import com.obnodor.rad.server.http.rest.transfer.base.command.AbstractCommand;

/**
 * The {@link SetCommitModeCommand} implements the command that sets whether changes are committed automatically.
 * 
 */
public class SetCommitModeCommand extends AbstractPartialCommand
{

	/**
	 * Constructor, initialize this command.
	 * 
	 * @param pRouter
	 *          the router
	 * @param pRequest
	 *          the request
	 */
	public SetCommitModeCommand(AbstractCommandRouter pRouter, ApplicationRequest pRequest)
	{
		// Extends AbstractPartialCommand, not AbstractScreenCommand, so no screen changes are
		// analyzed for this command.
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
	 * Sets the auto-commit mode of the application from the request.
	 * 
	 * @param pCommand The {@link AbstractCommand} obj which triggered this command
	 */
	public static void updateUI(AbstractCommand pCommand)
	{
		// Any mode other than Automatic, including null, turns auto-commit off.
		CommitModeRequest request = pCommand.getRequest().cast(CommitModeRequest.class);
		MobileLauncher launcher = pCommand.getLauncher();
		
		((ProjX)launcher.getApplication()).setAutoCommit(request.getMode() == CommitModeRequest.CommitMode.Automatic);
	}

}
