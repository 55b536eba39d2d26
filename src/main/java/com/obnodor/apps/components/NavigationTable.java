package com.obnodor.apps.components;

import java.nio.charset.StandardCharsets;

import jvx.rad.application.ApplicationUtil;
import jvx.rad.genui.container.UIToolBarPanel;
import jvx.rad.genui.control.UITable;
import jvx.rad.io.FileHandle;
import jvx.rad.model.IDataBook;
import jvx.rad.model.IRowDefinition;
import jvx.rad.model.ModelException;
import jvx.rad.model.ui.ITableControl;
import jvx.rad.ui.IComponent;

/**
 * The <code>NavigationTable</code> is a table of a data book with a tool bar to delete the selected row and to
 * export the rows. Buttons bound to the same book leave delete and export to it.
 */
public class NavigationTable extends UIToolBarPanel implements ITableControl
{
	/** the table of the book's rows. */
	private transient UITable table = new UITable();

	/** the data book. */
	private transient IDataBook dataBook;

	/** whether delete is offered. */
	private transient boolean bDeleteVisible = true;

	/** whether export is offered. */
	private transient boolean bExportVisible = true;

	/** whether the tool bar is shown. */
	private transient boolean bToolBarVisible = true;

	/**
	 * Creates a new instance of <code>NavigationTable</code>.
	 */
	public NavigationTable()
	{
		addStyleNames("appsnavigationtable");
		add(table);
	}

	/**
	 * Creates a new instance of <code>NavigationTable</code>.
	 * 
	 * @param pDataBook the data book
	 */
	public NavigationTable(IDataBook pDataBook)
	{
		this();
		setDataBook(pDataBook);
	}

	/**
	 * Exports all rows of a data book as CSV file (column labels in the first line) to the user.
	 * 
	 * @param pComponent a component of the launcher that offers the file
	 * @param pDataBook the data book
	 * @throws Throwable if the rows can't be read or the file can't be offered
	 */
	public static void export(IComponent pComponent, IDataBook pDataBook) throws Throwable
	{
		IRowDefinition rowdef = pDataBook.getRowDefinition();
		String[] columns = rowdef.getColumnNames();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < columns.length; i++)
		{
			sb.append(i > 0 ? ";" : "").append(csv(rowdef.getColumnDefinition(columns[i]).getLabel()));
		}
		pDataBook.fetchAll();
		for (int row = 0; row < pDataBook.getRowCount(); row++)
		{
			sb.append("\n");
			for (int i = 0; i < columns.length; i++)
			{
				sb.append(i > 0 ? ";" : "").append(csv(pDataBook.getDataRow(row).getValueAsString(columns[i])));
			}
		}
		ApplicationUtil.getLauncher(pComponent).saveFileHandle(new FileHandle(pDataBook.getName() + ".csv", sb.toString().getBytes(StandardCharsets.UTF_8)), null);
	}

	/**
	 * Quotes a CSV value if it holds a separator, quote or line break.
	 * 
	 * @param pValue the value
	 * @return the CSV value
	 */
	private static String csv(String pValue)
	{
		if (pValue == null)
		{
			return "";
		}
		return pValue.matches("(?s).*[;\"\n].*") ? "\"" + pValue.replace("\"", "\"\"") + "\"" : pValue;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void addNotify()
	{
		super.addNotify();
		if (dataBook != null)
		{
			dataBook.addControl(this);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void removeNotify()
	{
		super.removeNotify();
		if (dataBook != null)
		{
			dataBook.removeControl(this);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public IDataBook getDataBook()
	{
		return dataBook;
	}

	/**
	 * Sets the data book.
	 * 
	 * @param pDataBook the data book
	 */
	public void setDataBook(IDataBook pDataBook)
	{
		if (dataBook != null && isNotified())
		{
			dataBook.removeControl(this);
		}
		dataBook = pDataBook;
		table.setDataBook(pDataBook);
		if (dataBook != null && isNotified())
		{
			dataBook.addControl(this);
		}
	}

	/**
	 * Gets whether the selected row can be deleted: delete is offered, and the book is open, writable, allows
	 * deletes and has a selected row.
	 * 
	 * @return whether delete is enabled
	 * @throws ModelException if the book can't tell
	 */
	public boolean isDeleteEnabled() throws ModelException
	{
		return bDeleteVisible && dataBook != null && dataBook.isOpen() && !dataBook.isReadOnly() && dataBook.isDeleteAllowed()
			   && dataBook.getSelectedRow() >= 0;
	}

	/**
	 * Gets whether the rows can be exported: export is offered and the book is open.
	 * 
	 * @return whether export is enabled
	 */
	public boolean isExportEnabled()
	{
		return bExportVisible && dataBook != null && dataBook.isOpen();
	}

	/**
	 * Gets whether delete is offered.
	 * 
	 * @return whether delete is visible
	 */
	public boolean isDeleteVisible()
	{
		return bDeleteVisible;
	}

	/**
	 * Sets whether delete is offered.
	 * 
	 * @param pVisible whether delete is visible
	 */
	public void setDeleteVisible(boolean pVisible)
	{
		bDeleteVisible = pVisible;
	}

	/**
	 * Gets whether export is offered.
	 * 
	 * @return whether export is visible
	 */
	public boolean isExportVisible()
	{
		return bExportVisible;
	}

	/**
	 * Gets whether the tool bar is shown.
	 * 
	 * @return whether the tool bar is visible
	 */
	public boolean isToolBarVisible()
	{
		return bToolBarVisible;
	}

	/**
	 * Deletes the selected row, if delete is enabled.
	 * 
	 * @throws Exception if the row can't be deleted
	 */
	public void doDelete() throws Exception
	{
		if (isDeleteEnabled())
		{
			dataBook.delete();
		}
	}

	/**
	 * Exports the rows, if export is enabled.
	 * 
	 * @throws Throwable if the export fails
	 */
	public void doExport() throws Throwable
	{
		if (isExportEnabled())
		{
			export(this, dataBook);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public void notifyRepaint()
	{
		// the client shows the rows of the book itself
	}

	/**
	 * {@inheritDoc}
	 */
	public void saveEditing() throws ModelException
	{
		// the table keeps no edits of its own
	}

	/**
	 * {@inheritDoc}
	 */
	public void cancelEditing()
	{
		// the table keeps no edits of its own
	}

}	// NavigationTable
