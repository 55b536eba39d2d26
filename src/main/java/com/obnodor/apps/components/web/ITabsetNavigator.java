package com.obnodor.apps.components.web;

/**
 * A {@link ITabsetNavigator} is a marker for buttons,
 * to mark this buttons for navigation between tabs in a tabset panel.
 */
public interface ITabsetNavigator
{

	/**
	 * Gets the current navigation state (= default <code>true</code>).
	 * 
	 * @return <code>false</code>if the navigation will be disabled, else <code>true</code>
	 */
	public boolean isTabsetNavigationEnabled();

	/**
	 * Sets the navigation state.
	 * 
	 * @param pEnabled <code>true</code> to enable the navigation, else try to disable the navigation
	 */
	public void setTabsetNavigationEnabled(boolean pEnabled);
	
}	// ITabsetNavigator
