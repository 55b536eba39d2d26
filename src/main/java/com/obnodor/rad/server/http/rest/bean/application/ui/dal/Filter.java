package com.obnodor.rad.server.http.rest.bean.application.ui.dal;

import com.obnodor.rad.server.http.rest.bean.AbstractBean;

/**
 * The <code>Filter</code> describes a filter of records: its columns equal its values.
 */
public class Filter extends AbstractBean
{
	/**
	 * Gets the column names.
	 * 
	 * @return the column names
	 */
	public String[] getColumnNames()
	{
		return (String[])getArray(String.class, "columnNames");
	}

	/**
	 * Gets the values, one per column.
	 * 
	 * @return the values
	 */
	public Object[] getValues()
	{
		return getArray(Object.class, "values");
	}

}	// Filter
