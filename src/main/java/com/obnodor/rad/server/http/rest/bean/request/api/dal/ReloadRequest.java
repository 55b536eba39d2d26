package com.obnodor.rad.server.http.rest.bean.request.api.dal;

import com.obnodor.rad.server.http.rest.bean.application.ui.dal.Filter;

/**
 * Special request for the {@code JSON.stringify} of a reload request.
 */
public class ReloadRequest extends DataAccessLayerRequest
{
    /**
     * Sets from row
     * 
     * @param pFrom the from row
     */
    public void setFromRow(int pFrom)
    {
        put("fromRow", pFrom);
    }
    
    /**
     * Gets if from row is set.
     * 
     * @return if from row is set
     */
    public boolean isFromRowSet()
    {
        // Same key and meaning as in FetchRequest; check this before getFromRow, because its int
        // return cannot express absence.
        return containsKey("fromRow");
    }
    
    /**
     * Gets from row
     * 
     * @return from row
     */
    public int getFromRow()
    {
        return getInteger("fromRow");
    }
    
    /**
     * Sets row count.
     * 
     * @param pCount row count
     */
    public void setRowCount(int pCount)
    {
        put("rowCount", pCount);
    }
    
    /**
     * Gets row count
     * 
     * @return row count
     */
    public int getRowCount()
    {
        return getInteger("rowCount");
    }
    
    /**
     * Sets without fetch
     * 
     * @param pWithoutFetch without fetch
     */
    public void setWithoutFetch(boolean pWithoutFetch)
    {
        // Stored as a separate flag; it does not remove or change the fromRow and rowCount values.
        put("withoutFetch", pWithoutFetch);
    }
    
    /**
     * Gets without fetch
     * 
     * @return without fetch
     */
    public boolean isWithoutFetch()
    {
        return getBoolean("withoutFetch");
    }

    /**
     * Sets filter.
     * 
     * @param pFilter filter to set
     */
    public void setFilter(Filter pFilter)
    {
        put("filter", pFilter);
    }

    /**
     * Gets filter.
     * 
     * @return the filter
     */
    public Filter getFilter()
    {
        // The class argument makes the base lookup return the "filter" entry as a Filter, so the
        // cast holds.
        return (Filter)get(Filter.class, "filter");
    }

}   // ReloadRequest
