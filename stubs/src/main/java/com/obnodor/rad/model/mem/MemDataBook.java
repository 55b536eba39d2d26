/* Stand-in for the framework's MemDataBook: a data book that keeps its rows in memory, with editing states, filter, sort, master/detail (also self-joined trees), rights and events. */
package com.obnodor.rad.model.mem;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;

import jvx.rad.model.IChangeableDataRow;
import jvx.rad.model.IDataBook;
import jvx.rad.model.IDataPage;
import jvx.rad.model.IDataRow;
import jvx.rad.model.IDataSource;
import jvx.rad.model.IReadOnlyChecker;
import jvx.rad.model.IRowDefinition;
import jvx.rad.model.ModelException;
import jvx.rad.model.RowDefinition;
import jvx.rad.model.SortDefinition;
import jvx.rad.model.TreePath;
import jvx.rad.model.condition.ICondition;
import jvx.rad.model.event.DataBookEvent;
import jvx.rad.model.event.DataBookEvent.ChangedType;
import jvx.rad.model.event.DataBookHandler;
import jvx.rad.model.reference.ReferenceDefinition;

/**
 * A data book in memory. With write back level DATA_ROWS a change is saved when another row is selected.
 */
public class MemDataBook extends DataRow implements IDataBook, AutoCloseable
{
	/** row states. */
	private static final int INSERTING = 1;
	private static final int UPDATING = 2;
	private static final int DELETING = 3;

	/** the master values of a page that has no rows, because the master has no selected row. */
	private static final Object[] NO_ROWS = new Object[0];

	/** all rows. */
	private ArrayList<Row> alStorage = new ArrayList<Row>();

	/** the rows of the current page, <code>null</code> if they must be found again. */
	private ArrayList<Row> alPage;

	/** the selected row index. */
	private int iSelectedRow = -1;

	private String sName;
	private String sSelectedColumn;
	private boolean bOpen;
	private ICondition cFilter;
	private SortDefinition sdSort;
	private TreePath tpTreePath = TreePath.EMPTY;
	private SelectionMode selectionMode = SelectionMode.FIRST_ROW;
	private WriteBackIsolationLevel writeBackLevel = WriteBackIsolationLevel.DATA_ROWS;
	private boolean bDispatchEvents = true;
	private boolean bReadOnly;
	private boolean bUpdateEnabled = true;
	private boolean bSortDataRowOnSave = true;
	private ReferenceDefinition rdMaster;
	private ArrayList<IDataBook> alDetails = new ArrayList<IDataBook>();
	private IDataSource dataSource;

	/** the event handlers. */
	private EnumMap<ChangedType, DataBookHandler> emHandlers = new EnumMap<ChangedType, DataBookHandler>(ChangedType.class);

	/**
	 * A stored row with its change state.
	 */
	static final class Row extends DataRow implements IChangeableDataRow
	{
		/** the state. */
		private int iState;

		/** the values before the change. */
		private Object[] oaOriginal;

		/**
		 * Creates a new row.
		 * 
		 * @param pRowDefinition the row definition
		 */
		Row(IRowDefinition pRowDefinition)
		{
			super(pRowDefinition);
		}

		public boolean isInserting()
		{
			return iState == INSERTING;
		}

		public boolean isUpdating()
		{
			return iState == UPDATING;
		}

		public boolean isDeleting()
		{
			return iState == DELETING;
		}

		public boolean isChanged()
		{
			return iState != 0;
		}
	}

	/**
	 * A list of rows.
	 */
	private static final class Page implements IDataPage
	{
		/** the rows. */
		private List<Row> rows;

		/**
		 * Creates a page.
		 * 
		 * @param pRows the rows
		 */
		private Page(List<Row> pRows)
		{
			rows = pRows;
		}

		public int getRowCount()
		{
			return rows.size();
		}

		public IChangeableDataRow getDataRow(int pRowIndex)
		{
			return pRowIndex >= 0 && pRowIndex < rows.size() ? rows.get(pRowIndex) : null;
		}

