package com.obnodor.rad.server.http.rest.bean.application.ui.dal;

import com.obnodor.rad.server.http.rest.bean.AbstractBean;

import java.util.List;

/**
 * The <code>ReadOnlyFormat</code> describes the read-only state of records: per record the indexes of
 * its read-only columns.
 */
public class ReadOnlyFormat extends AbstractBean
{
	/**
	 * Sets the column names that the indexes refer to.
	 * 
	 * @param pColumnNames the column names
	 */
	public void setColumnNames(String[] pColumnNames)
	{
		put("columnNames", pColumnNames);
	}

	/**
	 * Sets the read-only column indexes of the records.
	 * 
	 * @param pRecords per record the indexes of its read-only columns
	 */
	public void setRecords(List<int[]> pRecords)
	{
		put("records", pRecords);
	}

}	// ReadOnlyFormat
