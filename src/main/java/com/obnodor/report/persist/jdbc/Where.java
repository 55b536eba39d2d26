package com.obnodor.report.persist.jdbc;

/**
 * The {@link Where} class is a simple implementation of the where clause.
 */
public class Where 
{
    /**
     * All possible operators for a where clause.
     */
    public enum Operator 
    {
        /**
         * Each operator compares the column with a single value. There is no operator for
         * not-equal, null tests or value lists.
         */
        Smaller,
        SmallerOrEqual,
        Greater,
        GreaterOrEqual,
        Like,
        Equal
    };
    
    /** the column of table where the where should be executed */
    private String sColumn;
    /** the value used for filtering */
    private Object oValue;
    /** the operator used for filtering */
    private Operator operator;
    
    /**
     * Constructs a where clause.
     * @param pColumn the column name of the database
     * @param pValue the value for the filtering in columns content
     * @param pOperator the operator used for filtering
     */
    public Where(String pColumn, Object pValue, Operator pOperator) 
    {
        // Nothing is validated here. A null column, value or operator is stored as given.
        sColumn = pColumn;
        oValue = pValue;
        operator = pOperator;
    }
    
    /**
     * Returns the column name for the filtering content.
     * @return the column name
     */
    public String getColumn() 
    {
        return sColumn;
    }
    
    /**
     * Returns the value used for the filtering in databases table.
     * @return the value used for filtering
     */
    public Object getValue() 
    {
        return oValue;
    }
    
    /**
     * Returns the operator for the filtering.
     * @return the operator used for the filtering.
     */
    public Operator getOperator() 
    {
        return operator;
    }
}
