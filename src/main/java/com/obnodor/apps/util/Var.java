package com.obnodor.apps.util;

import com.obnodor.apps.components.IValue;

import jvx.rad.model.IDataRow;
import jvx.rad.model.ModelException;

/**
 * A <code>Var</code> names a column of a data row: a cell whose value can be read and set.
 * 
 * @see DataBookUtil
 */
public class Var implements IValue
{
	/** the data row. */
	private IDataRow dataRow;

	/** the column name. */
	private String sColumnName;

	/**
	 * Creates a new instance of <code>Var</code>.
	 * 
	 * @param pDataRow the data row, <code>null</code> to use the row of another variable
	 * @param pColumnName the column name
	 */
	public Var(IDataRow pDataRow, String pColumnName)
	{
		dataRow = pDataRow;
		sColumnName = pColumnName;
	}

	/**
	 * Gets the data row.
	 * 
	 * @return the data row
	 */
	public IDataRow getDataRow()
	{
		return dataRow;
	}

	/**
	 * Gets the column name.
	 * 
	 * @return the column name
	 */
	public String getColumnName()
	{
		return sColumnName;
	}

	/**
	 * {@inheritDoc}
	 */
	public Object getValue() throws ModelException
	{
		return DataBookUtil.val(this);
	}

	/**
	 * {@inheritDoc}
	 */
	public void setValue(Object pValue) throws ModelException
	{
		DataBookUtil.set(this, pValue);
	}
}
