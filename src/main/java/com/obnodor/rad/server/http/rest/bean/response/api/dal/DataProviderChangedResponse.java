package com.obnodor.rad.server.http.rest.bean.response.api.dal;

import com.obnodor.rad.server.http.rest.bean.application.ui.dal.ColumnDescription;
import com.obnodor.rad.server.http.rest.bean.application.ui.dal.ReadOnlyFormat;
import com.obnodor.rad.server.http.rest.bean.application.ui.dal.RecordFormat;
import com.obnodor.rad.server.http.rest.bean.application.ui.dal.SortDefinition;

import java.util.Map;

/**
 * The {@code DataProviderChangedResponse} response tells the client about further data book changes
 * and additional important information.
 * <p>
 * <b>General API overview:</b> If you need to reload data, you can use the <code>reload</code>
 * property to set the related row. A negative value requests a reload of all rows.
 * <p>
 * If a data book is closed on a server side you can set the <code>closed</code> property
 * to closed. If the data book is opened on server side again, the closed information is removed
 * and a reload of all rows is requested.
 * <p>
 * You can fire all remote events from this response.
 */
public class DataProviderChangedResponse extends ModelResponse
{
	
	/**
	 * The response name to identify the data structure
	 */
	public static final String NAME = PREFIX + ".dataProviderChanged";

	/**
	 * Flag whether to fetch the changed row or not.
	 */
    private boolean bSendData;
    
	/**
	 * Creates a new instance of {@code DataProviderChangedResponse}.
	 */
	public DataProviderChangedResponse()
	{
		setName(NAME);
	}

	/**
	 * Checks whether dataBook properties changed or not.
	 *
	 * @return {@code true} if the dataBook properties changed, {@code false} otherwise
	 */
	//TODO [CLIENT] set readonly everywhere and allow only direct properties
	public boolean hasMetaDataChanges()
	{
		// Checks presence, not value, so a flag put as false still counts as a change.
		// clearFetchProperties also removes sortDefinition, so after a clear that key no longer
		// counts here.
		return    containsKey("readOnly")
			   || containsKey("insertEnabled")
			   || containsKey("updateEnabled")
			   || containsKey("deleteEnabled")
			   || containsKey("additionalRowVisible")
			   || containsKey("closed")
			   || containsKey("changedColumns")
			   || containsKey("reloadMetaData")
			   || containsKey("sortDefinition");
	}

	/**
	 * Clears all data property entries like selected, reload, deletedRow.
	 */
	public void clearFetchProperties()
	{
        // Removes row and format entries only. changedValues, changedColumns, closed,
        // reloadMetaData and the model flags stay.
        remove("reload");
        remove("deletedRow");
        remove("selectedRow");
        remove("selectedColumn");
        remove("changedColumnNames");
        remove("recordFormat");
        remove("recordReadOnly");
        remove("treePath");
        remove("sortDefinition");
		
        // The send flag is a field, not a map entry, so removing keys alone would leave it set.
        bSendData = false;
	}
	
    /**
     * Sets a row which needs to be reloaded. A negative row also removes the deleted row.
     * 
     * @param pReload the row to fetch
     */
	public void setReload(int pReload)
	{
        // A negative row means all rows. For a full reload the deleted row entry is dropped, so
        // the two are never held together.
        put("reload", pReload);
        
        if (pReload < 0)
        {
			remove("deletedRow");
        }
	}
	
	/**
	 * Clears invalidated row entry. Invalid data will be ignored once the user reaches this row.
	 */
    public void clearReload()
    {
        remove("reload");
    }
	
	/**
	 * Sets the row in case it's NOT set before. If another row is already set, a reload of all rows is requested.
	 *
	 * @param pReload a row to reload
	 */
	public void updateReload(int pReload)
	{
		// Merges repeated row reloads: reload 3 then 3 keeps 3, then 5 becomes -1. Once the value
		// is -1, later calls leave it, because only non-negative rows are compared.
		if (isReloadSet())
		{
			int iReloadRow = getReload();
			if (iReloadRow >= 0 && iReloadRow != pReload)
			{
				setReload(-1);
			}
		}
		else
		{
			setReload(pReload);
		}
	}
	
	/**
	 * Gets the invalidated row.
	 * 
	 * @return the row to reload
	 */
	public int getReload()
	{
        // Within this class it is read only after isReloadSet returns true.
        return getInteger("reload");
	}
	
