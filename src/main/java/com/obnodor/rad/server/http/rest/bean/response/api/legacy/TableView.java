package com.obnodor.rad.server.http.rest.bean.response.api.legacy;

import com.obnodor.rad.server.http.rest.bean.application.ui.legacy.table.Table;
import com.obnodor.rad.server.http.rest.bean.response.api.ViewResponse;

/**
 * The {@link TableView} contains all the data that is needed from the server
 * for displaying a table.
 * 
 * @see MenuView#getItems
 */
public class TableView extends ViewResponse
{
	/** the type/name of this view */
	public static final String NAME = "table";
	
	/**
	 * Default constructor, sets the name.
	 */
	public TableView()
	{
		// Every instance is named "table" before a table is put.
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
