package com.obnodor.apps.components;

import jvx.rad.model.IDataBook;
import jvx.rad.model.IDataRow;

/**
 * Defines a formatting for a table row.
 * 
 */
public interface IRowFormatter
{
	/**
	 * Gets the background/foreground color for the data row.
	 * 
	 * @param pTable the table.
	 * @param pDataBook the data book of the table.
	 * @param pDataRow the row of the current row.
	 * @param pSelectedTableRow the currently selected row of the table.
	 * @return the row format.
	 * @throws Throwable if something goes wrong.
	 */
    public abstract RowFormat getRowFormat(ComponentTable pTable, IDataBook pDataBook, IDataRow pDataRow, int pSelectedTableRow) throws Throwable;
}
