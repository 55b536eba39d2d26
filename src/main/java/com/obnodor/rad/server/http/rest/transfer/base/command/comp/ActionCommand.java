package com.obnodor.rad.server.http.rest.transfer.base.command.comp;

import com.obnodor.rad.server.http.rest.AbstractCommandRouter;
import com.obnodor.rad.server.http.rest.MobileLauncher;
import com.obnodor.rad.server.http.rest.Util;
import com.obnodor.rad.server.http.rest.bean.request.ApplicationRequest;
import com.obnodor.rad.server.http.rest.bean.request.api.comp.ActionRequest;
import com.obnodor.rad.ui.web.impl.component.WebTextField;

import jvx.rad.ui.IComponent;

/**
 * Command that handles the <code>action</code> entry point.
 * 
 */
public class ActionCommand extends SetValueCommand
{
    
	/**
	 * Creates a new {@link ActionCommand} instance.
	 * 
	 * @param pRouter the service router of the instance
	 * @param pRequest the request to read parameter
	 */
	public ActionCommand(AbstractCommandRouter pRouter, ApplicationRequest pRequest)
	{
		// Calls the SetValueCommand constructor, so this command also applies the
		// <code>setvalue</code> part of the request.
		super(pRouter, pRequest);
	}
	
	@Override
	public void updateUI()
	{
	    // The value is applied first, so the action runs on the updated text. An unknown id
	    // already throws here.
	    super.updateUI();
	    
	    ActionRequest action = getRequest().cast(ActionRequest.class);
	    MobileLauncher oLauncher = getLauncher();
		 
	    IComponent component = Util.getComponentById(oLauncher, action.getComponentId(), true);
	    
		// Only a WebTextField receives the action. For any other component type, only the value
		// step has any effect.
		if (component instanceof WebTextField)
		{
			((WebTextField)component).action(action.getAction());
		}		
	}
	
}   // ActionCommand
