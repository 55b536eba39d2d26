/* Stand-in for the module host's AbstractModule: a module that the host installs into an application. */
package com.obnodor.visionx;

import com.obnodor.visionx.api.module.IModuleContext;

/**
 * A module that adds work screens and other parts to an application.
 */
public abstract class AbstractModule
{
	/**
	 * Installs the module.
	 * 
	 * @param pContext the host's context
	 * @throws Exception if the installation fails
	 */
	public abstract void install(IModuleContext pContext) throws Exception;

	/**
	 * Uninstalls the module.
	 * 
	 * @param pContext the host's context
	 * @throws Exception if the uninstallation fails
	 */
	public abstract void uninstall(IModuleContext pContext) throws Exception;

	/**
	 * Adds a work screen to the application's menu, or replaces the one of the same class.
	 * 
	 * @param pContext the host's context
	 * @param pClassName the work screen class
	 * @param pGroup the menu group
	 * @param pText the menu text
	 * @param pSmallImage the small image resource or {@code null}
	 * @param pSmallImageKey the small image key or {@code null}
	 * @param pLargeImage the large image resource or {@code null}
	 * @param pLargeImageKey the large image key or {@code null}
	 */
	protected void addWorkScreen(IModuleContext pContext, String pClassName, String pGroup, String pText, 
			                     String pSmallImage, String pSmallImageKey, String pLargeImage, String pLargeImageKey)
	{
		pContext.getWorkScreens().put(pClassName, new String[] {pGroup, pText, pSmallImage, pSmallImageKey, pLargeImage, pLargeImageKey});
	}

	/**
	 * Removes a work screen from the application's menu.
	 * 
	 * @param pContext the host's context
	 * @param pClassName the work screen class
	 */
	protected void removeWorkScreen(IModuleContext pContext, String pClassName)
	{
		pContext.getWorkScreens().remove(pClassName);
	}
}
