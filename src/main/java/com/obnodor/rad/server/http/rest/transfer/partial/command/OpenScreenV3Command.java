package com.obnodor.rad.server.http.rest.transfer.partial.command;

import com.obnodor.apps.projx.ProjX;
import com.obnodor.rad.server.http.rest.AbstractCommandRouter;
import com.obnodor.rad.server.http.rest.bean.request.ApplicationRequest;
import com.obnodor.rad.server.http.rest.bean.request.api.OpenScreenRequest;

import jvx.rad.application.ApplicationUtil;
import jvx.rad.ui.menu.IMenuItem;

/**
 * The {@link OpenScreenV3Command} opens a WorkScreen like {@link OpenScreenCommand}, but the
 * component id may also be the navigation name of a menu entry's screen, as the client gets it
 * with <code>screen_navigationName_</code>.
 */
public class OpenScreenV3Command extends OpenScreenCommand
{
	/**
	 * Constructor, initialize this command.
	 * 
	 * @param pRouter the router
	 * @param pRequest the request
	 */
	public OpenScreenV3Command(AbstractCommandRouter pRouter, ApplicationRequest pRequest)
	{
		super(pRouter, pRequest);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected String getClassName(OpenScreenRequest pRequest)
	{
		String sClassName = super.getClassName(pRequest);
		
		if (sClassName == null && pRequest.getComponentId() != null)
		{
			for (IMenuItem item : ((ProjX)getLauncher().getApplication()).getMenu().getMenuItems())
			{
				String sCommand = item.getActionCommand();
				
				if (sCommand != null 
					&& pRequest.getComponentId().equals(ApplicationUtil.toNavigationName(sCommand.substring(sCommand.lastIndexOf('.') + 1))))
				{
					return sCommand;
				}
			}
		}
		
		return sClassName;
	}
	
}	// OpenScreenV3Command
