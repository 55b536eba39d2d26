package com.obnodor.rad.server.http.rest.transfer.partial.command;

import com.obnodor.apps.projx.ProjX;
import com.obnodor.rad.server.http.rest.AbstractCommandRouter;
import com.obnodor.rad.server.http.rest.MobileLauncher;
import com.obnodor.rad.server.http.rest.bean.request.ApplicationRequest;

import jvx.rad.application.IWorkScreen;
import jvx.rad.ui.event.UIActionEvent;

/**
 * The {@link HomeCommand} implements the command to go to the home screen.
 * 
 */
public class HomeCommand extends AbstractScreenCommand
{

	/**
	 * Constructor, initialize this command.
	 * 
	 * @param pRouter
	 *          the router
	 * @param pRequest
	 *          the request
	 */
	public HomeCommand(AbstractCommandRouter pRouter, ApplicationRequest pRequest)
	{
		// Extends AbstractScreenCommand, so screens closed by going home are reported in the
		// response.
		super(pRouter, pRequest);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void updateUI()
	{
		MobileLauncher launcher = getLauncher();
		ProjX app = (ProjX)launcher.getApplication();

		// Without a connection nothing is closed and the command does nothing.
		if (app.isConnected())
		{
			app.doCloseAllContainers(new UIActionEvent(app, 1001, System.currentTimeMillis(), -1, "true"));
			
			// as closeScreen does: the data books of the closed screens are no longer reachable (a full
			// analysis tracks no closed screens, and its router has no data keys)
			if (getClosedWorkScreens() != null)
			{
				for (IWorkScreen screen : getClosedWorkScreens())
				{
					launcher.removeReferences(screen);
				}
			}
		}
	}

}
