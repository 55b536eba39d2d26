package com.obnodor.rad.server.http.rest.bean.request.api.legacy.crud;

import com.obnodor.rad.server.http.rest.bean.request.api.ComponentRequest;
import com.obnodor.util.ArrayUtil;

import java.util.List;

/**
 * DTO for a {@link com.obnodor.rad.server.http.rest.bean.application.action.legacy.table.BeforeAction} to set the relevant column names.
 */
@SuppressWarnings("unchecked")
public class BeforeRequest extends ComponentRequest
{
    
    /**
     * Adds a column name to the collection.
     * 
     * @param pColumnName the column name
     */
    public void addColumnName(String pColumnName)
    {
        // The list is created on the first add, so a request without names has no "columnNames"
        // entry at all.
        List<String> values = (List<String>)get(String.class, "columnNames");
        
        if (values == null)
        {
            values = new ArrayUtil();
            put("columnNames", values);
        }
        
        // No duplicate check: adding the same name twice stores it twice.
        values.add(pColumnName);
    }
    
    /**
     * Removes the specified column name.
     * 
     * @param pColumnName the column name to remove
     */
    public void removeColumnName(String pColumnName)
    {
        List<String> values = (List<String>)get(String.class, "columnNames");
        
        if (values != null)
        {
            // List.remove(Object) removes only the first matching entry, so a name added twice
            // needs two calls.
            values.remove(pColumnName);
            
            if (values.isEmpty())
            {
                // Once the last name is gone the entry is set back to null, so getColumnNames does
                // not return an empty list.
                put("columnNames", null);
            }
        }
    }
    
    /**
     * Sets the column names.
     * 
     * @param pColumnNames the column names
     */
    public void setColumnNames(List<String> pColumnNames)
    {
        put("columnNames", pColumnNames);
    }
    
    /**
     * Gets the column names.
     * 
     * @return the column names
     */
    public List<String> getColumnNames()
    {
        return (List<String>)get(String.class, "columnNames");
    }

}   // BeforeRequest
