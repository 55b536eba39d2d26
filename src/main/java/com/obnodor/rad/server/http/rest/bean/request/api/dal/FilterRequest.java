package com.obnodor.rad.server.http.rest.bean.request.api.dal;

/**
 * The <code>FilterRequest</code> filters a data provider by a value in columns.
 */
public class FilterRequest extends DataAccessLayerRequest
{
	/**
	 * Gets the column names to search in.
	 * 
	 * @return the column names
	 */
	public String[] getColumnNames()
	{
		return (String[])getArray(String.class, "columnNames");
	}

	/**
	 * Gets the value to search for.
	 * 
	 * @return the value, <code>null</code> for no filter
	 */
	public Object getValue()
	{
		return get("value");
	}

}	// FilterRequest
