/* Stand-in for the framework's Equals condition: a column equals a value or a column of another row. */
package jvx.rad.model.condition;

import jvx.rad.model.IDataRow;
import jvx.rad.model.ModelException;

/**
 * The value of a column equals a given value.
 */
public class Equals implements ICondition
{
	/** the row that gives the value, <code>null</code> for a fixed value. */
	private IDataRow drValue;

	/** the column of the value row. */
	private String sValueColumn;

	/** the tested column. */
	private String sColumnName;

	/** the fixed value. */
	private Object oValue;

	/**
	 * Creates a condition with a fixed value.
	 * 
	 * @param pColumnName the tested column
	 * @param pValue the value
	 */
	public Equals(String pColumnName, Object pValue)
	{
		sColumnName = pColumnName;
		oValue = pValue;
	}

	/**
	 * Creates a condition with the current value of a column of another row.
	 * 
	 * @param pDataRow the row that gives the value
	 * @param pDataRowColumnName the column of that row
	 * @param pColumnName the tested column
	 */
	public Equals(IDataRow pDataRow, String pDataRowColumnName, String pColumnName)
	{
		drValue = pDataRow;
		sValueColumn = pDataRowColumnName;
		sColumnName = pColumnName;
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
	 * Gets the fixed value.
	 * 
	 * @return the value
	 */
	public Object getValue()
	{
		return oValue;
	}

	public boolean isFulfilled(IDataRow pDataRow) throws ModelException
	{
		Object value = drValue != null ? drValue.getValue(sValueColumn) : oValue;
		Object test = pDataRow.getValue(sColumnName);

		if (value instanceof Number && test instanceof Number)
		{
			return ((Number)value).doubleValue() == ((Number)test).doubleValue();
		}
		return value == null ? test == null : value.equals(test);
	}
}
