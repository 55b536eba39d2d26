package com.obnodor.rad.server.http.rest.bean.application.ui;

/**
 * The <code>MenuEntry</code> is an entry of the menu.
 */
public class MenuEntry extends ListEntry
{
	/**
	 * Sets the group.
	 * 
	 * @param pGroup the group
	 */
	public void setGroup(String pGroup)
	{
		put("group", pGroup);
	}

	/**
	 * Gets the group.
	 * 
	 * @return the group
	 */
	public String getGroup()
	{
		return getString("group");
	}

	/**
	 * Sets the side bar text.
	 * 
	 * @param pText the side bar text
	 */
	public void setSideBarText(String pText)
	{
		put("sideBarText", pText);
	}

	/**
	 * Sets the quick bar text.
	 * 
	 * @param pText the quick bar text
	 */
	public void setQuickBarText(String pText)
	{
		put("quickBarText", pText);
	}

	/**
	 * Sets whether the group is shown flat.
	 * 
	 * @param pFlat whether the group is shown flat
	 */
	public void setFlat(Boolean pFlat)
	{
		put("flat", pFlat);
	}

}	// MenuEntry
