package com.obnodor.rad.server.http.rest.bean.request.api.legacy.crud;

import com.obnodor.rad.server.http.rest.bean.application.ui.legacy.table.PrimaryKey;
import com.obnodor.util.ArrayUtil;

import java.util.List;

/**
 * DTO fetching the relevant data of the offline sync request (screen component id and primary keys).
 */
public class OfflineSyncCRUDRequest extends CRUDRequest
{
    
    /**
     * Sets the screen component id.
     * 
     * @param pId the screen component id.
     */
    public void setScreenComponentId(String pId)
    {
        // Stored alongside the inherited new and old cell lists in the same request.
        put("screenComponentId", pId);
    }
    
    
    /**
     * Gets the screen component id.
     * 
     * @return the screen component id
     */
    public String getScreenComponentId()
    {
        return getString("screenComponentId");
    }
    
    /**
     * Adds a primary key
     * 
     * @param pKey the primary key
     */
    @SuppressWarnings("unchecked")
    public void addPrimaryKey(PrimaryKey pKey)
    {
        // The "primaryKeys" entry is created on the first add; there is no remove, so keys only
        // accumulate.
        List<PrimaryKey> items = (List<PrimaryKey>)get(PrimaryKey.class, "primaryKeys");
        
        if (items == null)
        {
            items = new ArrayUtil();
            put("primaryKeys", items);
        }
        
        items.add(pKey);
    }
    
    
    /**
     * Gets the primary keys.
     * 
     * @return the primary keys
     */
    @SuppressWarnings("unchecked")
    public List<PrimaryKey> getPrimaryKeys()
    {
        // Null, not an empty list, when no key was ever added.
        return (List<PrimaryKey>)get(PrimaryKey.class, "primaryKeys");
    }
    
}   // OfflineSyncCRUDRequest
