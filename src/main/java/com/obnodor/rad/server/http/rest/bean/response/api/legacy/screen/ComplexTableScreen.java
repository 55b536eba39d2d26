package com.obnodor.rad.server.http.rest.bean.response.api.legacy.screen;

import com.obnodor.rad.server.http.rest.bean.application.ui.legacy.table.Table;
import com.obnodor.rad.server.http.rest.bean.response.api.ScreenView;
import com.obnodor.util.ArrayUtil;

import java.util.List;

/**
 * The {@link ComplexTableScreen} displays multiple {@link Table}s to the user
 * on one {@link ScreenView}.
 * 
 */
public class ComplexTableScreen extends ScreenView
{
	/** The type/name of this view. */
	public static final String NAME = "screen.complexTable";

	/**
	 * Default constructor, sets the name.
	 */
	public ComplexTableScreen()
	{
		setName(NAME);
	}

	/**
	 * Adds an table object to this view.
	 * 
	 * @param pTable
	 *            the table object of this view.
	 */
	public void addTable(Table pTable)
	{
		// The list is created lazily. If nothing is stored under "tables" yet, a new list is put
		// before the table is appended.
		List<Table> items = (List<Table>)get(Table.class, "tables");

		if (items == null)
		{
			items = new ArrayUtil<Table>();
			put("tables", items);
		}

		items.add(pTable);
	}

	/**
	 * Returns the complete list of its table objects.
	 * 
	 * @return the complete list of its table objects.
	 */
	public List<Table> getTables()
	{
		return (List<Table>)get(Table.class, "tables");
	}

	/**
	 * Returns one table object.
	 * 
	 * @param position
	 *            the index of the object.
	 * @return a specific table object.
	 */
	public Table getTable(int position)
	{
		// At least position+1 tables must have been added. With none added the list is null and
		// this throws NullPointerException. Past the end, List.get throws
		// IndexOutOfBoundsException.
		return ((List<Table>)get(Table.class, "tables")).get(position);
	}
}
