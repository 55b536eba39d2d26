package com.obnodor.rad.server.http.rest.bean.response.api.legacy;

import com.obnodor.rad.server.http.rest.bean.application.ui.legacy.MenuDataItem;
import com.obnodor.rad.server.http.rest.bean.response.api.ViewResponse;
import com.obnodor.util.ArrayUtil;

import java.util.List;

/**
 * The {@link MenuView} is responsible for the menu and
 * {@link MenuDataItem}s. mostly settings respected from the server.
 * 
 */
public class MenuView extends ViewResponse
{
	/** the type/name of this view */
	public static final String NAME = "menu";

	/**
	 * Default constructor, sets the name.
	 */
	public MenuView()
	{
		setName(NAME);
	}

	/**
	 * Adds an menu item to this view.
	 * 
	 * @param pItem
	 *            menu item which should be added
	 */
	public void addItem(MenuDataItem pItem)
	{
		// The list is created lazily. If nothing is stored under "items" yet, a new list is put
		// first and the item is then appended to it.
		List<MenuDataItem> items = (List<MenuDataItem>)get(MenuDataItem.class, "items");

		if (items == null)
		{
			items = new ArrayUtil<MenuDataItem>();
			put("items", items);
		}

		items.add(pItem);
	}

	/**
	 * Returns the menu items.
	 * 
	 * @return items the menu items
	 */
	public List<MenuDataItem> getItems()
	{
		// This returns null until addItem has run at least once, which is the case addItem checks
		// for.
		return (List<MenuDataItem>)get(MenuDataItem.class, "items");
	}
}
