package com.obnodor.rad.server.http.rest.bean.response.api;

import com.obnodor.rad.server.http.rest.bean.application.ui.ListEntry;
import com.obnodor.rad.server.http.rest.bean.application.ui.MenuEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * The <code>MenuView</code> sends the menu entries and the tool bar entries.
 */
public class MenuView extends ViewResponse
{
	/** the response name. */
	public static final String NAME = "menu";

	/**
	 * Creates a new instance of <code>MenuView</code>.
	 */
	public MenuView()
	{
		setName(NAME);
	}

	/**
	 * Adds a menu entry.
	 * 
	 * @param pEntry the entry
	 */
	public void addEntry(MenuEntry pEntry)
	{
		add("entries", pEntry);
	}

	/**
	 * Adds a tool bar entry.
	 * 
	 * @param pEntry the entry
	 */
	public void addToolBarEntry(ListEntry pEntry)
	{
		add("toolBarEntries", pEntry);
	}

	/**
	 * Adds an entry to the list of the given key and creates the list, if needed.
	 * 
	 * @param pKey the key
	 * @param pEntry the entry
	 */
	private void add(String pKey, ListEntry pEntry)
	{
		List<ListEntry> liEntries = (List<ListEntry>)get(pKey);
		
		if (liEntries == null)
		{
			liEntries = new ArrayList<ListEntry>();
			put(pKey, liEntries);
		}
		
		liEntries.add(pEntry);
	}
	
}	// MenuView