		public int searchNext(ICondition pCondition) throws ModelException
		{
			return searchNext(pCondition, 0);
		}

		public int searchNext(ICondition pCondition, int pRowIndex) throws ModelException
		{
			for (int i = Math.max(0, pRowIndex); i < rows.size(); i++)
			{
				if (pCondition.isFulfilled(rows.get(i)))
				{
					return i;
				}
			}
			return -1;
		}

		public boolean isAllFetched()
		{
			return true;
		}

		public void fetchAll()
		{
		}
	}

	/**
	 * Creates a data book with an empty row definition.
	 */
	public MemDataBook()
	{
		this(new RowDefinition());
	}

	/**
	 * Creates a new instance of <code>MemDataBook</code>.
	 * 
	 * @param pRowDefinition the row definition
	 */
	public MemDataBook(IRowDefinition pRowDefinition)
	{
		super(pRowDefinition);
	}

	public String getName()
	{
		return sName;
	}

	public void setName(String pName)
	{
		sName = pName;
	}

	public IDataSource getDataSource()
	{
		return dataSource;
	}

	public void setDataSource(IDataSource pDataSource)
	{
		dataSource = pDataSource;
	}

	/**
	 * Opens the book and registers it with its data source.
	 * 
	 * @throws ModelException if the book can not be opened
	 */
	public void open() throws ModelException
	{
		if (!bOpen)
		{
			bOpen = true;

			if (dataSource != null)
			{
				dataSource.addDataBook(this);
			}
			reloadPage();
			fire(ChangedType.OPENED, null);
		}
	}

	public boolean isOpen()
	{
		return bOpen;
	}

	public boolean isOutOfSync()
	{
		return alPage == null;
	}

	public void close()
	{
		if (bOpen)
		{
			bOpen = false;

			if (rdMaster != null && rdMaster.getReferencedDataBook() != null && !isSelfJoined())
			{
				rdMaster.getReferencedDataBook().removeDetailDataBook(this);
			}
			try
			{
				fire(ChangedType.CLOSED, null);
			}
			catch (ModelException e)
			{
				// closed anyway
			}
		}
	}

	/**
	 * Adds rows as saved rows, as if they were read from a data source.
	 * 
	 * @param pRows the rows
	 * @throws ModelException if a value can not be read
	 */
	protected void addStoredRows(IDataPage pRows) throws ModelException
	{
		for (int i = 0; i < pRows.getRowCount(); i++)
		{
			Row row = new Row(rowDefinition);

			row.setValues(null, pRows.getDataRow(i).getValues(null));
			alStorage.add(row);
		}
		reloadPage();
	}

	// ---- rows and pages ----

	/**
	 * Gets the master values that the rows of a page have.
	 * 
	 * @param pTreePath the tree path of the page
	 * @return the values, <code>null</code> for no master or {@link #NO_ROWS}
	 * @throws ModelException if a value can not be read
	 */
	private Object[] getMasterValues(TreePath pTreePath) throws ModelException
	{
		if (rdMaster == null || rdMaster.getReferencedDataBook() == null)
		{
			return null;
		}
		if (isSelfJoined())
		{
			if (pTreePath.length() == 0)
			{
				return new Object[rdMaster.getColumnNames().length];
			}
			List<Row> parent = getRows(pTreePath.getParentPath());
			int index = pTreePath.getLast();

			return index < parent.size() ? parent.get(index).getValues(rdMaster.getReferencedColumnNames()) : NO_ROWS;
		}
		IDataBook master = rdMaster.getReferencedDataBook();

		return master.getSelectedRow() >= 0 ? master.getValues(rdMaster.getReferencedColumnNames()) : NO_ROWS;
	}

