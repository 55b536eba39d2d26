package com.obnodor.report.persist;

/**
 * A {@link DynamicValue} object contains the name of the parameter the value is in
 * and can be used as a parameter of a query.
 * 
 */
public class DynamicValue 
{
    /** the name of the parameter */
    private String sParameterName;
    
    /**
     * Constructs a new {@link DynamicValue} for a certain
     * parameter.
     * 
     * @param pParameterName the name of the parameter.
     */
    public DynamicValue(String pParameterName) 
    {
        // Only the parameter name is kept, and no value is held. Null is stored as given.
        sParameterName = pParameterName;
    }
    
    /**
     * Gets the name of the parameter the value is found in.
     * 
     * @return the name of the parameter the value is found in.
     */
    public String getParameterName() 
    {
        return sParameterName;
    }
}
