package com.obnodor.rad.server.http.rest.bean.request.api.dal;

import com.obnodor.rad.server.http.rest.bean.application.ui.dal.Filter;

/**
 * Partial bean for the {@code JSON.stringify} of a request related to a record.
 */
public class RecordRequest extends RowNumberRequest
{
    /**
     * Sets filter.
     * 
     * @param pFilter link filter
     */
    public void setFilter(Filter pFilter)
    {
        put("filter", pFilter);
    }

    /**
     * Gets filter.
     * 
     * @return link filter
     */
    public Filter getFilter()
    {
        // The class argument tells the base lookup which type to return the "filter" entry as,
        // which is what makes the cast valid.
        return (Filter)get(Filter.class, "filter");
    }

    /**
     * Sets column names.
     * 
     * @param pColumnNames column names
     */
    public void setColumnNames(String[] pColumnNames)
    {
        put("columnNames", pColumnNames);
    }

    /**
     * Gets column names.
     * 
     * @return the column names
     */
    public String[] getColumnNames()
    {
        // Passing String.class lets the "columnNames" entry come back as a String array for the
        // cast.
        return (String[])getArray(String.class, "columnNames");
    }

}   // RecordRequest
