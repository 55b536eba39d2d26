package com.obnodor.rad.server.http.rest.transfer.partial.command;

import com.obnodor.apps.projx.ProjX;
import com.obnodor.rad.server.http.rest.AbstractCommandRouter;
import com.obnodor.rad.server.http.rest.Util;
import com.obnodor.rad.server.http.rest.bean.request.ApplicationRequest;
import com.obnodor.rad.server.http.rest.bean.request.api.ScreenRequest;

import jvx.rad.application.IWorkScreen;
import jvx.rad.ui.IContainer;
import jvx.rad.ui.container.IInternalFrame;

/**
 * The {@link ActivateScreenCommand} implements the command to activate an open WorkScreen: its
 * frame comes to the front.
 */
public class ActivateScreenCommand extends AbstractScreenCommand
{
	/**
	 * Constructor, initialize this command.
	 * 
	 * @param pRouter the router
	 * @param pRequest the request
	 */
	public ActivateScreenCommand(AbstractCommandRouter pRouter, ApplicationRequest pRequest)
	{
		super(pRouter, pRequest);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void updateUI() throws Throwable
	{
		// Throws if the screen is not found.
		setParameter(this);
		
		IWorkScreen wosc = Util.getWorkScreenById(getLauncher(), getRequest().cast(ScreenRequest.class), true);
		
		IContainer cont = ((ProjX)getLauncher().getApplication()).getContainer(wosc);
		
		if (cont instanceof IInternalFrame)
		{
			((IInternalFrame)cont).toFront();
		}
	}
	
}	// ActivateScreenCommand
