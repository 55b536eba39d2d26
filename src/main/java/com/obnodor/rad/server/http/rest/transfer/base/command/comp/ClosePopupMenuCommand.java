package com.obnodor.rad.server.http.rest.transfer.base.command.comp;

import com.obnodor.rad.server.http.rest.AbstractCommandRouter;
import com.obnodor.rad.server.http.rest.MobileLauncher;
import com.obnodor.rad.server.http.rest.Util;
import com.obnodor.rad.server.http.rest.bean.request.ApplicationRequest;
import com.obnodor.rad.server.http.rest.bean.request.api.ComponentRequest;
import com.obnodor.rad.server.http.rest.transfer.partial.command.AbstractScreenCommand;

import jvx.rad.ui.IComponent;
import jvx.rad.ui.menu.IMenuItem;
import jvx.rad.ui.menu.IPopupMenu;

/**
 * Command that hides a popup menu, given either the popup itself or one of its menu items. An
 * unknown id or any other component type ends in IllegalArgumentException.
 */
public class ClosePopupMenuCommand extends AbstractScreenCommand
{
    
	/**
	 * Creates a new {@link ClosePopupMenuCommand} instance.
	 * 
	 * @param pRouter the service router of the instance
	 * @param pRequest the request to read parameter
	 */
	public ClosePopupMenuCommand(AbstractCommandRouter pRouter, ApplicationRequest pRequest)
	{
		super(pRouter, pRequest);
	}
	
	@Override
	public void updateUI()
	{
	    ComponentRequest action = getRequest().cast(ComponentRequest.class);
	    MobileLauncher oLauncher = getLauncher();
		 
	    IComponent component = Util.getComponentById(oLauncher, action.getComponentId(), true);
	    if (component == null)
	    {
	        throw new IllegalArgumentException("Component with id '" + action.getComponentId() + "' was not found!");
	    }
	    
	    IPopupMenu popup = null;
	    
	    if (component instanceof IPopupMenu)
	    {
	        popup = (IPopupMenu)component;
	    }
	    else if (component instanceof IMenuItem)
	    {
	        //get correct popup menu item
	        // Walks up the parent chain to the nearest enclosing IPopupMenu. If the chain ends
	        // without one, popup stays null and the request is rejected below.
	        IComponent parent = component;
	        
	        do
	        {
	            parent = parent.getParent();
	        } while (parent != null && !(parent instanceof IPopupMenu));
	        
	        popup = (IPopupMenu)parent;
	    }
	    
	    if (popup == null)
	    {
	        throw new IllegalArgumentException("Unsupported component" + component.getClass().getName());
	    }
	    
	    // Reached only with a popup: either the component itself or the nearest popup above the
	    // item.
	    popup.setVisible(false);
	}
	
}   // ClosePopupMenuCommand
