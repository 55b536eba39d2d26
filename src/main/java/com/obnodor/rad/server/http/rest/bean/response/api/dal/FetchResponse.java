package com.obnodor.rad.server.http.rest.bean.response.api.dal;

import com.obnodor.rad.server.http.rest.bean.application.ui.dal.ReadOnlyFormat;
import com.obnodor.rad.server.http.rest.bean.application.ui.dal.RecordFormat;
import com.obnodor.rad.server.http.rest.bean.application.ui.dal.SortDefinition;

import java.util.List;
import java.util.Map;

/**
 * The {@code FetchResponse} response is the result of a <code>dal.fetch</code> request. The
 * response contains all data from the related remote data book.
 * <p>
 * <b>General API overview:</b> The response shouldn't be used asynchronously like a normal
 * event request. Also the currently selected row, column and treePath are updated through this
 * response if set.
 * <p>
 * As this response is always the result of a fetch request, there is no need for an event constant.
 */
public class FetchResponse extends DataAccessLayerResponse
{
	
	/**
	 * The response name to identify the data structure
	 */
	public static final String NAME = PREFIX + ".fetch";
	
	/**
	 * Creates a new instance of {@code FetchResponse}.
	 */
	public FetchResponse()
	{
		// Extends DataAccessLayerResponse, not ModelResponse, so there are no readOnly or enabled
		// flags. With only name and dataProvider set, hasProperties is false.
		setName(NAME);
	}
	
    /**
     * Sets an ordered list of column names. This is important to know the available columns and to match
     * data values to column names.
     *
     * @param pColumnNames all column names. Shouldn't be {@code null}.
     *
     * @see #setSelectedColumnName(String)
     */
    public void setColumnNames(String[] pColumnNames)
    {
    	// Values in each record are matched to these names by position, so the order must follow
    	// the record layout.
    	put("columnNames", pColumnNames);
    }
    
    /**
     * Gets column names.
     *
     * @return ordered list of column names.
     *
     * @see #setColumnNames(String[]) 
     */
    public String[] getColumnNames()
    {
    	return (String[])getArray(String.class, "columnNames");
    }

	/**
	 * Sets all records of the data book. Needs to be set to fill up the data of the selected page.
	 *
	 * @param pRecords the records. Shouldn't be {@code null}.
	 */
	public void setRecords(List<Object[]> pRecords)
	{
		// Stored as given; getRecords reads the same entry back.
		put("records", pRecords);
	}
    
    /**
     * Sets the record formats. The map contains, as key the column name and as value the record format
     * of type {@link RecordFormat}.
     *
     * @param pFormat the map of record formats
     */
    public void setRecordFormat(Map<String, RecordFormat> pFormat)
    {
        // Same "recordFormat" key and value shape as in DataProviderChangedResponse.
        put("recordFormat", pFormat);
    }

    /**
     * Gets the record formats. The map contains, as key the column name and as value the record format
     * of type {@link RecordFormat}.
     *
     * @return the map of all record formats or {@code null}
     */
    public Map<String, RecordFormat> getRecordFormat()
    {
        return (Map<String, RecordFormat>)get("recordFormat");
    }
    
    /**
     * Sets the read only formats. The {@link ReadOnlyFormat} contains, if possible, readonly properties like {@code rowModifiable} or
     * {@code rowDeleteable}.
     *
     * @param pFormat the {@link ReadOnlyFormat}
     */
    public void setReadOnlyFormat(ReadOnlyFormat pFormat)
    {
    	// The key is "recordReadOnly", not the method name.
    	put("recordReadOnly", pFormat);
    }
    
    /**
     * Gets the read only format.
     *
     * @return the {@link ReadOnlyFormat}
     */
    public ReadOnlyFormat getReadOnlyFormat()
    {
    	return (ReadOnlyFormat)get(ReadOnlyFormat.class, "recordReadOnly");
    }
    
	/**
	 * Gets all records of the data book.
	 *
	 * @return the records
	 */
	public List<Object> getRecords()
	{
		// Elements stored through setRecords are Object[] rows, typed here only as Object.
		return (List<Object>)get(Object.class, "records");
	}
	
    /**
     * Sets an important information, that all data from the database has been fetched.
     * 
     * @param pAllFetched {@code true} if all data has been fetched, {@code false} otherwise
     */
	public void setAllFetched(boolean pAllFetched)
	{
		// This key carries the "is" prefix, unlike the other boolean keys in this class.
		put("isAllFetched", pAllFetched);
	}
	
