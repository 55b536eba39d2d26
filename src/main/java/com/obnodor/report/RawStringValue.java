/*
 * Wraps any object as its toString text, keeping null as null, so that formatters testing for
 * IRawValue can tell it apart from plain values.
 */
package com.obnodor.report;

public class RawStringValue implements IRawValue
{
    private String value;
    
    public RawStringValue(Object pValue)
    {
        if (pValue != null)
        {
            value = pValue.toString();
        }
        else
        {
            value = null;
        }
    }
    
    /**
     * For null input this returns null rather than a wrapper that holds null.
     */
    public RawStringValue getInstance(Object pValue)
    {
        if (pValue == null)
        {
            return null;
        }
        
        return new RawStringValue(pValue);
    }
    
    public String getValue()
    {
        return value;
    }
    
}