	/**
	 * Gets whether the row to reload is set or not.
	 *
	 * @return {@code true} if the row to reload is set, {@code false} otherwise
	 */
	public boolean isReloadSet()
	{
		return containsKey("reload");
	}
	
    /**
     * Sets a new reload value. If this property is set to {@code true}, a dataBook should reload all
     * its meta data including columns, references, definitions, etc.
     * 
     * @param pReload {@code true} if it's necessary to update the meta data, {@code false} otherwise
     */
    public void setReloadMetaData(boolean pReload)
    {
    	// Even false counts as a meta data change, because hasMetaDataChanges tests only for the
    	// key.
    	put("reloadMetaData", pReload);
    }
    
    /**
     * Indicates whether meta data should be reloaded or not.
     * 
     * @return if meta data should be reloaded or not
     */
    public boolean isReloadMetaData()
    {
    	return getBoolean("reloadMetaData");
    }
	
    /**
     * Sets a new row to select.
     * 
     * @param pRow the row to select
     */
	public void setSelectedRow(int pRow)
	{
        put("selectedRow", pRow);
	}
	
	/**
	 * Gets the row to select.
	 *
	 * @return a selected row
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
        // Stored under "selectedColumn", the key clearFetchProperties removes.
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
		// clearFetchProperties removes this together with the selection entries.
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
	 * Gets whether the row to select is set or not.
	 * 
	 * @return {@code true} if the row to select is set, {@code false} otherwise
	 */
	public boolean isSelectedRowSet()
	{
		return containsKey("selectedRow");
	}
	
	/**
	 * Sets the changed column names.
	 * 
	 * @param pColumnNames the column names or {@code null} if no columns changed
	 */
	public void setChangedColumnNames(String[] pColumnNames)
	{
        put("changedColumnNames", pColumnNames);
	}
	
	/**
	 * Gets the changed column names.
	 * 
	 * @return the column names or {@code null} if no columns changed
	 */
	public String[] getChangedColumnNames()
	{
        return (String[])getArray(String.class, "changedColumnNames");
	}
	
	/**
	 * Sets the values of the changed row.
	 * 
	 * @param pValues values of the changed row
	 */
	public void setChangedValues(Object[] pValues)
	{
		// clearFetchProperties does not remove this, so the values stay after a clear.
		put("changedValues", pValues);
	}

	/**
	 * Gets the values of the changed row.
	 * 
	 * @return values of the changed row
	 */
	public Object[] getChangedValues()
	{
		return getArray(Object.class, "changedValues");
	}
	
	/**
	 * Sets the new sort definition for this data book.
	 * 
	 * @param pSortDefinition set the sort definition
	 */
	public void setSortDefinition(SortDefinition[] pSortDefinition)
	{
        put("sortDefinition", pSortDefinition);
	}
	
	/**
	 * Gets the new sort definition for this data book.
	 * 
	 * @return sort definition if set, otherwise {@code null}
	 */
	public SortDefinition[] getSortDefinition()
	{
        return (SortDefinition[])getArray(SortDefinition.class, "sortDefinition");
	}
	
	/**
	 * Sets an important information, that the changed record should be fetched (if theres is a valid record in changedValues property)
	 * 
	 * @param pSendData set the boolean to true if the response needes to send the changed record
	 */
	public void setSendData(boolean pSendData)
	{
		// A field outside the map, so neither hasProperties nor hasMetaDataChanges sees it, and it
		// is not one of the stored entries.
		bSendData = pSendData;
	}
	
	/**
	 * Gets the important information, that the changed record should be fetched 
	 * 
	 * @return {@code true} if the response should send the changed record, {@code false} otherwise
	 */
	public boolean isSendData()
	{
		return bSendData;
	}
	
	/**
	 * Sets the deleted row. This is only essential if it's not known if the row is visible or used by
	 * other views.
	 * 
	 * @param pRow the row to delete
	 */
	public void setDeletedRow(int pRow)
	{
		put("deletedRow", pRow);
	}
	
