package com.obnodor.rad.server.http.rest.command.legacy;

import java.util.Arrays;
import java.util.List;

import com.obnodor.rad.server.http.rest.bean.application.ui.dal.Filter;
import com.obnodor.rad.server.http.rest.bean.application.ui.legacy.table.Cell;
import com.obnodor.rad.server.http.rest.bean.application.ui.legacy.table.PrimaryKey;
import com.obnodor.rad.server.http.rest.transfer.base.analyze.dal.DataAccessUtil;
import com.obnodor.util.ArrayUtil;

import jvx.rad.model.IDataBook;
import jvx.rad.model.IDataRow;
import jvx.rad.model.ModelException;

/**
 * The <code>LegacyUtil</code> holds the rules of the legacy api: cells (column name and value),
 * primary keys made of cells, and the record of a data book that a primary key matches.
 */
public final class LegacyUtil
{
	/*============================================================================*/
	/* Constructors                                                               */
	/*============================================================================*/

	/**
	 * Invisible constructor, because the <code>LegacyUtil</code> is a utility class.
	 */
	private LegacyUtil()
	{
	}

	/*============================================================================*/
	/* Methods                                                                    */
	/*============================================================================*/

	/**
	 * Creates the cells of the given columns of a row.
	 * 
	 * @param pRow the row
	 * @param pColumnNames the column names, <code>null</code> for all columns
	 * @return the cells
	 * @throws ModelException if a column doesn't exist
	 */
	public static List<Cell> createCells(IDataRow pRow, String[] pColumnNames) throws ModelException
	{
		String[] sColumns = pColumnNames != null ? pColumnNames : pRow.getRowDefinition().getColumnNames();
		
		List<Cell> liCells = new ArrayUtil<Cell>();
		
		for (String sColumn : sColumns)
		{
			Cell cell = new Cell();
			cell.put("columnName", sColumn);
			cell.putNull("value", pRow.getValue(sColumn));
			
			liCells.add(cell);
		}
		
		return liCells;
	}
	
	/**
	 * Gets the column names of cells.
	 * 
	 * @param pCells the cells
	 * @return the column names
	 */
	public static String[] getColumnNames(List<Cell> pCells)
	{
		String[] sNames = new String[pCells.size()];
		
		for (int i = 0; i < sNames.length; i++)
		{
			sNames[i] = pCells.get(i).getString("columnName");
		}
		
		return sNames;
	}
	
	/**
	 * Gets the values of cells.
	 * 
	 * @param pCells the cells
	 * @return the values
	 */
	public static Object[] getValues(List<Cell> pCells)
	{
		Object[] oValues = new Object[pCells.size()];
		
		for (int i = 0; i < oValues.length; i++)
		{
			oValues[i] = pCells.get(i).get("value");
		}
		
		return oValues;
	}
	
	/**
	 * Splits the cells of several records, sent one after another: a record ends before the
	 * first column name that it already holds.
	 * 
	 * @param pCells the cells of all records
	 * @return the cells of each record
	 */
	public static List<List<Cell>> splitRecords(List<Cell> pCells)
	{
		List<List<Cell>> liRecords = new ArrayUtil<List<Cell>>();
		List<String> liNames = new ArrayUtil<String>();
		
		if (pCells != null)
		{
			for (Cell cell : pCells)
			{
				String sName = cell.getString("columnName");
				
				if (liRecords.isEmpty() || liNames.contains(sName))
				{
					liRecords.add(new ArrayUtil<Cell>());
					liNames.clear();
				}
				
				liNames.add(sName);
				liRecords.get(liRecords.size() - 1).add(cell);
			}
		}
		
		return liRecords;
	}
	
	/**
	 * Gets the primary key columns of a data book: the defined ones, else all columns.
	 * 
	 * @param pBook the data book
	 * @return the column names
	 */
	public static String[] getPrimaryKeyColumns(IDataBook pBook)
	{
		String[] sColumns = pBook.getRowDefinition().getPrimaryKeyColumnNames();
		
		if (sColumns == null || sColumns.length == 0)
		{
			return pBook.getRowDefinition().getColumnNames();
		}
		
		return sColumns;
	}
	
	/**
	 * Creates the primary key of a row.
	 * 
	 * @param pBook the data book that defines the key columns
	 * @param pRow the row
	 * @return the primary key
	 * @throws ModelException if a column doesn't exist
	 */
	public static PrimaryKey createPrimaryKey(IDataBook pBook, IDataRow pRow) throws ModelException
	{
		return PrimaryKey.create(createCells(pRow, getPrimaryKeyColumns(pBook)));
	}
	
	/**
	 * Gets the cells of a primary key.
	 * 
	 * @param pKey the primary key
	 * @return the cells or <code>null</code>
	 */
	@SuppressWarnings("unchecked")
	public static List<Cell> getCells(PrimaryKey pKey)
	{
		return pKey == null ? null : (List<Cell>)pKey.get(Cell.class, "cells");
	}
	
	/**
	 * Gets the cells of the primary key columns: all cells if the data book defines no key.
	 * 
	 * @param pBook the data book
	 * @param pCells the cells of a record
	 * @return the key cells
	 */
	public static List<Cell> getKeyCells(IDataBook pBook, List<Cell> pCells)
	{
		if (pCells == null)
		{
			return null;
		}
		
		List<String> liKey = Arrays.asList(getPrimaryKeyColumns(pBook));
		List<Cell> liCells = new ArrayUtil<Cell>();
		
		for (Cell cell : pCells)
		{
			if (liKey.contains(cell.getString("columnName")))
			{
				liCells.add(cell);
			}
		}
		
		return liCells;
	}
	
	/**
	 * Selects the record whose values equal all given cells.
	 * 
	 * @param pBook the data book
	 * @param pKey the cells of the key
	 * @throws ModelException if the records can't be searched
	 * @throws IllegalArgumentException if no key is given or no record matches
	 */
	public static void selectRecord(IDataBook pBook, List<Cell> pKey) throws ModelException
	{
		if (pKey == null || pKey.isEmpty())
		{
			throw new IllegalArgumentException("No primary key given!");
		}
		
		Filter filter = new Filter();
		filter.put("columnNames", getColumnNames(pKey));
		filter.put("values", getValues(pKey));
		
		int iRow = pBook.searchNext(DataAccessUtil.createCondition(filter));
		
		if (iRow < 0)
		{
			throw new IllegalArgumentException("No record matches the primary key " + pKey + "!");
		}
		
		pBook.setSelectedRow(iRow);
	}
	
}	// LegacyUtil
