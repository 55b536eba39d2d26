/* Stand-in for the framework's IReadOnlyChecker: decides per row and column whether editing is blocked. */
package jvx.rad.model;

/**
 * Checks whether a cell is read only.
 */
public interface IReadOnlyChecker
{
	/**
	 * Whether the cell is read only.
	 * 
	 * @param pDataBook the data book
	 * @param pDataPage the data page
	 * @param pDataRow the row
	 * @param pColumnName the column
	 * @param pRowIndex the row index
	 * @param pColumnIndex the column index, -1 if unknown
	 * @return <code>true</code> if read only
	 * @throws ModelException if the check fails
	 */
	public boolean isReadOnly(IDataBook pDataBook, IDataPage pDataPage, IDataRow pDataRow, String pColumnName, int pRowIndex, int pColumnIndex) throws ModelException;
}