	/**
	 * Sets the deleted row in case neither a deleted row nor a row to reload is set before. Otherwise a reload of all
	 * rows is requested.
	 *
	 * @param pRow a row to delete
	 */
	public void updateDeletedRow(Integer pRow)
	{
		// Null means nothing was deleted, and the response is left unchanged.
		if (pRow == null)
		{
			return;
		}
		
		// A delete on top of any pending reload becomes a reload of all rows. setReload(-1) also
		// drops a deleted row set earlier.
		if (isReloadSet())
		{
			setReload(-1);
		}
		else
		{
			// Only one deleted row is kept: deleting 4 then 7 yields reload -1 with no deletedRow.
			// The second row itself is never stored.
			if (isDeletedRowSet())
			{
				int iDelRow = getDeletedRow();
				if (iDelRow >= 0)
				{
					setReload(-1);
				}
			}
			else
			{
				// Reached only when neither reload nor deletedRow is set.
				setDeletedRow(pRow);
			}
		}
	}
	

	/**
	 * Gets the row that should be deleted.
	 * 
	 * @return the deleted row
	 */
	public int getDeletedRow()
	{
		return getInteger("deletedRow");
	}

	/**
	 * Gets whether the deleted row is set or not.
	 * 
	 * @return {@code true} if the deleted row is set
	 */
	public boolean isDeletedRowSet()
	{
		return containsKey("deletedRow");
	}

	/**
	 * Clears the deletedRow property. If you prepared a data response like setting data, you shouldn't use the
	 * deletedRow, because you already sent the new data to the client. In that case use clearDeletedRow to prevent a wrong increased
	 * page within the cache!
	 */
	public void clearDeletedRow()
	{
		// Unlike setReload(-1), this leaves any reload entry in place.
		remove("deletedRow");
	}
	
	/**
	 * Sets an array of columns with changed attributes. This can be used to notify for specific changed properties.
	 * 
	 * @param pColumns the columns with changed attributes
	 */
	public void setChangedColumns(ColumnDescription[] pColumns)
	{
		// The presence of this key makes hasMetaDataChanges return true.
		put("changedColumns", pColumns);
	}

	/**
	 * Gets the columns with changed properties in an array of column descriptions.
	 * 
	 * @return the columns with changed attributes
	 */
	public ColumnDescription[] getChangedColumns()
	{
		return (ColumnDescription[])getArray(ColumnDescription.class, "changedColumns");
	}
	
	/**
	 * Sets an important information, that a dataBook has been closed or joined another connection.
	 * <p>
	 * <b>Be aware!</b> If the information closed was set to {@code true} before and is now set to {@code false}, the closed
	 * information is removed and a reload of all rows is requested.
	 *
	 * @param pClosed {@code true} if the information is closed, otherwise {@code false}
	 */
	public void setClosed(boolean pClosed)
	{
		//a reopened DataBook needs a reload of all rows
		if (isClosed() && !pClosed)
		{
			// A reopen removes the key instead of storing false, and requests all rows.
			// setReload(-1) also drops any deleted row.
			remove("closed");
			setReload(-1);
		}
		else
		{
			// Also reached for false when closed was not reported true, so false can be stored
			// here.
			put("closed", pClosed);
		}
	}
	

	/**
	 * Gets, whether a dataBook has been closed or joined another connection or not.
	 *
	 * @return {@code true} if the information is closed, otherwise {@code false}
	 */
	public boolean isClosed()
	{
		return getBoolean("closed");
	}

    /**
     * Sets an important information, that the additionalRow is visible or not.
     * 
     * @param pVisible {@code true} set the additionalRow to visible, {@code false} otherwise
     */
    public void setAdditionalRowVisible(boolean pVisible)
    {
    	// The presence of this key counts as a meta data change, even when the value is false.
    	put("additionalRowVisible", pVisible);
    }
    
    /**
     * Gets, whether the additionalRow is visible or not.
     * 
     * @return {@code true} if the additionalRow is visible, {@code false} otherwise
     */
    public boolean isAdditionalRowVisible()
    {
    	return getBoolean("additionalRowVisible");
    }
    
    /**
     * Sets the record formats. The map contains, as key the column name and as value the record format
     * of type {@link RecordFormat}.
     *
     * @param pFormat the map of record formats
     */
    //TODO [CLIENT] also removing format if all defaults are there?!
    public void setRecordFormat(Map<String, RecordFormat> pFormat)
    {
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
    	// Stored under "recordReadOnly", the key clearFetchProperties removes.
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
    
}
