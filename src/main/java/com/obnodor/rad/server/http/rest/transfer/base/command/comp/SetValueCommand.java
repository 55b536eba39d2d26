/*
 * Applies a value sent by the client to one UI component looked up by id. The request is read as a
 * SetValueRequest, the component is found through the launcher, and either its text or its
 * selection state is set, depending on the component's kind. An unknown id, an unsupported
 * component kind, or a toggle value that is neither String nor Boolean raises
 * IllegalArgumentException. ActionCommand extends this class and calls this update before it fires
 * its action.
 */
package com.obnodor.rad.server.http.rest.transfer.base.command.comp;

import com.obnodor.rad.server.http.rest.AbstractCommandRouter;
import com.obnodor.rad.server.http.rest.MobileLauncher;
import com.obnodor.rad.server.http.rest.Util;
import com.obnodor.rad.server.http.rest.bean.request.ApplicationRequest;
import com.obnodor.rad.server.http.rest.bean.request.api.comp.SetValueRequest;
import com.obnodor.rad.server.http.rest.transfer.partial.command.AbstractScreenCommand;
import com.obnodor.rad.ui.web.impl.component.AbstractWebActionComponent;

import jvx.rad.ui.IComponent;
import jvx.rad.ui.component.ITextField;
import jvx.rad.ui.component.IToggleActionComponent;

/**
 * Command that handles the <code>setvalue</code> entry point.
 * 
 */
public class SetValueCommand extends AbstractScreenCommand
{
    
	/**
	 * Creates a new {@link SetValueCommand} instance.
	 * 
	 * @param pRouter the service router of the instance
	 * @param pRequest the request to read parameter
	 */
	public SetValueCommand(AbstractCommandRouter pRouter, ApplicationRequest pRequest)
	{
		super(pRouter, pRequest);
	}
	
	@Override
	public void updateUI()
	{
		SetValueRequest oAction = getRequest().cast(SetValueRequest.class);
		
		MobileLauncher oLauncher = getLauncher();
		
		IComponent component = Util.getComponentById(oLauncher, oAction.getComponentId(), true);

		// The lookup and this check run even when the request carries no value, so a bad id fails
		// either way.
		if (component == null)
		{
			throw new IllegalArgumentException("Component with id '" + oAction.getComponentId() + "' was not found!");
		}
		
		// Without a value, the component is found but left unchanged.
		if (oAction.hasValue())
		{
		    Object oValue = oAction.getValue();
		    
		    // Text fields are checked before toggles, and the value is cast straight to String, so
		    // a Boolean or number sent for a text field fails with ClassCastException.
		    if (component instanceof ITextField)
	        {
	            ((ITextField)component).setText((String)oValue);
	        }
		    else if (component instanceof IToggleActionComponent)
	        {
	            // Boolean.parseBoolean gives true only for "true" in any letter case, so "yes",
	            // "1" or "" all deselect.
	            if (oValue instanceof String)
	            {
	                ((IToggleActionComponent)component).setSelected(Boolean.parseBoolean((String)oValue));
	            }
	            else if (oValue instanceof Boolean)
	            {
	                ((IToggleActionComponent)component).setSelected((Boolean)oValue);
	            }
	            else
	            {
	                throw new IllegalArgumentException("Can't toggle selection of " + component.getClass().getName() + " with value " + oValue);
	            }
	            
	            // Only toggles that are also AbstractWebActionComponent get this call, and only
	            // after the new selection is stored; other toggles just change state.
	            if (component instanceof AbstractWebActionComponent)
                {
                    ((AbstractWebActionComponent)component).clickIgnoreState();
                } 
	        }
		    else
		    {
		        throw new IllegalArgumentException("Unsupported component" + component.getClass().getName());
		    }
		}
	}
}   // SetValueCommand
