/* Stand-in for the framework's IDataPage: a list of rows (one page of a data book). */
package jvx.rad.model;

import jvx.rad.model.condition.ICondition;

/**
 * A page of rows.
 */
public interface IDataPage
{
	/**
	 * Gets the number of rows.
	 * 
	 * @return the row count
	 * @throws ModelException if the rows can not be read
	 */
	public int getRowCount() throws ModelException;

	/**
	 * Gets a row.
	 * 
	 * @param pRowIndex the index
	 * @return the row or <code>null</code> if the index is out of range
	 * @throws ModelException if the rows can not be read
	 */
	public IChangeableDataRow getDataRow(int pRowIndex) throws ModelException;

	/**
	 * Searches the first row that fulfills the condition.
	 * 
	 * @param pCondition the condition
	 * @return the index or -1
	 * @throws ModelException if the rows can not be read
	 */
	public int searchNext(ICondition pCondition) throws ModelException;

	/**
	 * Searches the first row from an index on that fulfills the condition.
	 * 
	 * @param pCondition the condition
	 * @param pRowIndex the start index
	 * @return the index or -1
	 * @throws ModelException if the rows can not be read
	 */
	public int searchNext(ICondition pCondition, int pRowIndex) throws ModelException;

	/**
	 * Whether all rows are fetched.
	 * 
	 * @return <code>true</code> if all rows are there
	 * @throws ModelException if the rows can not be read
	 */
	public boolean isAllFetched() throws ModelException;

	/**
	 * Fetches all rows.
	 * 
	 * @throws ModelException if the rows can not be read
	 */
	public void fetchAll() throws ModelException;
}
