/* Stand-in for the framework's ICondition: a test on a row, used as filter and search. */
package jvx.rad.model.condition;

import jvx.rad.model.IDataRow;
import jvx.rad.model.ModelException;

/**
 * A condition on the values of a row.
 */
public interface ICondition
{
	/**
	 * Whether the row fulfills the condition.
	 * 
	 * @param pDataRow the row
	 * @return <code>true</code> if fulfilled
	 * @throws ModelException if a value can not be read
	 */
	public boolean isFulfilled(IDataRow pDataRow) throws ModelException;

	/**
	 * Combines this condition with another that must hold too.
	 * 
	 * @param pCondition the other condition
	 * @return the combined condition
	 */
	public default ICondition and(ICondition pCondition)
	{
		return pRow -> isFulfilled(pRow) && pCondition.isFulfilled(pRow);
	}
}
