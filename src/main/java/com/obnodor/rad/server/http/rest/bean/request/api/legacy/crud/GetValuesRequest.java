package com.obnodor.rad.server.http.rest.bean.request.api.legacy.crud;

import com.obnodor.rad.server.http.rest.bean.application.ui.legacy.table.Cell;
import com.obnodor.rad.server.http.rest.bean.application.ui.legacy.table.PrimaryKey;

import java.util.List;

/**
 * DTO for the {@link com.obnodor.rad.server.http.rest.bean.application.action.legacy.table.GetValuesAction} DTO to set the cells of the to be updated record.
 */
public class GetValuesRequest extends BeforeRequest
{
    
    /**
     * Sets the primary key cells.
     * 
     * @param pCells the primary key cells
     * @deprecated use {@link #setPrimaryKey(PrimaryKey)}
     */
    @Deprecated
    public void setPrimaryKeyCells(List<Cell> pCells)
    {
        put("primaryKeyCells", pCells);
    }
    
    /**
     * Sets the primary key.
     * 
     * @param pKey the primary key
     */
    public void setPrimaryKey(PrimaryKey pKey)
    {
        put("primaryKey", pKey);
    }
    
    /**
     * Gets the primary key.
     * 
     * @return the primary key
     */
    @SuppressWarnings("deprecation")
    public PrimaryKey getPrimaryKey()
    {
        // The primaryKey entry wins; the deprecated "primaryKeyCells" entry is only read when it
        // is absent.
        PrimaryKey pk = (PrimaryKey)get(PrimaryKey.class, "primaryKey");
        
        if (pk == null)
        {
            List<Cell> liCells = (List<Cell>)get(Cell.class, "primaryKeyCells");
            
            if (liCells != null)
            {
                // Builds a PrimaryKey from the deprecated cell list, so callers handle a single
                // form.
                pk = PrimaryKey.create(liCells);
                
                // Stores the converted key, so later calls skip the conversion; the cell entry is
                // not removed.
                setPrimaryKey(pk);
            }
        }
        
        // Null when neither key was sent.
        return pk;
    }
    
}   // GetValuesRequest
