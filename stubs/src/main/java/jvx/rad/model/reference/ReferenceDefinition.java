/* Stand-in for the framework's ReferenceDefinition: columns of a book that refer to columns of another (master or linked) book. */
package jvx.rad.model.reference;

import jvx.rad.model.IDataBook;

/**
 * A reference from columns to the columns of a referenced data book.
 */
public class ReferenceDefinition
{
	/** the columns. */
	private String[] sColumnNames;

	/** the referenced book. */
	private IDataBook dbReferenced;

	/** the referenced columns. */
	private String[] sReferencedColumnNames;

	/** whether the reference is connected. */
	private boolean bConnected = true;

	/**
	 * Creates a new instance of <code>ReferenceDefinition</code>.
	 * 
	 * @param pColumnNames the columns
	 * @param pReferencedDataBook the referenced book
	 * @param pReferencedColumnNames the referenced columns, in the same order
	 */
	public ReferenceDefinition(String[] pColumnNames, IDataBook pReferencedDataBook, String[] pReferencedColumnNames)
	{
		sColumnNames = pColumnNames;
		dbReferenced = pReferencedDataBook;
		sReferencedColumnNames = pReferencedColumnNames;
	}

	public String[] getColumnNames()
	{
		return sColumnNames;
	}

	public String[] getReferencedColumnNames()
	{
		return sReferencedColumnNames;
	}

	/**
	 * Gets the referenced column of a column.
	 * 
	 * @param pColumnName the column
	 * @return the referenced column or <code>null</code>
	 */
	public String getReferencedColumnName(String pColumnName)
	{
		int index = java.util.Arrays.asList(sColumnNames).indexOf(pColumnName);

		return index >= 0 ? sReferencedColumnNames[index] : null;
	}

	public IDataBook getReferencedDataBook()
	{
		return dbReferenced;
	}

	public void setReferencedDataBook(IDataBook pDataBook)
	{
		dbReferenced = pDataBook;
	}

	public boolean isConnected()
	{
		return bConnected;
	}

	public void setConnected()
	{
		bConnected = true;
	}

	public void setUnconnected()
	{
		bConnected = false;
	}
}
