package com.obnodor.rad.server.http.rest.bean.response.api;

import java.util.List;
import java.util.Map;

import jvx.rad.application.IWorkScreen;

/**
 * The <code>GenericScreenView</code> sends a work screen as its changed components.
 */
public class GenericScreenView extends ScreenView
{
	/** the response name. */
	public static final String NAME = "screen.generic";

	/** the work screen, kept out of the map so that it isn't sent. */
	private IWorkScreen workScreen;

	/**
	 * Creates a new instance of <code>GenericScreenView</code>.
	 */
	public GenericScreenView()
	{
		setName(NAME);
	}

	/**
	 * Sets the changed components.
	 * 
	 * @param pChanges the changed components
	 */
	public void setChangedComponents(List<Map<String, Object>> pChanges)
	{
		put("changedComponents", pChanges);
	}

	/**
	 * Sets whether the screen is only updated.
	 * 
	 * @param pUpdate <code>true</code> if the client knows the screen already
	 */
	public void setUpdate(boolean pUpdate)
	{
		put("update", pUpdate);
	}

	/**
	 * Sets whether the screen is the home screen.
	 * 
	 * @param pHomeScreen <code>true</code> for the home screen
	 */
	public void setHomeScreen(boolean pHomeScreen)
	{
		put("homeScreen", pHomeScreen);
	}

	/**
	 * Sets the work screen.
	 * 
	 * @param pScreen the work screen
	 */
	public void setWorkScreen(IWorkScreen pScreen)
	{
		workScreen = pScreen;
	}

	/**
	 * Gets the work screen.
	 * 
	 * @return the work screen
	 */
	public IWorkScreen getWorkScreen()
	{
		return workScreen;
	}
	
}	// GenericScreenView
