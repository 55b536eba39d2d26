/*
 * Pairs a column name with a sort order; both are set only by the constructors, so a Sort never
 * changes afterwards.
 */
package com.obnodor.report.persist.jdbc;

public class Sort 
{
    public enum SortOrder 
    {
        Ascending,
        Descending
    };
    
    private String sColumn;
    private SortOrder soOrder;
    
    public Sort(String pColumn) 
    {
        // A column given alone sorts ascending.
        this(pColumn, SortOrder.Ascending);
    }
    
    public Sort(String pColumn, SortOrder pOrder) 
    {
        sColumn = pColumn;
        soOrder = pOrder;
    }
    
    public String getColumn() 
    {
        return sColumn;
    }
    
    public SortOrder getOrder() 
    {
        return soOrder;
    }
}
