package com.obnodor.rad.server.http.rest.bean.response.api;

import java.util.List;
import java.util.Map;

/**
 * The <code>ApplicationSettings</code> sends colors, visibility of menu functions and the desktop.
 */
public class ApplicationSettings extends NamedResponse
{
	/** the response name. */
	public static final String NAME = "applicationSettings";

	/**
	 * Creates a new instance of <code>ApplicationSettings</code>.
	 */
	public ApplicationSettings()
	{
		setName(NAME);
	}

	/**
	 * Sets the colors.
	 * 
	 * @param pColors the colors
	 */
	public void setColors(Map<String, String> pColors)
	{
		put("colors", pColors);
	}

	/**
	 * Sets the desktop components.
	 * 
	 * @param pDesktop the desktop components
	 */
	public void setDesktop(List<Map<String, Object>> pDesktop)
	{
		put("desktop", pDesktop);
	}

	/**
	 * Sets whether save is visible.
	 * 
	 * @param pVisible whether save is visible
	 */
	public void setSaveVisible(boolean pVisible)
	{
		put("saveVisible", pVisible);
	}

	/**
	 * Sets whether reload is visible.
	 * 
	 * @param pVisible whether reload is visible
	 */
	public void setReloadVisible(boolean pVisible)
	{
		put("reloadVisible", pVisible);
	}

	/**
	 * Sets whether rollback is visible.
	 * 
	 * @param pVisible whether rollback is visible
	 */
	public void setRollbackVisible(boolean pVisible)
	{
		put("rollbackVisible", pVisible);
	}

	/**
	 * Sets whether change password is visible.
	 * 
	 * @param pVisible whether change password is visible
	 */
	public void setChangePasswordVisible(boolean pVisible)
	{
		put("changePasswordVisible", pVisible);
	}

	/**
	 * Sets whether logout is visible.
	 * 
	 * @param pVisible whether logout is visible
	 */
	public void setLogoutVisible(boolean pVisible)
	{
		put("logoutVisible", pVisible);
	}

	/**
	 * Sets whether home is visible.
	 * 
	 * @param pVisible whether home is visible
	 */
	public void setHomeVisible(boolean pVisible)
	{
		put("homeVisible", pVisible);
	}

	/**
	 * Sets whether the user settings is visible.
	 * 
	 * @param pVisible whether the user settings is visible
	 */
	public void setUserSettingsVisible(boolean pVisible)
	{
		put("userSettingsVisible", pVisible);
	}

	/**
	 * Sets whether the menu bar is visible.
	 * 
	 * @param pVisible whether the menu bar is visible
	 */
	public void setMenuBarVisible(boolean pVisible)
	{
		put("menuBarVisible", pVisible);
	}

	/**
	 * Sets whether the tool bar is visible.
	 * 
	 * @param pVisible whether the tool bar is visible
	 */
	public void setToolBarVisible(boolean pVisible)
	{
		put("toolBarVisible", pVisible);
	}

}	// ApplicationSettings
