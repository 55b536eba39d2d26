package com.obnodor.apps.vaadin.portlet;

import com.obnodor.apps.projx.ProjX;

import java.util.ArrayList;
import java.util.List;

import jvx.rad.application.IApplication;
import jvx.rad.application.IWorkScreen;
import jvx.rad.application.genui.IApplicationSetup;
import jvx.rad.ui.event.UIActionEvent;

/**
 * The setup of the portlet application: the window mode of the work screens and the live preview, read from the
 * launcher parameters. Applied, it is the launcher's object <code>setup</code>.
 * 
 * @author Obnodor
 */
public class PortletApplicationSetup implements IApplicationSetup
{
	/** the application. */
	private ProjX projx;
	
	/**
	 * {@inheritDoc}
	 */
	public void apply(IApplication pApplication)
	{
		projx = (ProjX)pApplication;
		
		projx.getLauncher().putObject("setup", this);
	}
	
	/**
	 * Gets the window mode of the work screens: <code>window</code>, <code>embedded</code> (the default) or
	 * <code>embedded_nomenu</code> (launcher parameter <code>Portlet.windowMode</code>).
	 * 
	 * @param pProjX the application
	 * @return the window mode
	 */
	public static String getWindowMode(ProjX pProjX)
	{
		String sMode = pProjX.getLauncher().getParameter("Portlet.windowMode");
		
		return sMode != null ? sMode : "embedded";
	}
	
	/**
	 * Gets whether the work screens are shown as live preview, with a reload button (launcher parameter
	 * <code>Portlet.livePreview</code>).
	 * 
	 * @param pProjX the application
	 * @return <code>true</code> for the live preview
	 */
	public static boolean isLivePreview(ProjX pProjX)
	{
		return Boolean.parseBoolean(pProjX.getLauncher().getParameter("Portlet.livePreview"));
	}
	
	/**
	 * Reloads the open work screens: closes them all, without reopening the previous ones, and opens them again.
	 * 
	 * @param pEvent the action event
	 * @throws Throwable if a work screen can't be opened
	 */
	public void doLiveReload(UIActionEvent pEvent) throws Throwable
	{
		List<String> liClasses = new ArrayList<String>();
		
		for (IWorkScreen screen : projx.getWorkScreens())
		{
			liClasses.add(screen.getClass().getName());
		}
		
		PortletWorkScreenManager manager = (PortletWorkScreenManager)projx.getWorkScreenManager();
		
		manager.setAutomaticClose(true);
		
		try
		{
			projx.doCloseAllContainers(pEvent);
		}
		finally
		{
			manager.setAutomaticClose(false);
		}
		
		for (String sClass : liClasses)
		{
			projx.openWorkScreen(sClass);
		}
	}
	
}	// PortletApplicationSetup
