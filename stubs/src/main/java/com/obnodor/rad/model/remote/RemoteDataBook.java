/* Stand-in for the framework's RemoteDataBook: a data book whose saved rows come from a data source; here an in-memory book that reads the rows of the data source's book of the same name. */
package com.obnodor.rad.model.remote;

import com.obnodor.rad.model.mem.MemDataBook;

import jvx.rad.model.IDataBook;
import jvx.rad.model.ModelException;

/**
 * A data book filled from its data source.
 */
public class RemoteDataBook extends MemDataBook
{
	/** whether changes are written back to the source. */
	private boolean bWritebackEnabled = true;

	/**
	 * Opens the book with the saved rows of the data source's other book of the same name.
	 * 
	 * @throws ModelException if the book can not be opened
	 */
	@Override
	public void open() throws ModelException
	{
		if (!isOpen() && getDataSource() != null)
		{
			for (IDataBook book : getDataSource().getDataBooks())
			{
				if (book != this && book.getName() != null && book.getName().equals(getName()))
				{
					rowDefinition = book.getRowDefinition();
					addStoredRows(book);
					break;
				}
			}
		}
		super.open();
	}

	/** Whether the filter is applied in memory instead of by the source; no caller sets it. */
	public boolean isMemFilter()
	{
		return false;
	}

	public boolean isWritebackEnabled()
	{
		return bWritebackEnabled;
	}

	public void setWritebackEnabled(boolean pEnabled)
	{
		bWritebackEnabled = pEnabled;
	}
}
