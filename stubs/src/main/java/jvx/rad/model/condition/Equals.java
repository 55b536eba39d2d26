/* Stand-in for the framework's Equals condition: a column equals a value. */
package jvx.rad.model.condition;

/**
 * The condition column = value.
 */
public class Equals implements ICondition
{
	private String sColumnName;
	
	private Object oValue;

	/**
	 * Creates the condition.
	 * 
	 * @param pColumnName the column name
	 * @param pValue the value
	 */
	public Equals(String pColumnName, Object pValue)
	{
		sColumnName = pColumnName;
		oValue = pValue;
	}

	/**
	 * Gets the column name.
	 * 
	 * @return the column name
	 */
	public String getColumnName()
	{
		return sColumnName;
	}

	/**
	 * Gets the value.
	 * 
	 * @return the value
	 */
	public Object getValue()
	{
		return oValue;
	}
}
