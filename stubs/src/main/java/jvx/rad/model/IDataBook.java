/* Stand-in for the framework's IDataBook: a list of rows with a selected row, editing, filter, sort, master/detail and events. */
package jvx.rad.model;

import jvx.rad.model.condition.ICondition;
import jvx.rad.model.event.DataBookHandler;
import jvx.rad.model.reference.ReferenceDefinition;

/**
 * A data book: rows, the selected row, editing and events. The book itself is the selected row.
 */
public interface IDataBook extends IChangeableDataRow, IDataPage
{
	/** What is selected when the rows change. */
	public enum SelectionMode
	{
		/** the first row. */
		FIRST_ROW,
		/** the row selected before, if still there. */
		CURRENT_ROW,
		/** no row. */
		DESELECTED
	}

	/** When changes are written back. */
	public enum WriteBackIsolationLevel
	{
		/** when another row is selected. */
		DATA_ROWS,
		/** only on an explicit save. */
		DATASOURCE
	}

	public String getName();

	public boolean isOpen();

	public boolean isOutOfSync();

	public IDataSource getDataSource();

	public int getSelectedRow() throws ModelException;

	public void setSelectedRow(int pRowIndex) throws ModelException;

	public String getSelectedColumn();

	public void setSelectedColumn(String pColumnName) throws ModelException;

	public SelectionMode getSelectionMode();

	public void setSelectionMode(SelectionMode pSelectionMode);

	public WriteBackIsolationLevel getWritebackIsolationLevel();

	public void setWritebackIsolationLevel(WriteBackIsolationLevel pLevel);

	public boolean isDispatchEventsEnabled();

	public void setDispatchEventsEnabled(boolean pEnabled);

	public ICondition getFilter();

	public void setFilter(ICondition pFilter) throws ModelException;

	public SortDefinition getSort();

	public void setSort(SortDefinition pSort) throws ModelException;

	public int insert(boolean pBeforeRow) throws ModelException;

	public void delete() throws ModelException;

	public void saveSelectedRow() throws ModelException;

	public void restoreSelectedRow() throws ModelException;

	public void saveAllRows() throws ModelException;

	public void restoreAllRows() throws ModelException;

	public void reload() throws ModelException;

	public boolean isDetailChanged() throws ModelException;

	public boolean isReadOnly();

	public void setReadOnly(boolean pReadOnly) throws ModelException;

	public boolean isInsertEnabled();

	public boolean isUpdateEnabled();

	public void setUpdateEnabled(boolean pEnabled);

	public boolean isDeleteEnabled();

	public boolean isInsertAllowed() throws ModelException;

	public boolean isUpdateAllowed() throws ModelException;

	public boolean isDeleteAllowed() throws ModelException;

	public IReadOnlyChecker getReadOnlyChecker();

	public boolean isAdditionalDataRowVisible();

	public ReferenceDefinition getMasterReference();

	public boolean isSelfJoined();

	public IDataBook getRootDataBook();

	public IDataBook[] getDetailDataBooks();

	public void addDetailDataBook(IDataBook pDataBook);

	public void removeDetailDataBook(IDataBook pDataBook);

	public IDataPage getDataPage() throws ModelException;

	public IDataPage getDataPage(TreePath pTreePath) throws ModelException;

	public TreePath getTreePath();

	public void setTreePath(TreePath pTreePath) throws ModelException;

	public DataBookHandler eventBeforeDeleting();

	public DataBookHandler eventBeforeDeleted();

	public DataBookHandler eventBeforeRestore();

	public DataBookHandler eventAfterDeleting();

	public DataBookHandler eventAfterDeleted();

	public DataBookHandler eventAfterInserting();

	public DataBookHandler eventAfterInserted();

	public DataBookHandler eventAfterUpdated();

	public DataBookHandler eventAfterReload();

	public DataBookHandler eventAfterRowSelected();

	public DataBookHandler eventAfterColumnSelected();

	public DataBookHandler eventAfterSortChanged();

	public DataBookHandler eventOpened();

	public DataBookHandler eventClosed();
}
