package com.obnodor.rad.server.http.rest.bean.request.api.dal;

/**
 * General partial bean for the {@code JSON.stringify} of a request related to a row number.
 */
public class RowNumberRequest extends DataAccessLayerRequest
{
    /**
     * Sets the row number.
     * 
     * @param pRowNumber row number
     */
    public void setRowNumber(int pRowNumber)
    {
        put("rowNumber", pRowNumber);
    }
    
    /**
     * Gets the row number.
     * 
     * @return row number, or -1 if not set
     */
    public int getRowNumber()
    {
        // Only read the int when the key is present.
        if (containsKey("rowNumber"))
        {
            return getInteger("rowNumber");
        }
        // -1 marks "no row number sent", which keeps it distinct from 0, which could be a real row
        // number.
        return -1;
    }

}   // RowNumberRequest
