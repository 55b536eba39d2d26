package com.obnodor.rad.server.http.rest.bean.request.api.legacy.crud;

import com.obnodor.rad.server.http.rest.bean.application.ui.legacy.table.Cell;
import com.obnodor.rad.server.http.rest.bean.application.ui.legacy.table.PrimaryKey;

import java.util.List;

/**
 * DTO for a {@link com.obnodor.rad.server.http.rest.bean.application.action.legacy.table.BeforeUpdateAction} DTO to set the cells of the to be updated record.
 */
public class BeforeUpdateRequest extends BeforeRequest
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
        // The primaryKey entry takes precedence whenever it is set; the deprecated cells are only
        // consulted when it is missing.
        PrimaryKey pk = (PrimaryKey)get(PrimaryKey.class, "primaryKey");
        
        if (pk == null)
        {
            List<Cell> liCells = (List<Cell>)get(Cell.class, "primaryKeyCells");
            
            if (liCells != null)
            {
                // Converts the deprecated cell list into a PrimaryKey so callers see a single form
                // whichever key the client sent.
                pk = PrimaryKey.create(liCells);
                
                // Stores the converted key so the next call returns it directly; the
                // "primaryKeyCells" entry is left in place.
                setPrimaryKey(pk);
            }
        }
        
        // Null when neither "primaryKey" nor "primaryKeyCells" was sent.
        return pk;
    }
    
}   // BeforeUpdateRequest
