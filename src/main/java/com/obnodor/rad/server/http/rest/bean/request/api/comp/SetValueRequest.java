package com.obnodor.rad.server.http.rest.bean.request.api.comp;

import com.obnodor.rad.server.http.rest.bean.request.api.ComponentRequest;

/**
 * General partial bean for the {@code JSON.stringify} of a set value request.
 */
public class SetValueRequest extends ComponentRequest
{
    /**
     * Sets the value.
     * 
     * @param pValue the value
     */
    public void setValue(Object pValue)
    {
        put("value", pValue);
    }
    
    /**
     * Gets the value.
     * 
     * @return the value
     */
    public Object getValue()
    {
        return get("value");
    }
    
    /**
     * Get if value is contained.
     * 
     * @return true if contained
     */
    public boolean hasValue()
    {
        // Tests for the "value" key itself, not its content; use this when a request without a
        // value must be told apart from one carrying a null value.
        return containsKey("value");
    }
    
}   // SetValueRequest
