/* Stand-in for the framework's DataBookEvent: what happened to a data book, with the row before. */
package jvx.rad.model.event;

import jvx.rad.model.IDataBook;
import jvx.rad.model.IDataRow;

/**
 * A change of a data book.
 */
public class DataBookEvent
{
	/** The kinds of change. */
	public enum ChangedType
	{
		BEFORE_DELETING, BEFORE_DELETED, BEFORE_RESTORE, AFTER_DELETING, AFTER_DELETED, AFTER_INSERTING, AFTER_INSERTED, AFTER_UPDATED,
		AFTER_RELOAD, AFTER_ROW_SELECTED, AFTER_COLUMN_SELECTED, AFTER_SORT_CHANGED, OPENED, CLOSED
	}

	/** the changed book. */
	private IDataBook dbChanged;

	/** the kind of change. */
	private ChangedType type;

	/** the selected row before the change. */
	private IDataRow drOriginal;

	/** the selected row index after the change. */
	private int iNewSelectedRow;

	/**
	 * Creates a new instance of <code>DataBookEvent</code>.
	 * 
	 * @param pChangedDataBook the changed book
	 * @param pType the kind of change
	 * @param pOriginalDataRow the selected row before the change, or <code>null</code>
	 * @param pNewSelectedRow the selected row index after the change
	 */
	public DataBookEvent(IDataBook pChangedDataBook, ChangedType pType, IDataRow pOriginalDataRow, int pNewSelectedRow)
	{
		dbChanged = pChangedDataBook;
		type = pType;
		drOriginal = pOriginalDataRow;
		iNewSelectedRow = pNewSelectedRow;
	}

	public IDataBook getChangedDataBook()
	{
		return dbChanged;
	}

	public ChangedType getChangedType()
	{
		return type;
	}

	public IDataRow getOriginalDataRow()
	{
		return drOriginal;
	}

	public int getNewSelectedRow()
	{
		return iNewSelectedRow;
	}
}