	/**
	 * Gets, whether all data has been fetched or not.
	 * 
	 * @return {@code true} if all data has been fetched, {@code false} otherwise
	 */
	public boolean isAllFetched()
	{
		return getBoolean("isAllFetched");
	}
	
    /**
     * Sets a new row to select.
     * 
     * @param pRow the selected row
     */
	public void setSelectedRow(int pRow)
	{
		put("selectedRow", pRow);
	}
	
	/**
	 * Gets the row to select.
	 *
	 * @return the selected row
	 */
	public int getSelectedRow()
	{
		return getInteger("selectedRow");
	}

	/**
	 * Sets a column to reach with selection.
	 *
	 * @param pColumnName the column name
	 */
	public void setSelectedColumnName(String pColumnName)
	{
        // Should name one of the entries passed to setColumnNames.
        put("selectedColumn", pColumnName);
	}

	/**
	 * Gets the column name to reach with selection.
	 *
	 * @return the column that needs to be reached
	 */
	public String getSelectedColumnName()
	{
		return getString("selectedColumn");
	}
	
	/**
	 * Sets the reached row in the tree.
	 *
	 * @param pTreePath the tree path
	 */
	public void setTreePath(int[] pTreePath)
{
		// Same "treePath" key as DataProviderChangedResponse, alongside selectedRow and
		// selectedColumn.
		put("treePath", pTreePath);
	}
	
	/**
	 * Gets the row reached in the tree.
	 *
	 * @return the tree path
	 */
	public int[] getTreePath()
	{
		return getIntArray("treePath");
	}
	
    /**
     * Sets a master row. This is set, if the fetch of child data books is in progress. If there is
     * no master row, the global fetch is in progress.
     *
     * @param pMasterRow the master row. Shouldn't be {@code null}.
     */
    public void setMasterRow(Object[] pMasterRow)
    {
    	// The absence of this entry marks the global fetch, so set it only while child data books
    	// are fetched.
    	put("masterRow", pMasterRow);
    }

    /**
     * Gets a master row. This is set, if the fetch of child data books is in progress.
     *
     * @return the master row or {@code null}
     */
    public Object[] getMasterRow()
    {
    	return (Object[])get(Object[].class, "masterRow");
    }
	
	/**
	 * Sets the starting point of the page.
	 * 
	 * @param pRow the starting point of the page
	 */
	public void setFrom(int pRow)
	{
		// Together with setTo, this marks the page that the records fill.
		put("from", pRow);
	}
	
	/**
	 * Gets the starting point of the page.
	 * 
	 * @return the starting point of the page
	 */
	public int getFrom()
	{
		return getInteger("from");
	}

	/**
	 * Sets the end point of the page.
	 * 
	 * @param pRow the end point of the page
	 */
	public void setTo(int pRow)
	{
		put("to", pRow);
	}
	
	/**
	 * Gets the end point of the page.
	 * 
	 * @return the end point of the page
	 */
	public int getTo()
	{
		return getInteger("to");
	}
	
	/**
	 * Sets the new sort definition for this data book. The priority of the {@link SortDefinition} is important on multi sorting.
	 * 
	 * @param pSortDefinition set the sort definition
	 */
	public void setSortDefinition(SortDefinition[] pSortDefinition)
	{
		// Array order carries the priority when several columns are sorted.
		put("sortDefinition", pSortDefinition);
	}
	
	/**
	 * Gets the new sort definition for this data book. The priority of the {@link SortDefinition} is important on multi sorting.
	 * 
	 * @return sort definition if set, otherwise {@code null}
	 */
	public SortDefinition[] getSortDefinition()
	{
		return (SortDefinition[])getArray(SortDefinition.class, "sortDefinition");
	}
	
	/**
	 * Sets the flag to clear all previous data.
	 *
	 * @param pClear {@code true} if previous data should be cleared
	 */
	public void setClear(boolean pClear)
	{
		put("clear", pClear);
	}
	
	/**
	 * Gets the flag to clear all previous data.
	 * 
	 * @return {@code true} if previously fetched data should be cleared, {@code false} otherwise
	 */
	public boolean isClear()
	{
		return getBoolean("clear");
	}
	
}
