package com.obnodor.rad.server.http.rest.bean.request.api.dal;

/**
 * Special request for the {@code JSON.stringify} of a data request.
 */
public class FetchRequest extends RecordRequest
{

    /**
     * Sets from row
     * 
     * @param pFrom from row
     */
    public void setFromRow(int pFrom)
    {
        // FetchRequest and ReloadRequest use the same key names ("fromRow", "rowCount", "filter").
        put("fromRow", pFrom);
    }
    
    /**
     * Gets if from row is set.
     * 
     * @return if from row is set
     */
    public boolean isFromRowSet()
    {
        // getFromRow returns a plain int, so check this first to tell an unsent start row from one
        // explicitly sent as 0.
        return containsKey("fromRow");
    }
    
    /**
     * Gets the from row
     * 
     * @return the from row
     */
    public int getFromRow()
    {
        return getInteger("fromRow");
    }

    /**
     * Sets row count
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
        // There is no matching isRowCountSet, so an unsent row count cannot be told apart here.
        return getInteger("rowCount");
    }
    
    /**
     * Sets if meta data is included.
     * 
     * @param pMetaData if meta data is included
     */
    public void setIncludeMetaData(boolean pMetaData)
    {
        put("includeMetaData", pMetaData);
    }
    
    /**
     * Gets if meta data is included.
     * 
     * @return true if meta data is included
     */
    public boolean isIncludeMetaData()
    {
        // Read through getBoolean like the other flags; each is stored only when its setter was
        // called.
        return getBoolean("includeMetaData");
    }
    
    /**
     * Sets if a reload instead should be performed.
     * 
     * @param pReload reload mode
     */
    public void setReload(boolean pReload)
    {
        put("reload", pReload);
    }
    
    /**
     * Gets if a reload instead should be performed.
     * 
     * @return the reload mode
     */
    public boolean isReload()
    {
        return getBoolean("reload");
    }
    
    /**
     * Sets if should return offline result.
     * 
     * @param pOffline if offline result should be returned
     */
    public void setOffline(boolean pOffline)
    {
        put("offline", pOffline);
    }
    
    /**
     * Gets if should return offline result.
     * 
     * @return if offline result should be returned
     */
    public boolean isOffline()
    {
        return getBoolean("offline");
    }
}   // FetchRequest
