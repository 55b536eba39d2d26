package com.obnodor.rad.server.http.rest.transfer.partial.command;

import com.obnodor.apps.projx.ProjX;
import com.obnodor.rad.server.http.rest.AbstractCommandRouter;
import com.obnodor.rad.server.http.rest.Util;
import com.obnodor.rad.server.http.rest.bean.request.ApplicationRequest;
import com.obnodor.rad.server.http.rest.bean.request.api.OpenScreenRequest;
import com.obnodor.util.type.StringUtil;

/**
 * The {@link OpenScreenCommand} implements the command to open a WorkScreen. The screen is given
 * by its class name or by the component id of a menu entry (<code>actionCommand:id</code>), whose
 * action command is the class name. The view of the opened screen is sent through
 * {@link AbstractScreenCommand}.
 */
public class OpenScreenCommand extends AbstractScreenCommand
{
	/**
	 * Constructor, initialize this command.
	 * 
	 * @param pRouter the router
	 * @param pRequest the request
	 */
	public OpenScreenCommand(AbstractCommandRouter pRouter, ApplicationRequest pRequest)
	{
		super(pRouter, pRequest);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void updateUI() throws Throwable
	{
		OpenScreenRequest request = getRequest().cast(OpenScreenRequest.class);

		String sClassName = getClassName(request);
		
		if (StringUtil.isEmpty(sClassName))
		{
			// Throw an exception.
			throw new IllegalArgumentException("Can't open a screen without class name, id '" + request.getComponentId() + "'!");
		}
		
		((ProjX)getLauncher().getApplication()).openWorkScreen(sClassName, request.getParameter());
	}
	
	/**
	 * Gets the class name of the screen to open: the class name of the request, else the action
	 * command part of the component id.
	 * 
	 * @param pRequest the request
	 * @return the class name or <code>null</code>
	 */
	protected String getClassName(OpenScreenRequest pRequest)
	{
		String sClassName = pRequest.getClassName();
		
		if (StringUtil.isEmpty(sClassName))
		{
			sClassName = Util.getPrefix(pRequest.getComponentId());
		}
		
		return sClassName;
	}
	
}	// OpenScreenCommand
