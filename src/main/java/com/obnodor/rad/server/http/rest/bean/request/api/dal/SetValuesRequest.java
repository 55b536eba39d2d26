package com.obnodor.rad.server.http.rest.bean.request.api.dal;

/**
 * The <code>SetValuesRequest</code> sets values of columns of a record.
 */
public class SetValuesRequest extends RecordRequest
{
	/**
	 * Gets the values.
	 * 
	 * @return the values
	 */
	public Object[] getValues()
	{
		return getArray(Object.class, "values");
	}

	/**
	 * Gets the column name of the editor that sets the values.
	 * 
	 * @return the column name of the editor that sets the values
	 */
	public String getEditorColumnName()
	{
		return getString("editorColumnName");
	}

}	// SetValuesRequest
