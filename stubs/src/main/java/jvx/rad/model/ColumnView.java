/* Stand-in for the framework's ColumnView: the ordered column names that a kind of control shows. */
package jvx.rad.model;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The visible columns of a control.
 */
public class ColumnView
{
	/** the column names. */
	private ArrayList<String> alNames = new ArrayList<String>();

	/**
	 * Creates a new instance of <code>ColumnView</code>.
	 * 
	 * @param pColumnNames the column names
	 */
	public ColumnView(String... pColumnNames)
	{
		addColumnNames(pColumnNames);
	}

	public String[] getColumnNames()
	{
		return alNames.toArray(new String[alNames.size()]);
	}

	public int getColumnNameIndex(String pColumnName)
	{
		return alNames.indexOf(pColumnName);
	}

	public void addColumnNames(String[] pColumnNames)
	{
		alNames.addAll(Arrays.asList(pColumnNames));
	}

	public void removeColumnNames(String[] pColumnNames)
	{
		alNames.removeAll(Arrays.asList(pColumnNames));
	}
}