	/**
	 * Finds the rows of a page: those of the master values that fulfill the filter, sorted.
	 * 
	 * @param pTreePath the tree path of the page
	 * @return the rows
	 * @throws ModelException if a value can not be read
	 */
	private ArrayList<Row> getRows(TreePath pTreePath) throws ModelException
	{
		Object[] master = getMasterValues(pTreePath);
		ArrayList<Row> rows = new ArrayList<Row>();

		if (master != NO_ROWS)
		{
			for (Row row : alStorage)
			{
				if ((master == null || equalValues(row.getValues(rdMaster.getColumnNames()), master)) 
					&& (cFilter == null || cFilter.isFulfilled(row)))
				{
					rows.add(row);
				}
			}
			sort(rows);
		}
		return rows;
	}

	/**
	 * Compares value arrays.
	 * 
	 * @param pFirst the first values
	 * @param pSecond the second values
	 * @return <code>true</code> if equal
	 */
	private static boolean equalValues(Object[] pFirst, Object[] pSecond)
	{
		for (int i = 0; i < pFirst.length; i++)
		{
			if (!same(pFirst[i], pSecond[i]))
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * Sorts rows by the sort definition; <code>null</code> values first.
	 * 
	 * @param pRows the rows
	 * @throws ModelException if a column does not exist
	 */
	@SuppressWarnings({"unchecked", "rawtypes"})
	private void sort(List<Row> pRows) throws ModelException
	{
		if (sdSort == null)
		{
			return;
		}
		String[] columns = sdSort.getColumns();
		int[] index = new int[columns.length];

		for (int i = 0; i < columns.length; i++)
		{
			index[i] = index(columns[i]);
		}
		pRows.sort((a, b) ->
		{
			for (int i = 0; i < index.length; i++)
			{
				Object va = a.raw()[index[i]];
				Object vb = b.raw()[index[i]];
				int result = va == null ? (vb == null ? 0 : -1) : vb == null ? 1 : ((Comparable)va).compareTo(vb);

				if (result != 0)
				{
					return sdSort.isAscending()[i] ? result : -result;
				}
			}
			return 0;
		});
	}

	/**
	 * Gets the rows of the current page.
	 * 
	 * @return the rows
	 * @throws ModelException if a value can not be read
	 */
	private ArrayList<Row> page() throws ModelException
	{
		if (alPage == null)
		{
			alPage = getRows(tpTreePath);
		}
		return alPage;
	}

	/**
	 * Gets the selected row.
	 * 
	 * @return the row or <code>null</code>
	 * @throws ModelException if a value can not be read
	 */
	private Row selected() throws ModelException
	{
		return iSelectedRow >= 0 ? page().get(iSelectedRow) : null;
	}

	/**
	 * Finds the rows of the current page again and selects by the selection mode.
	 * 
	 * @throws ModelException if a value can not be read
	 */
	private void reloadPage() throws ModelException
	{
		Row previous = iSelectedRow >= 0 && alPage != null ? alPage.get(iSelectedRow) : null;

		alPage = null;

		if (selectionMode == SelectionMode.CURRENT_ROW)
		{
			iSelectedRow = page().indexOf(previous);
		}
		else
		{
			iSelectedRow = selectionMode == SelectionMode.FIRST_ROW && !page().isEmpty() ? 0 : -1;
		}
	}

	/**
	 * Removes a row from the book.
	 * 
	 * @param pRow the row
	 * @param pSelectPrevious whether the row before is selected, else the row after
	 * @throws ModelException if a value can not be read
	 */
	private void remove(Row pRow, boolean pSelectPrevious) throws ModelException
	{
		int index = page().indexOf(pRow);

		alPage.remove(pRow);
		alStorage.remove(pRow);

		iSelectedRow = Math.min(pSelectPrevious ? Math.max(index - 1, 0) : index, alPage.size() - 1);
	}

	/**
	 * Tells the details, the listeners and the controls about a change.
	 * 
	 * @param pType the kind of change
	 * @param pOriginal the row before the change or <code>null</code>
	 * @throws ModelException if a listener fails
	 */
	private void fire(ChangedType pType, IDataRow pOriginal) throws ModelException
	{
		notifyDetails();

		if (bDispatchEvents)
		{
			DataBookHandler handler = emHandlers.get(pType);

			if (handler != null)
			{
				try
				{
					handler.dispatchEvent(new DataBookEvent(this, pType, pOriginal, iSelectedRow));
				}
				catch (Throwable th)
				{
					throw th instanceof ModelException ? (ModelException)th : new ModelException(pType + " failed!", th);
				}
			}
			notifyControls();
		}
	}

	/**
	 * Reloads the detail books, because the master row changed.
	 * 
	 * @throws ModelException if a detail can not be saved
	 */
	private void notifyDetails() throws ModelException
	{
		for (IDataBook detail : getDetailDataBooks())
		{
			if (detail instanceof MemDataBook && ((MemDataBook)detail).rdMaster.isConnected())
			{
				MemDataBook book = (MemDataBook)detail;

				if (book.writeBackLevel == WriteBackIsolationLevel.DATA_ROWS)
				{
					book.saveSelectedRow();
				}
				book.reloadPage();
				book.fire(ChangedType.AFTER_RELOAD, null);
			}
		}
	}

	@Override
	protected void valuesChanged(String[] pChangedColumnNames) throws ModelException
	{
		if (bDispatchEvents)
		{
			super.valuesChanged(pChangedColumnNames);
		}
		notifyDetails();
	}

	// ---- the book as the selected row ----

	@Override
	protected Object[] getStorage() throws ModelException
	{
		Row row = selected();

		return row != null ? row.raw() : new Object[rowDefinition.getColumnCount()];
	}

	@Override
	protected Object[] getStorageForWrite() throws ModelException
	{
		Row row = selected();

		if (row == null)
		{
			throw new ModelException("No selected row!");
		}
		if (bReadOnly)
		{
			throw new ModelException("Data book '" + sName + "' is read only!");
		}
		if (row.iState == 0)
		{
			if (!bUpdateEnabled)
			{
				throw new ModelException("Update is not allowed!");
			}
			row.oaOriginal = row.raw().clone();
			row.iState = UPDATING;
		}
		return row.raw();
	}

	public boolean isInserting()
	{
		return getState() == INSERTING;
	}

	public boolean isUpdating()
	{
		return getState() == UPDATING;
	}

	public boolean isDeleting()
	{
		return getState() == DELETING;
	}

	public boolean isChanged()
	{
		return getState() != 0;
	}

	/**
	 * Gets the state of the selected row.
	 * 
	 * @return the state, 0 if unchanged or none is selected
	 */
	private int getState()
	{
		return iSelectedRow >= 0 && alPage != null ? alPage.get(iSelectedRow).iState : 0;
	}

	public boolean isDetailChanged() throws ModelException
	{
		for (IDataBook detail : getDetailDataBooks())
		{
			if (detail.isChanged() || detail.isDetailChanged())
			{
				return true;
			}
		}
		return false;
	}

	// ---- the page ----

	public int getRowCount() throws ModelException
	{
		return page().size();
	}

	public IChangeableDataRow getDataRow(int pRowIndex) throws ModelException
	{
		return new Page(page()).getDataRow(pRowIndex);
	}

	public int searchNext(ICondition pCondition) throws ModelException
	{
		return searchNext(pCondition, 0);
	}

	public int searchNext(ICondition pCondition, int pRowIndex) throws ModelException
	{
		return new Page(page()).searchNext(pCondition, pRowIndex);
	}

	public boolean isAllFetched()
	{
		return true;
	}

	public void fetchAll()
	{
	}

	public IDataPage getDataPage() throws ModelException
	{
		return new Page(page());
	}

	public IDataPage getDataPage(TreePath pTreePath) throws ModelException
	{
		return new Page(pTreePath.equals(tpTreePath) ? page() : getRows(pTreePath));
	}

	public TreePath getTreePath()
	{
		return tpTreePath;
	}

	public void setTreePath(TreePath pTreePath) throws ModelException
	{
		TreePath path = pTreePath != null ? pTreePath : TreePath.EMPTY;

		if (!path.equals(tpTreePath))
		{
			saveIfDataRows();
			tpTreePath = path;
			reloadPage();
			fire(ChangedType.AFTER_RELOAD, null);
		}
	}

	// ---- selection ----

	public int getSelectedRow()
	{
		return iSelectedRow;
	}

	public void setSelectedRow(int pRowIndex) throws ModelException
	{
		ArrayList<Row> rows = page();
		Row target = pRowIndex >= 0 && pRowIndex < rows.size() ? rows.get(pRowIndex) : null;

		if (target != selected())
		{
			IDataRow original = iSelectedRow >= 0 ? createDataRow(null) : null;

			saveIfDataRows();
			iSelectedRow = page().indexOf(target);
			fire(ChangedType.AFTER_ROW_SELECTED, original);
		}
	}

	public String getSelectedColumn()
	{
		return sSelectedColumn;
	}

	public void setSelectedColumn(String pColumnName) throws ModelException
	{
		if (pColumnName != null)
		{
			index(pColumnName);
		}
		sSelectedColumn = pColumnName;
		fire(ChangedType.AFTER_COLUMN_SELECTED, null);
	}

	public SelectionMode getSelectionMode()
	{
		return selectionMode;
	}

	public void setSelectionMode(SelectionMode pSelectionMode)
	{
		selectionMode = pSelectionMode;
	}

	public WriteBackIsolationLevel getWritebackIsolationLevel()
	{
		return writeBackLevel;
	}

	public void setWritebackIsolationLevel(WriteBackIsolationLevel pLevel)
	{
		writeBackLevel = pLevel;
	}

	public boolean isDispatchEventsEnabled()
	{
		return bDispatchEvents;
	}

	public void setDispatchEventsEnabled(boolean pEnabled)
	{
		bDispatchEvents = pEnabled;
	}

	public ICondition getFilter()
	{
		return cFilter;
	}

	public void setFilter(ICondition pFilter) throws ModelException
	{
		saveIfDataRows();
		ICondition cOld = cFilter;
		ArrayList<Row> alOld = alPage;
		int iOld = iSelectedRow;
		cFilter = pFilter;
		try
		{
			reloadPage();
		}
		catch (ModelException me)
		{
			// a filter that fails (e.g. an unknown column) is refused, the rows stay
			cFilter = cOld;
			alPage = alOld;
			iSelectedRow = iOld;
			throw me;
		}
		fire(ChangedType.AFTER_RELOAD, null);
	}

	public SortDefinition getSort()
	{
		return sdSort;
	}

	public void setSort(SortDefinition pSort) throws ModelException
	{
		Row row = selected();

		for (int i = 0; pSort != null && i < pSort.getColumns().length; i++)
		{
			index(pSort.getColumns()[i]);
		}
		sdSort = pSort;
		sort(page());
		iSelectedRow = alPage.indexOf(row);
		fire(ChangedType.AFTER_SORT_CHANGED, null);
		// the rows stand in a new order, the selected one too
		fire(ChangedType.AFTER_RELOAD, null);
	}

	// ---- editing ----

	/**
	 * Saves the selected row if changes are written back per row.
	 * 
	 * @throws ModelException if saving fails
	 */
	private void saveIfDataRows() throws ModelException
	{
		if (writeBackLevel == WriteBackIsolationLevel.DATA_ROWS)
		{
			saveSelectedRow();
		}
	}

	public int insert(boolean pBeforeRow) throws ModelException
	{
		if (bReadOnly)
		{
			throw new ModelException("Insert is not allowed!");
		}
		saveIfDataRows();

		Object[] master = getMasterValues(tpTreePath);

		if (master == NO_ROWS)
		{
			throw new ModelException("The master data book has no selected row!");
		}
		Row row = new Row(rowDefinition);

		row.iState = INSERTING;

		if (master != null)
		{
			row.setValues(rdMaster.getColumnNames(), master);
		}
		int index = iSelectedRow < 0 ? (pBeforeRow ? 0 : page().size()) : (pBeforeRow ? iSelectedRow : iSelectedRow + 1);

		page().add(index, row);
		alStorage.add(row);
		iSelectedRow = index;

		fire(ChangedType.AFTER_INSERTING, null);

		return index;
	}

	public void delete() throws ModelException
	{
		Row row = selected();

		if (row == null)
		{
			throw new ModelException("No selected row!");
		}
		if (bReadOnly)
		{
			throw new ModelException("Delete is not allowed!");
		}
		fire(ChangedType.BEFORE_DELETING, null);
		if (row.iState == INSERTING)
		{
			remove(row, false);
			fire(ChangedType.AFTER_DELETED, row);
		}
		else
		{
			if (row.oaOriginal == null)
			{
				row.oaOriginal = row.raw().clone();
			}
			row.iState = DELETING;
			fire(ChangedType.AFTER_DELETING, null);
			saveIfDataRows();
		}
	}

	public void saveSelectedRow() throws ModelException
	{
		Row row = selected();

		if (row != null && row.iState != 0)
		{
			int state = row.iState;

			if (state == DELETING)
			{
				fire(ChangedType.BEFORE_DELETED, null);
				remove(row, false);
				row.iState = 0;
				fire(ChangedType.AFTER_DELETED, row);
			}
			else
			{
				DataRow original = new DataRow(rowDefinition);

				if (row.oaOriginal != null)
				{
					original.setValues(null, row.oaOriginal);
				}
				row.iState = 0;
				row.oaOriginal = null;

				if (bSortDataRowOnSave)
				{
					sort(alPage);
					iSelectedRow = alPage.indexOf(row);
				}
				fire(state == INSERTING ? ChangedType.AFTER_INSERTED : ChangedType.AFTER_UPDATED, original);
			}
		}
	}

	public void saveAllRows() throws ModelException
	{
		Row current = selected();

		for (Row row : new ArrayList<Row>(page()))
		{
			if (row.iState != 0)
			{
				iSelectedRow = page().indexOf(row);
				saveSelectedRow();
			}
		}
		iSelectedRow = page().indexOf(current);
	}

	public void reload() throws ModelException
	{
		saveIfDataRows();
		reloadPage();
		fire(ChangedType.AFTER_RELOAD, null);
	}

	public void restoreSelectedRow() throws ModelException
	{
		Row row = selected();

		if (row != null && row.iState != 0)
		{
			fire(ChangedType.BEFORE_RESTORE, null);

			if (row.iState == INSERTING)
			{
				remove(row, true);
			}
			else
			{
				System.arraycopy(row.oaOriginal, 0, row.raw(), 0, row.oaOriginal.length);
				row.iState = 0;
				row.oaOriginal = null;
			}
			notifyDetails();
			notifyControls();
		}
	}

	public void restoreAllRows() throws ModelException
	{
		Row current = selected();

		for (Row row : new ArrayList<Row>(page()))
		{
			if (row.iState != 0)
			{
				iSelectedRow = page().indexOf(row);
				restoreSelectedRow();
			}
		}
		if (page().contains(current))
		{
			iSelectedRow = page().indexOf(current);
		}
	}

	// ---- rights ----

	public boolean isReadOnly()
	{
		return bReadOnly;
	}

	public void setReadOnly(boolean pReadOnly) throws ModelException
	{
		bReadOnly = pReadOnly;
		notifyControls();
	}

	/** No caller disables insert or delete, so both stay enabled. */
	public boolean isInsertEnabled()
	{
		return true;
	}

	public boolean isUpdateEnabled()
	{
		return bUpdateEnabled;
	}

	public void setUpdateEnabled(boolean pEnabled)
	{
		bUpdateEnabled = pEnabled;
	}

	public boolean isDeleteEnabled()
	{
		return true;
	}

	public boolean isInsertAllowed() throws ModelException
	{
		return bOpen && !bReadOnly && getMasterValues(tpTreePath) != NO_ROWS;
	}

	public boolean isUpdateAllowed() throws ModelException
	{
		return bOpen && !bReadOnly && (bUpdateEnabled || isInserting()) && iSelectedRow >= 0;
	}

	public boolean isDeleteAllowed() throws ModelException
	{
		return bOpen && !bReadOnly && iSelectedRow >= 0;
	}

	/** No caller sets a read-only checker, so there is none. */
	public IReadOnlyChecker getReadOnlyChecker()
	{
		return null;
	}

	public boolean isAdditionalDataRowVisible()
	{
		return false;
	}

	public boolean isSortDataRowOnSave()
	{
		return bSortDataRowOnSave;
	}

	public void setSortDataRowOnSave(boolean pSort)
	{
		bSortDataRowOnSave = pSort;
	}

	// ---- master and details ----

	public ReferenceDefinition getMasterReference()
	{
		return rdMaster;
	}

	/**
	 * Sets the master reference; the book becomes a detail of the referenced book.
	 * 
	 * @param pReference the reference, its referenced book may be this book (a tree)
	 */
	public void setMasterReference(ReferenceDefinition pReference)
	{
		rdMaster = pReference;

		if (pReference != null && pReference.getReferencedDataBook() != null && !isSelfJoined())
		{
			pReference.getReferencedDataBook().addDetailDataBook(this);
		}
	}

	public boolean isSelfJoined()
	{
		return rdMaster != null && rdMaster.getReferencedDataBook() == this;
	}

	public IDataBook getRootDataBook()
	{
		return rdMaster == null || rdMaster.getReferencedDataBook() == null || isSelfJoined() ? this : rdMaster.getReferencedDataBook().getRootDataBook();
	}

	public IDataBook[] getDetailDataBooks()
	{
		return alDetails.toArray(new IDataBook[alDetails.size()]);
	}

	public void addDetailDataBook(IDataBook pDataBook)
	{
		if (!alDetails.contains(pDataBook))
		{
			alDetails.add(pDataBook);
		}
	}

	public void removeDetailDataBook(IDataBook pDataBook)
	{
		alDetails.remove(pDataBook);
	}

	// ---- events ----

	/**
	 * Gets the handler of a kind of change.
	 * 
	 * @param pType the kind of change
	 * @return the handler
	 */
	private DataBookHandler handler(ChangedType pType)
	{
		return emHandlers.computeIfAbsent(pType, t -> new DataBookHandler());
	}

	public DataBookHandler eventBeforeDeleting()
	{
		return handler(ChangedType.BEFORE_DELETING);
	}

	public DataBookHandler eventBeforeDeleted()
	{
		return handler(ChangedType.BEFORE_DELETED);
	}

	public DataBookHandler eventBeforeRestore()
	{
		return handler(ChangedType.BEFORE_RESTORE);
	}

	public DataBookHandler eventAfterDeleting()
	{
		return handler(ChangedType.AFTER_DELETING);
	}

	public DataBookHandler eventAfterDeleted()
	{
		return handler(ChangedType.AFTER_DELETED);
	}

	public DataBookHandler eventAfterInserting()
	{
		return handler(ChangedType.AFTER_INSERTING);
	}

	public DataBookHandler eventAfterInserted()
	{
		return handler(ChangedType.AFTER_INSERTED);
	}

	public DataBookHandler eventAfterUpdated()
	{
		return handler(ChangedType.AFTER_UPDATED);
	}

	public DataBookHandler eventAfterReload()
	{
		return handler(ChangedType.AFTER_RELOAD);
	}

	public DataBookHandler eventAfterRowSelected()
	{
		return handler(ChangedType.AFTER_ROW_SELECTED);
	}

	public DataBookHandler eventAfterColumnSelected()
	{
		return handler(ChangedType.AFTER_COLUMN_SELECTED);
	}

	public DataBookHandler eventAfterSortChanged()
	{
		return handler(ChangedType.AFTER_SORT_CHANGED);
	}

	public DataBookHandler eventOpened()
	{
		return handler(ChangedType.OPENED);
	}

	public DataBookHandler eventClosed()
	{
		return handler(ChangedType.CLOSED);
	}
}
