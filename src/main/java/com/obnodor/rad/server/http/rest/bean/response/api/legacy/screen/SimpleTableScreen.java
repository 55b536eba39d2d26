package com.obnodor.rad.server.http.rest.bean.response.api.legacy.screen;

import com.obnodor.rad.server.http.rest.bean.application.ui.legacy.table.Table;
import com.obnodor.rad.server.http.rest.bean.response.api.ScreenView;

/**
 * The {@link SimpleTableScreen} displays a table to the user which has no
 * sub-components like other tables or forms, flexible except by using it as
 * sub-component.
 * 
 */
public class SimpleTableScreen extends ScreenView
{
	/** The type/name of this view. */
	public static final String NAME = "screen.simpleTable";

	/**
	 * Default constructor, sets the name.
	 */
	public SimpleTableScreen()
	{
		// Every instance is named "screen.simpleTable" before a table is put.
		setName(NAME);
	}

	/**
	 * Sets the table object to this view, the table object contains all the
	 * data that are needed for an complete table view.
	 * 
	 * @param pTable
	 *            the table object
	 */
	public void setTable(Table pTable)
	{
		// Only one table is held. Another setTable call puts a new value under the same "table"
		// key.
		put("table", pTable);
	}

	/**
	 * Returns the table object.
	 * 
	 * @return table the table object
	 */
	public Table getTable()
	{
		// This is a checked cast, so a value of another type under "table" throws
		// ClassCastException.
		return (Table)get(Table.class, "table");
	}
}
