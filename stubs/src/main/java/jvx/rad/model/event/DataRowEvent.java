/* Stand-in for the framework's DataRowEvent: which row and columns changed. */
package jvx.rad.model.event;

import java.util.Arrays;

import jvx.rad.model.IDataRow;

/**
 * A change of values.
 */
public class DataRowEvent
{
	/** the changed row. */
	private IDataRow drChanged;

	/** the changed columns. */
	private String[] sChangedColumnNames;

	/**
	 * Creates a new instance of <code>DataRowEvent</code>.
	 * 
	 * @param pChangedDataRow the changed row
	 * @param pChangedColumnNames the changed columns
	 */
	public DataRowEvent(IDataRow pChangedDataRow, String[] pChangedColumnNames)
	{
		drChanged = pChangedDataRow;
		sChangedColumnNames = pChangedColumnNames;
	}

	public IDataRow getChangedDataRow()
	{
		return drChanged;
	}

	public String[] getChangedColumnNames()
	{
		return sChangedColumnNames;
	}

	public boolean isChangedColumnName(String pColumnName)
	{
		return Arrays.asList(sChangedColumnNames).contains(pColumnName);
	}
}
