/*
 * Selects a tab of a tabset panel, using the component id and index from a TabRequest. The
 * component is resolved through the launcher, and an unknown id raises IllegalArgumentException.
 * Only the ITabsetPanel interface is required, so any tabset implementation works. Other component
 * kinds fail on the cast.
 */
package com.obnodor.rad.server.http.rest.transfer.base.command.comp.tabset;

import com.obnodor.rad.server.http.rest.AbstractCommandRouter;
import com.obnodor.rad.server.http.rest.MobileLauncher;
import com.obnodor.rad.server.http.rest.Util;
import com.obnodor.rad.server.http.rest.bean.request.ApplicationRequest;
import com.obnodor.rad.server.http.rest.bean.request.api.comp.TabRequest;
import com.obnodor.rad.server.http.rest.transfer.partial.command.AbstractScreenCommand;

import jvx.rad.ui.IComponent;
import jvx.rad.ui.container.ITabsetPanel;

public class SelectTabCommand extends AbstractScreenCommand
{
    
    /**
     * Creates a new {@link SelectTabCommand} instance.
     * 
     * @param pRouter the service router of the instance
     * @param pRequest the request to read parameter
     */
    public SelectTabCommand(AbstractCommandRouter pRouter, ApplicationRequest pRequest)
    {
        super(pRouter, pRequest);
    }
    
    @Override
    public void updateUI()
    {
        TabRequest action = getRequest().cast(TabRequest.class);
        MobileLauncher oLauncher = getLauncher();
         
        IComponent component = Util.getComponentById(oLauncher, action.getComponentId(), true);
        
        if (component == null)
        {
            throw new IllegalArgumentException("Component with id '" + action.getComponentId() + "' was not found!");
        }
        
        // The index goes to setSelectedIndex unchecked, so its range handling is left to the
        // panel.
        int index = action.getIndex();
        ((ITabsetPanel)component).setSelectedIndex(index);
    }
    
}   // SelectTabCommand
