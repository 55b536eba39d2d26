package com.obnodor.rad.server.http.rest.bean.application.ui.dal;

import com.obnodor.rad.server.http.rest.bean.AbstractBean;

/**
 * The <code>SortDefinition</code> describes a sort definition of a column.
 */
public class SortDefinition extends AbstractBean
{
	/** the mode of an ascending sort. */
	public static final String ASCENDING = "Ascending";
	
	/** the mode of a descending sort. */
	public static final String DESCENDING = "Descending";
	
	/** the mode of an unsorted column. */
	public static final String NONE = "None";

	/**
	 * Creates an empty <code>SortDefinition</code>, to be read from a request.
	 */
	public SortDefinition()
	{
	}

	/**
	 * Creates a new instance of <code>SortDefinition</code>.
	 * 
	 * @param pColumnName the column name
	 * @param pMode the mode: {@link #ASCENDING}, {@link #DESCENDING} or {@link #NONE}
	 */
	public SortDefinition(String pColumnName, String pMode)
	{
		put("columnName", pColumnName);
		put("mode", pMode);
	}

	/**
	 * Gets the column name.
	 * 
	 * @return the column name
	 */
	public String getColumnName()
	{
		return getString("columnName");
	}

	/**
	 * Gets the mode.
	 * 
	 * @return {@link #ASCENDING}, {@link #DESCENDING} or {@link #NONE}
	 */
	public String getMode()
	{
		return getString("mode");
	}

}	// SortDefinition
