/* Stand-in for the framework's Filter helper: builds conditions from row values. */
package com.obnodor.rad.model;

import jvx.rad.model.IDataRow;
import jvx.rad.model.ModelException;
import jvx.rad.model.condition.Equals;
import jvx.rad.model.condition.ICondition;

/**
 * Creates filter conditions.
 */
public final class Filter
{
	/**
	 * Invisible constructor.
	 */
	private Filter()
	{
	}

	/**
	 * Creates a condition that the given columns equal the values of a row.
	 * 
	 * @param pDataRow the row
	 * @param pColumnNames the columns
	 * @param pIgnoreNull whether columns with a <code>null</code> value are left out
	 * @return the condition, <code>null</code> if no column is left
	 * @throws ModelException if a value can not be read
	 */
	public static ICondition createEqualsFilter(IDataRow pDataRow, String[] pColumnNames, boolean pIgnoreNull) throws ModelException
	{
		ICondition condition = null;

		for (String column : pColumnNames)
		{
			Object value = pDataRow.getValue(column);

			if (value != null || !pIgnoreNull)
			{
				condition = condition == null ? new Equals(column, value) : condition.and(new Equals(column, value));
			}
		}
		return condition;
	}
}
