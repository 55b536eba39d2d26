package com.obnodor.rad.server.http.rest.bean.request.api.dal;

/**
 * Special request for the {@code JSON.stringify} of a insert record
 * request.
 */
public class InsertRecordRequest extends RowNumberRequest
{

    /**
     * Sets if the record should be inserted before.
     * 
     * @param pBefore true to insert before
     */
    public void setBefore(boolean pBefore)
    {
        // Stored next to the inherited "rowNumber" entry and read together with it as part of one
        // request.
        put("before", pBefore);
    }
    /**
     * Gets if the record should be inserted before.
     * 
     * @return true if the record should be inserted before
     */
    public boolean isBefore()
    {
        return getBoolean("before");
    }
}   // InsertRecordRequest
