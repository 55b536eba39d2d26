package com.obnodor.rad.server.http.rest.bean.request.api.legacy.crud;

import com.obnodor.rad.server.http.rest.bean.application.ui.legacy.table.Cell;
import com.obnodor.rad.server.http.rest.bean.request.api.ComponentRequest;
import com.obnodor.util.ArrayUtil;

import java.util.List;

/**
 * General partial bean for the {@code JSON.stringify} of a new and old cell request.
 */
public class CRUDRequest extends ComponentRequest
{
    
    //#####################
    // new
    //#####################
    
    /**
     * Sets the new cells.
     * 
     * @param pCells the cells
     */
    public void setNewCells(List<Cell> pCells)
    {
        // New and old cells are kept under separate keys ("newCells", "oldCells") and are never
        // merged.
        put("newCells", pCells);
    }
    
    /**
     * Adds a new {@link Cell}.
     *
     * @param pValue the {@link Cell} to add
     */
    public void addNewCell(Cell pValue)
    {
        // Lazy creation: the "newCells" entry exists only after the first add or a setNewCells
        // call.
        List<Cell> values = (List<Cell>)get(Cell.class, "newCells");
        
        if (values == null)
        {
            values = new ArrayUtil();
            put("newCells", values);
        }
        
        // Appends without checking for duplicates; order of adds is kept.
        values.add(pValue);
    }
    
    /**
     * Gets the new cells.
     * 
     * @return the {@link Cell}s
     */
    public List<Cell> getNewCells()
    {
        return (List<Cell>)get(Cell.class, "newCells");
    }

    //#####################
    // old
    //#####################
    
    /**
     * Sets the old cells.
     *
     * @param pCells the cells
     */
    public void setOldCells(List<Cell> pCells)
    {
        put("oldCells", pCells);
    }
    
    /**
     * Adds a old {@link Cell}.
     *
     * @param pValue the {@link Cell} to add
     */
    public void addOldCell(Cell pValue)
    {
        // Lazy creation: the "oldCells" entry exists only after the first add or a setOldCells
        // call.
        List<Cell> values = (List<Cell>)get(Cell.class, "oldCells");
        
        if (values == null)
        {
            values = new ArrayUtil();
            put("oldCells", values);
        }
        
        // Appends without checking for duplicates; order of adds is kept.
        values.add(pValue);
    }
    
    /**
     * Gets the old cells.
     * 
     * @return the {@link Cell}s
     */
    public List<Cell> getOldCells()
    {
        return (List<Cell>)get(Cell.class, "oldCells");
    }
    
}   // CRUDRequest
