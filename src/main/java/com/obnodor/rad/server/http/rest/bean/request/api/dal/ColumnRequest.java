package com.obnodor.rad.server.http.rest.bean.request.api.dal;

/**
 * The <code>ColumnRequest</code> is a request for a column of a data provider.
 */
public class ColumnRequest extends DataAccessLayerRequest
{
	/**
	 * Gets the column name.
	 * 
	 * @return the column name
	 */
	public String getColumnName()
	{
		return getString("columnName");
	}

}	// ColumnRequest
