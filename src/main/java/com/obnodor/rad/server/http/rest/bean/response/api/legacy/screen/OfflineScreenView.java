package com.obnodor.rad.server.http.rest.bean.response.api.legacy.screen;

import com.obnodor.rad.server.http.rest.bean.application.ui.legacy.ActionItem;
import com.obnodor.rad.server.http.rest.bean.application.ui.legacy.table.Cell;
import com.obnodor.rad.server.http.rest.bean.application.ui.legacy.table.Table;
import com.obnodor.rad.server.http.rest.bean.response.api.ScreenView;

import java.util.List;

/**
 * The {@link OfflineScreenView} contains all the data that is needed from the
 * server for offline mode.
 * 
 */
public class OfflineScreenView extends ScreenView
{
	/** The type/name of this view. */
	public static final String NAME = "screen.offline";
	
	/**
	 * Default constructor, sets the name.
	 */
	public OfflineScreenView()
	{
		// Every instance is named "screen.offline" before any data is put.
		setName(NAME);
	}
	
	/**
	 * Sets the reference/bean name of the view where to switch specified by the
	 * {@link IScreen} object.
	 * 
	 * @param pName
	 *            the reference/bean name to switch
	 */
	public void setScreenViewName(String pName)
	{
		// Stored under "screenViewName", the key getScreenViewName reads.
		put("screenViewName", pName);
	}
	
	/**
	 * Returns the reference/bean name of the view where to switch specified by
	 * the {@link IScreen} object.
	 * 
	 * @return the reference/bean name to switch
	 */
	public String getScreenViewName()
	{
		return getString("screenViewName");
	}
	
	/**
	 * Sets the tables to this view.
	 * 
	 * @param pTables
	 *            the tables to this view.
	 */
	public void setTables(List<Table> pTables)
	{
		// There is no adder here, unlike ComplexTableScreen. The whole list is put at once under
		// the same "tables" key.
		put("tables", pTables);
	}
	
	/**
	 * Returns the tables of this view.
	 * 
	 * @return the tables of this view.
	 */
	public List<Table> getTables()
	{
		// The cast is unchecked; Table.class is passed as the element type.
		return (List<Table>)get(Table.class, "tables");
	}
	
	/**
	 * Sets the values of the forms, depends on the cells, the can be by one row
	 * with n data columns, primary key columns and other not edited columns.
	 * 
	 * @param pValues
	 *            the values of the forms
	 */
	public void setCells(List<Cell> pValues)
	{
		// Stored under "cells", the key the other form views use for their values.
		put("cells", pValues);
	}
	
	/**
	 * Returns the values of the forms.
	 * 
	 * @return the values of the forms
	 */
	public List<Cell> getCells()
	{
		// The cast is unchecked; Cell.class is passed as the element type.
		return (List<Cell>)get(Cell.class, "cells");
	}
	
	/**
	 * Sets the action items of this view, these items declare the action-cycle
	 * for the screen.
	 * 
	 * @param pActionItems
	 *            items resolve actually button actions
	 */
	public void setActionItems(List<ActionItem> pActionItems)
	{
		// Stored under "actionItems", the key getActionItems reads.
		put("actionItems", pActionItems);
	}
	
	/**
	 * Returns the action items of this view, these items declare the
	 * action-cycle for the screen.
	 * 
	 * @return items resolve actually button actions
	 */
	public List<ActionItem> getActionItems()
	{
		// The cast is unchecked; ActionItem.class is passed as the element type.
		return (List<ActionItem>)get(ActionItem.class, "actionItems");
	}
}
