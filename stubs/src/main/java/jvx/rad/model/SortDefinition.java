/* Stand-in for the framework's SortDefinition: sort columns and direction. */
package jvx.rad.model;

/**
 * The sort order of a data book.
 */
public class SortDefinition
{
	/** the columns. */
	private String[] sColumns;

	/** the direction per column. */
	private boolean[] bAscending;

	/**
	 * Creates an ascending <code>SortDefinition</code>.
	 * 
	 * @param pColumns the columns
	 */
	public SortDefinition(String... pColumns)
	{
		this(true, pColumns);
	}

	/**
	 * Creates a new instance of <code>SortDefinition</code>.
	 * 
	 * @param pAscending the direction of all columns
	 * @param pColumns the columns
	 */
	public SortDefinition(boolean pAscending, String... pColumns)
	{
		sColumns = pColumns != null ? pColumns : new String[0];
		bAscending = new boolean[sColumns.length];
		java.util.Arrays.fill(bAscending, pAscending);
	}

	public SortDefinition(String[] pColumns, boolean[] pAscending)
	{
		sColumns = pColumns;
		bAscending = pAscending;
	}

	public String[] getColumns()
	{
		return sColumns;
	}

	public boolean[] isAscending()
	{
		return bAscending;
	}
}
