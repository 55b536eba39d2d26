package com.obnodor.rad.server.http.rest.transfer.partial.command;

import com.obnodor.apps.projx.ProjX;
import com.obnodor.apps.projx.event.type.app.WorkScreenEvent;
import com.obnodor.rad.server.http.rest.AbstractCommandRouter;
import com.obnodor.rad.server.http.rest.MobileLauncher;
import com.obnodor.rad.server.http.rest.Util;
import com.obnodor.rad.server.http.rest.bean.request.ApplicationRequest;
import com.obnodor.rad.server.http.rest.bean.request.api.ComponentRequest;
import com.obnodor.rad.server.http.rest.bean.request.api.ScreenRequest;

import jvx.rad.application.IWorkScreen;
import jvx.rad.util.SilentAbortException;

/**
 * The {@link CloseScreenCommand} implements the command to close a WorkScreen on the client.
 * 
 */
public class CloseScreenCommand extends AbstractScreenCommand
{

	/**
	 * Defines if the client supports messages.
	 */
	private boolean bMessageSupport = Boolean.TRUE.equals(getClientProperties().getProperty("messageSupport"));
	
	/**
	 * Constructor, initialize this command.
	 * 
	 * @param pRouter
	 *          the router
	 * @param pRequest
	 *          the request
	 */
	public CloseScreenCommand(AbstractCommandRouter pRouter, ApplicationRequest pRequest)
	{
		// This runs before bMessageSupport is initialized. Java evaluates field initializers after
		// the super constructor returns.
		super(pRouter, pRequest);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void updateUI() throws Throwable
	{
		MobileLauncher launcher = getLauncher();
		ProjX app = (ProjX)launcher.getApplication();
		
		// Parameters reach the screen before it is closed, and this throws if the screen is not
		// found.
		setParameter(this);

        ScreenRequest request = getRequest().cast(ScreenRequest.class);
		IWorkScreen wosc = Util.getWorkScreenById(launcher, request, true);
		
		if (wosc == null)
		{
			// Throw an exception.
			throw new IllegalArgumentException("Screen with id '" + request.getComponentId() + "' was not found!");
		}
		
		//By default we use no question to close this window.
		try
		{
		  // Only a Boolean TRUE "messageSupport" property lets the close ask the user. A null or
		  // string value closes without asking.
		  app.close(wosc, !bMessageSupport);
		}
		catch(SilentAbortException sae)
		{
		  // Rethrown so an abort chosen by the user is not turned into a forced close below.
		  throw sae;
		}
		catch (Throwable th)
		{
		  //If for any reason problem on close occurs we try to close without question again.
		  app.close(wosc, true);
		}
		
		//Remove all references the mobile uihandler had to the closed screen.
		launcher.removeReferences(wosc);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void removeScreen(WorkScreenEvent pEvent)
	{
		// The screen this command closes is not recorded in liClosed. Only screens closed as a
		// side effect are.
		ComponentRequest request = getRequest().cast(ComponentRequest.class);
		
		if (!Util.getComponentId(request.getComponentId()).equals(Util.getWorkScreenId(pEvent.getWorkScreen())))
		{
			super.removeScreen(pEvent);
		}
	}
	
}
