package com.obnodor.apps.util;

import com.obnodor.rad.genui.celleditor.UIDynamicCellEditor;
import com.obnodor.rad.model.Filter;
import com.obnodor.rad.model.mem.DataRow;
import com.obnodor.rad.model.mem.MemDataBook;
import com.obnodor.rad.model.remote.RemoteDataBook;
import com.obnodor.util.ArrayUtil;
import com.obnodor.util.type.CommonUtil;
import com.obnodor.util.type.DateUtil;
import com.obnodor.util.type.NumberUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.UUID;

import jvx.rad.genui.UIComponent;
import jvx.rad.genui.celleditor.UICellEditor;
import jvx.rad.io.IFileHandle;
import jvx.rad.model.IChangeableDataRow;
import jvx.rad.model.IDataBook;
import jvx.rad.model.IDataBook.SelectionMode;
import jvx.rad.model.IDataBook.WriteBackIsolationLevel;
import jvx.rad.model.IDataPage;
import jvx.rad.model.IDataRow;
import jvx.rad.model.IDataSource;
import jvx.rad.model.IRowDefinition;
import jvx.rad.model.ModelException;
import jvx.rad.model.SortDefinition;
import jvx.rad.model.TreePath;
import jvx.rad.model.TreePathFinder;
import jvx.rad.model.condition.Equals;
import jvx.rad.model.condition.ICondition;
import jvx.rad.model.condition.Like;
import jvx.rad.model.datatype.IDataType;
import jvx.rad.model.event.DataBookEvent;
import jvx.rad.model.event.DataRowEvent;
import jvx.rad.model.reference.ReferenceDefinition;
import jvx.rad.model.ui.ICellEditor;
import jvx.rad.model.ui.IControl;
import jvx.rad.model.ui.IEditorControl;
import jvx.rad.model.ui.ITableControl;
import jvx.rad.type.bean.Bean;
import jvx.rad.type.bean.BeanType;
import jvx.rad.type.bean.IBean;
import jvx.rad.ui.celleditor.IDateCellEditor;
import jvx.rad.ui.celleditor.ILinkedCellEditor;
import jvx.rad.ui.celleditor.INumberCellEditor;

/**
 *
 * Utility for common {@link IDataBook} tasks.
 *
 */
public class DataBookUtil
{

    /**
     * instance of a DatabookUtil
     */
	private static DataBookUtil instance = null;

	/**
     * the stored selections per data book
     */
	private static IdentityHashMap<IDataBook, TreePathFinder> storedSelections = null;

	/**
     * the stored filters per data book
     */
	private static IdentityHashMap<IDataBook, ICondition> storedFilter = null;

	/**
     * the queued selections per data book
     */
	private static IdentityHashMap<IDataBook, List<Object>> storedSelectionsQueue = null;

	/**
	 * Creates a new instance of <code>DataBookUtil</code>.
	 */
	protected DataBookUtil()
	{
	}

	/**
	 * Sets the selected row to the next row having a special value within the given column.
	 * 
	 * @param pVariable the column definition
	 * @param pValue the value
	 * @throws ModelException if no row was found
	 */
	public static void selectRowHavingValue(Var pVariable, Object pValue) throws ModelException
	{
		// Rows that are not books are ignored. A failed search's negative index is passed on to
		// setSelectedRow unchanged.
		if (pVariable.getDataRow() instanceof IDataBook)
		{
			((IDataBook)pVariable.getDataRow()).setSelectedRow(((IDataBook)pVariable.getDataRow()).searchNext(new Equals(pVariable.getColumnName(), pValue)));
		}
	}
	
	/**
	 * Selects the last inserted row.
	 * 
	 * @param pDataBook the data book
	 * @throws ModelException if an error occurred
	 */
	public static void selectLastInsertedRow(IDataBook pDataBook) throws ModelException
	{
	    // The sort and selection mode are kept so they can be put back after the temporary sort.
	    SortDefinition sdOld = pDataBook.getSort();
	    SelectionMode smOld = pDataBook.getSelectionMode();
	    
	    boolean bDispatchEventsEnabled = pDataBook.isDispatchEventsEnabled();
	    
	    try
	    {
	        // Dispatching stays off during the temporary sort and selection, and the finally block
	        // always puts it back.
	        pDataBook.setDispatchEventsEnabled(false);
	        
	        pDataBook.setSelectionMode(SelectionMode.CURRENT_ROW);
	        // Sorting by the primary key in descending order puts the row with the largest key at
	        // index 0. That row is taken as the last inserted one.
	        pDataBook.setSort(new SortDefinition(false, pDataBook.getRowDefinition().getPrimaryKeyColumnNames()));
	 
	        pDataBook.setSelectedRow(0); 
	    }
	    finally
	    {
	        pDataBook.setSort(sdOld);
	        pDataBook.setSelectionMode(smOld);
            pDataBook.setDispatchEventsEnabled(bDispatchEventsEnabled);
	    }
	}

	/**
	 * Hides the column.
	 * 
	 * @param pVariable the column definition
	 * @throws ModelException if the column could not be hidden
	 */
	public static void hideColumn(Var pVariable) throws ModelException
	{
		pVariable.getDataRow().getRowDefinition().getColumnView(ITableControl.class).removeColumnNames(new String[]{pVariable.getColumnName()});
	}

	/**
	 * Shows the column.
	 * 
	 * @param pVariable the column definition
	 * @throws ModelException if the column could not be shown
	 */
	public static void showColumn(Var pVariable) throws ModelException
	{
		// The column is added only if it is absent, so it is never listed twice.
		if (pVariable.getDataRow().getRowDefinition().getColumnView(ITableControl.class).getColumnNameIndex(pVariable.getColumnName()) < 0)
		{
    		pVariable.getDataRow().getRowDefinition().getColumnView(ITableControl.class).addColumnNames(new String[]{pVariable.getColumnName()});
		}
	}

	/**
	 * Sets a column in the server as readonly.
	 * 
	 * @param pVariable the column definition
	 * @throws ModelException if the column could not be set
	 * @see IColumnDefinition#setReadOnly(boolean)
	 */
	public static void setColumnReadOnly(Var pVariable) throws ModelException
	{
		pVariable.getDataRow().getRowDefinition().getColumnDefinition(pVariable.getColumnName()).setReadOnly(true);
	}

	/**
	 * Sets a column in the server as not-readonly.
	 * 
	 * @param pVariable the column definition
	 * @throws ModelException if the column could not be set
	 * @see IColumnDefinition#setReadOnly(boolean)
	 */
	public static void setColumnEditable(Var pVariable) throws ModelException
	{
		pVariable.getDataRow().getRowDefinition().getColumnDefinition(pVariable.getColumnName()).setReadOnly(false);
	}

	/**
	 * Stores the selection of the databook.
	 * 
	 * @param pDataBook the data book to be stored
	 * @throws ModelException if an error occurred
	 */
	public static void storeSelection(IDataBook pDataBook) throws ModelException
	{
	    // The map is created lazily, and its clearing is scheduled for the next event cycle. A
	    // stored selection therefore survives only until then, and a later restore does nothing.
	    if (storedSelections == null)
	    {
	    	storedSelections = new IdentityHashMap<IDataBook, TreePathFinder>();
	    	
    		// The cleanup method is passed by name. Renaming doClearStoredSelections breaks the
    		// call, which must find a public method on the instance.
    		UIComponent.invokeLater( getInstance(), "doClearStoredSelections" );
	    }
	    
	    // Keys are compared by identity, so each book instance has its own entry. Storing again
	    // replaces the earlier selection.
	    storedSelections.put(pDataBook, new TreePathFinder(pDataBook));
	}

	/**
	 * Sets the selection to the selection which was stored before.
	 * 
	 * @param pDataBook the data book rows to be restored
	 * @throws ModelException if an error occurred
	 * @see #storeSelection(IDataBook)
	 */
	public static void restoreSelection(IDataBook pDataBook) throws ModelException
	{
	    if (storedSelections != null)
	    {
	        TreePathFinder treePath = storedSelections.get(pDataBook);
	        
	        if (treePath != null)
	        {
	            treePath.selectTreePath();
	        }
	    }
	}
	
	/**
	 * Stores the current selection in a queue. If queue is uninitialized, it's initialized and the queue will be
	 * emptied in the next event cycle.
	 * 
	 * @param pDataBook the data book
	 * @throws ModelException if an error occurred
	 */
	@SuppressWarnings("unchecked")
    private static void storeSelectionInQueue(IDataBook pDataBook) throws ModelException
	{
        List<Object> liQueue = null;
	    
	    if (storedSelectionsQueue == null)
        {
	        storedSelectionsQueue = new IdentityHashMap<IDataBook, List<Object>>();
	        
	        // The whole queue map is discarded in the next event cycle. A loop must therefore be
	        // finished within the same cycle it was started in.
	        UIComponent.invokeLater(new Runnable()
            {
                public void run()
                {
                    storedSelectionsQueue = null;
                }
            });
        }
        else
        {
            liQueue = (ArrayUtil)storedSelectionsQueue.get(pDataBook);
        }

	    if (liQueue == null)
        {
            liQueue = new ArrayUtil();
                            
            storedSelectionsQueue.put(pDataBook, liQueue);
        }
        
        String[] sPKs = pDataBook.getRowDefinition().getPrimaryKeyColumnNames();
        
        // Books with a primary key store a tree path finder, which can find the row again by key.
        // Books without a key fall back to the row index.
        if (sPKs != null && sPKs.length > 0)
        {
            liQueue.add(new TreePathFinder(pDataBook));
        }
        else
        {
            liQueue.add(new Integer(pDataBook.getSelectedRow()));
        }	    
	}
	
	/**
	 * Selects the last stored selection and removes it from the queue. This is the opposite of
	 * {@link #storeSelectionInQueue(IDataBook)};
	 * 
	 * @param pDataBook the data book
	 * @throws ModelException if an error occurred
	 */
	private static void restoreSelectionFromQueue(IDataBook pDataBook) throws ModelException
	{
	    if (storedSelectionsQueue != null)
	    {
	        List<Object> liQueue = storedSelectionsQueue.get(pDataBook);
	        
	        if (liQueue != null && liQueue.isEmpty() == false)
            {
                // The queue works as a stack, with the last stored entry restored first, so nested
                // loops unwind in order.
                Object oLast = liQueue.remove(liQueue.size() - 1);
                
                if (oLast instanceof TreePathFinder)
                {
                    ((TreePathFinder)oLast).selectTreePath();
                }
                else if (oLast instanceof Integer)
                {
                    pDataBook.setSelectedRow(((Integer)oLast).intValue());
                }
            }
	    }
	}
	
	/**
	 * Stores the filter of the data book.
	 * 
	 * @param pDataBook the data book to be stored
	 */
	public static void storeFilter(IDataBook pDataBook)
	{
	    if (storedFilter == null)
	    {
	    	storedFilter = new IdentityHashMap<IDataBook, ICondition>();
	    	
    		// The filter map follows the same lifetime as the selection map and is dropped in the
    		// next event cycle by calling doClearStoredFilter by name.
    		UIComponent.invokeLater( getInstance(), "doClearStoredFilter" );
	    }
	    
	    storedFilter.put(pDataBook, pDataBook.getFilter());
	}

	/**
	 * Sets the filter to the filter which was stored before.
	 * 
	 * @param pDataBook the data book rows to be restored
	 * @throws ModelException if an error occurred
	 * @see #storeFilter(IDataBook)
	 */
	public static void restoreFilter(IDataBook pDataBook) throws ModelException
	{
	    if (storedFilter != null)
	    {
	        ICondition filter = storedFilter.get(pDataBook);
	        
	        // A book stored while it had no filter maps to null, so its restore leaves the current
	        // filter in place.
	        if (filter != null)
	        {
	            pDataBook.setFilter(filter);
	        }
	    }
	}

	/**
	 * Create a instance if there is no instance.
	 * 
	 * @return the instance.
	 */
	protected static DataBookUtil getInstance()
	{
		// The instance is created lazily. It exists only so invokeLater has an object on which to
		// call the do* methods.
		if (instance == null)
		{
			instance = new DataBookUtil();
		}

		return instance;
	}

	/**
	 * Deletes all stored selections.
	 */
	public void doClearStoredSelections()
	{
	    storedSelections = null;
	}
	
	/**
	 * Deletes all stored filters.
	 */
	public void doClearStoredFilter()
	{
	    storedFilter = null;
	}
	
	/**
	 * Sets a new value in the server.
	 *
	 * @param pVariable The column definition
	 * @param pValue The new value that will be set
	 * @throws ModelException If column could not be found or invalid value
	 * @see Var#setValue(Object)
	 */
	public static void set(Var pVariable, Object pValue) throws ModelException
	{
		// A null variable is ignored.
		if (pVariable != null)
		{
			setValue(pVariable.getDataRow(), pVariable.getColumnName(), pValue);
		}
	}

	/**
	 * Sets a file on a client.
	 * 
	 * @param pFileName the variable for the file name
	 * @param pContent the variable for the file content (binary data)
	 * @param pFileHandle the file handle
	 * @throws Throwable if anything fails
	 * @see IDataRow#setValue(String, Object)
	 */
	public static void set(Var pFileName, Var pContent, IFileHandle pFileHandle) throws Throwable
	{
		set(pFileName, pContent, pFileHandle, false);
	}
	
	/**
	 * Sets a file on a client.
	 * 
	 * @param pFileName the variable for the file name
	 * @param pContent the variable for the file content (binary data)
	 * @param pFileHandle the file handle
     * @param pInsert <code>true</code> insert a new row previously
	 * @throws Throwable if anything fails
	 * @see IDataRow#setValue(String, Object)
	 */
	public static void set(Var pFileName, Var pContent, IFileHandle pFileHandle, boolean pInsert) throws Throwable 
	{
	    // A Var without its own data row borrows the row of the other Var, so both columns can
	    // come from one row.
	    String sFileNameColumn = ( pFileName != null ? pFileName.getColumnName() : null );
	    String sBinaryColumn   = ( pContent  != null ? pContent.getColumnName()  : null );
	    
	    IDataRow rowFileName = ( pFileName != null ? pFileName.getDataRow() : null );
	    IDataRow rowBinary   = ( pContent  != null ? pContent.getDataRow()  : null );
        
        IDataRow drName = null;
        
        if (sFileNameColumn != null)
        {
            if (rowFileName != null)
            {
                drName = rowFileName;
            }
            else
            {
                drName = rowBinary;
            }
        }
        
        IDataRow drBinary = null;
        
        if (sBinaryColumn != null)
        {
            if (rowBinary != null)
            {
                drBinary = rowBinary;
            }
            else
            {
                drBinary = rowFileName;
            }
        }
        
        if (drName != null || drBinary != null)
        {
            Object[] oldValues = null;
            Object   oldBinary = null;
            Object   oldName   = null;
            
            boolean bInsertBinary = false;
            boolean bInsertName   = false;
            
            if (pInsert)
            {
                // When the name and the content share one row, that row must be an IDataBook if
                // pInsert is true, because the cast here is unconditional. Rows that are not books
                // are never inserted in the separate-rows branch.
                if (drName != null && drName == drBinary)
                {
                   ((IDataBook)drBinary).insert(false);
                   bInsertBinary = true;
                }
                else
                {
                    if (drBinary instanceof IDataBook)
                    {
                        ((IDataBook)drBinary).insert(false);
                        bInsertBinary = true;
                    }
                    
                    if (drName instanceof IDataBook)
                    {
                        ((IDataBook)drName).insert(false);
                        bInsertName = true;
                    }
                }
            }
            else if (drName != null && drName == drBinary)
            {
                // Old values are kept only when nothing was inserted, so that they can be written
                // back if setting the file fails.
                oldValues = drBinary.getValues(new String[]{sBinaryColumn, sFileNameColumn});
            }
            else
            { 
                if (drBinary != null)
                {
                    oldBinary = drBinary.getValue(sBinaryColumn);
                }
                
                if (drName != null)
                {
                    oldName = drName.getValue(sFileNameColumn);
                }
            }
            
            boolean restoreBinary = false;
            boolean restoreName   = false;
            
            try
            {
                if (drName != null && drName == drBinary)
                {
                    // Each restore flag is raised before its set call, so a failure partway
                    // through still triggers the rollback for that row.
                    restoreBinary = true;
                    
                    // The content column receives the file handle itself, while the name column
                    // receives only its file name.
                    drBinary.setValues(new String[]{sBinaryColumn, sFileNameColumn}, 
                            new Object[]{(pFileHandle != null ? pFileHandle : null),
                                         (pFileHandle != null ? pFileHandle.getFileName() : null)});
                }
                else 
                {
                    if (drBinary != null)
                    {
                        restoreBinary = true;
                        
                        drBinary.setValue(sBinaryColumn, (pFileHandle != null ? pFileHandle : null));
                    }
                    
                    if (drName != null)
                    {
                        restoreName = true;
                        
                        drName.setValue(sFileNameColumn, (pFileHandle != null ? pFileHandle.getFileName() : null));
                    }
                }
            }
            catch (Exception e)
            {
                // A row inserted by this call is rolled back: it is reverted if it is still
                // inserting, and deleted if it was already stored. Clearing the flag then skips
                // the old-value restore, which has nothing to restore for a new row.
                if (bInsertBinary && restoreBinary)
                {                    
                    if (((IDataBook)drBinary).isInserting())
                    {
                        ((IDataBook)drBinary).restoreSelectedRow();
                    }
                    else
                    {
                        ((IDataBook)drBinary).delete();
                    }
                    
                    restoreBinary = false;
                }
                
                if (bInsertName && restoreName)
                {
                    if (((IDataBook)drName).isInserting())
                    {
                        ((IDataBook)drName).restoreSelectedRow();
                    }
                    else
                    {
                        ((IDataBook)drName).delete();
                    }
                    
                    restoreName = false;
                }
                
                if (drName != null && drName == drBinary)
                {
                    if (restoreBinary)
                    {
                        drBinary.setValues(new String[]{sBinaryColumn, sFileNameColumn}, oldValues);
                    }
                }
                else
                {
                    if (restoreBinary && drBinary != null)
                    {
                        drBinary.setValue(sBinaryColumn, oldBinary);
                    }
                    
                    if (restoreName && drName != null)
                    {
                        drName.setValue(sFileNameColumn, oldName);
                    }
                }

                // The original exception is rethrown after rollback, so the caller always sees the
                // failure.
                throw e;
            }
        }
	}
		
    /**
     * Gets the value of the wanted column.
     * 
     * @param pVariable the column definition
     * @return the value of the column
     * @throws ModelException if the column was not found
     * @see IDataRow#getValue(String)
     */
	public static Object val(Var pVariable) throws ModelException
	{
		return getValue(pVariable.getDataRow(), pVariable.getColumnName());
	}

	/**
	 * Gets the value from a datarow for a column, if the column is a
	 * selection box type then the id of the selection box is returned and not the
	 * displayed value.
	 *
	 * @param pDataRow The data row
	 * @param pColumnName The column name
     * @return the column value
	 * @throws ModelException if the field is not found
	 * @see UIDynamicCellEditor#getValue(IDataRow, String)
	 * @see IDataRow#getValue(String)
	 */
	public static Object getValue(IDataRow pDataRow, String pColumnName) throws ModelException
	{
	    // A dynamic cell editor supplies the stored id rather than the displayed value.
	    jvx.rad.model.ui.ICellEditor cellEditor = pDataRow.getRowDefinition().getColumnDefinition(pColumnName).getDataType().getCellEditor();
	    
	    if (cellEditor instanceof UIDynamicCellEditor)
        {
	        return UIDynamicCellEditor.getValue(pDataRow, pColumnName);
        }
	    else
	    {
	        return pDataRow.getValue(pColumnName);
	    }
	}

	/**
	 * Gets the value from a datarow for a column as string. Numbers and dates are
	 * formatted with the format of the number or date cell editor of the column,
	 * if there is one.
	 *
	 * @param pDataRow The data row
	 * @param pColumnName The column name
	 * @return The value
	 * @throws ModelException if the field is not found
	 * @see IDataRow#getValueAsString(String)
	 */
	public static String getValueAsString(IDataRow pDataRow, String pColumnName) throws ModelException
	{
	    Object value = pDataRow.getValue(pColumnName);
	    
	    // Strings are returned as they are, and only numbers and dates with a matching cell editor
	    // are formatted here.
	    if (value instanceof String)
	    {
	        return (String)value;
	    }
	    else
	    {
	        ICellEditor cellEditor = UICellEditor.getCellEditor(pDataRow, pColumnName);
	        
	        if (value instanceof Number)
	        {
	            if (cellEditor instanceof INumberCellEditor)
                {
                    NumberUtil nu;
                    
	                if (pDataRow instanceof DataRow)
	                {
	                	// One formatter per data row and column is cached on the row under this
	                	// key. The pattern is set again on every call, so a changed editor format
	                	// takes effect.
	                	String sId = "#" + DataBookUtil.class.getSimpleName() + ".numberUtil." + pColumnName;
	                	
	                    nu = (NumberUtil)((DataRow)pDataRow).getObject(sId);
	                    
	                    if (nu == null)
	                    {
	                        nu = new NumberUtil();
	                        
	                        ((DataRow)pDataRow).putObject(sId, nu);
	                    }
	                }
	                else
	                {
	                    nu = new NumberUtil();
	                }
	                
	                nu.setNumberPattern(((INumberCellEditor)cellEditor).getNumberFormat());
	                
	                return nu.format((Number)value);
                }
	        }
	        else if (value instanceof Date)
	        {
	            if (cellEditor instanceof IDateCellEditor)
	            {
                    DateUtil du;
	                
	                if (pDataRow instanceof DataRow)
	                {
	                	String sId = "#" + DataBookUtil.class.getSimpleName() + ".dateUtil." + pColumnName;
	                	
	                    du = (DateUtil)((DataRow)pDataRow).getObject(sId);
	                    
	                    if (du == null)
	                	{
	                        du = new DateUtil();
	                    	
	                        ((DataRow)pDataRow).putObject(sId, du);
	                	}
	                }
	                else
	                {
	                    du = new DateUtil();
	                }
	                
	                du.setDatePattern(((IDateCellEditor)cellEditor).getDateFormat());
	                
	                return du.format((Date)value);
	            }
	        }
	        
	        // Values without a matching editor, including null, fall back to the row's own string
	        // conversion.
	        return pDataRow.getValueAsString(pColumnName);
	    }
	}

	/**
	 * <p>Gets the values from a datarow for each column, if the column is a
	 * selection box type then the id of the selection box is returned and not the
	 * displayed value.</p>
	 *
	 * <p>It delegates to {@link #getValue(IDataRow, String)}, so mind the hints
	 * there.</p>
	 *
	 * @param pDataRow the data row
	 * @param pColumnNames the column names
     * @return the values
     * @throws ModelException if the fields are not found
	 * @see #getValue(IDataRow, String)
	 */
	public static Object[] getValues(IDataRow pDataRow, String[] pColumnNames) throws ModelException
	{
	    // A null column list means every column of the row definition.
	    if (pColumnNames == null)
        {
            pColumnNames = pDataRow.getRowDefinition().getColumnNames();
        }

	    Object[] result = new Object[pColumnNames.length];
	    
	    for (int i = 0; i < pColumnNames.length; i++)
        {
	        result[i] = DataBookUtil.getValue(pDataRow, pColumnNames[i]);
        }
	    
		return result;
	}

	/**
	 * Sets the value in the data row.
	 * <p>
	 * NOTE:<br>Do not set complex data type values (i.e. byte[] or IFileHandle) with this method! Use this method for ex. to set 
	 * the displayed value in a referenced data book, not its ID value.
	 * 
	 * @param pDataRow the data row
	 * @param pColumnName the column name
	 * @param pValue the value (do not pass complex data types)
     * @throws ModelException could not set value
	 * @see IDataRow#setValue(String, Object)
	 */
	public static void setValue(IDataRow pDataRow, String pColumnName, Object pValue) throws ModelException 
	{
		IDataType dataType = pDataRow.getRowDefinition().getColumnDefinition(pColumnName).getDataType();
        ICellEditor cellEditor = dataType.getCellEditor();
        
        boolean isLinkedCellEditor = cellEditor instanceof ILinkedCellEditor;
        
        // If the column's own cell editor is not a linked one, the data type's default cell editor
        // is used when that one is linked.
        if (isLinkedCellEditor == false && dataType.getDefaultCellEditor() instanceof ILinkedCellEditor)
        {
        	isLinkedCellEditor = true;
        	cellEditor = dataType.getDefaultCellEditor();
        }
        
        if (isLinkedCellEditor)
        {
        	ILinkedCellEditor linkedCellEditor = (ILinkedCellEditor)cellEditor;
        	
	        ReferenceDefinition linkReference = linkedCellEditor.getLinkReference();
	        
            //Get the referenced data book
            IDataBook linkDataBook = linkReference.getReferencedDataBook();
          
            Object[] values;
            
            // A null value clears every column of the link reference, not just this one. The array
            // of nulls is as long as the list of referenced columns.
            if (pValue == null)
            {
            	values = new Object[linkReference.getReferencedColumnNames().length];
            }
            else
            {
	            String linkColumnName = linkReference.getReferencedColumnName(pColumnName);
	            
        		//perform a (case-sensitve) equals search
	        	ICondition condition;
	        	
            	Object searchValue;
            	
            	try
            	{
            		// The search value is converted to the type of the referenced column. If
            		// conversion fails, the raw value is searched unchanged.
            		searchValue = linkDataBook.getRowDefinition().getColumnDefinition(linkColumnName).getDataType().convertToTypeClass(pValue);
            	}
            	catch (Throwable ex)
            	{
            		//may be a dataprovider?
            		searchValue = pValue;
            	}

            	condition = new Equals(linkColumnName, searchValue); 
	        	
	        	if (linkedCellEditor.getAdditionalCondition() != null)
	        	{
	        	    condition = condition.and(linkedCellEditor.getAdditionalCondition());
	        	}
	        	
	        	//consider columns that need to be fetched for search filter
	        	if (linkedCellEditor.getSearchColumnMapping() != null)
	        	{
	        		String[] searchColumns = linkedCellEditor.getSearchColumnMapping().getColumnNames();
	        		String[] referencedSearchColumns = linkedCellEditor.getSearchColumnMapping().getReferencedColumnNames();
	        		
	        		for (int k = 0; k < searchColumns.length; k++)
	        		{
	        			// The column being set is already part of the Equals above, so only the
	        			// other mapped search columns are added as conditions, taking their values
	        			// from pDataRow.
	        			if (pColumnName.equals(searchColumns[k]) == false)
	        			{
	        	        	condition = condition.and(new Equals(pDataRow, searchColumns[k], referencedSearchColumns[k]));	        				
	        			}
	        		}
	        	}

	        	values = null;

	        	// A remote book that does not filter in memory is searched through a temporary
	        	// book with the same data source, name and master reference. The temporary book is
	        	// opened and taken off the data source under the data source's lock, and it is
	        	// closed in the finally block.
	        	if (linkDataBook instanceof RemoteDataBook && 
	        			!((RemoteDataBook)linkDataBook).isMemFilter())
	        	{
	                //Create a new temporary data book
	            	RemoteDataBook searchBook = new RemoteDataBook();
	            
	            	try
	            	{
	                	IDataSource dataSource = linkDataBook.getDataSource();
	                	
	            		searchBook.setDataSource(dataSource);
	                	searchBook.setName(linkDataBook.getName());
	            		searchBook.setMasterReference(linkDataBook.getMasterReference());
	            		searchBook.setFilter(condition);
	            		
	                    synchronized(dataSource)
	                    {
	                        searchBook.open();
	                        
	                        dataSource.removeDataBook(searchBook);
	                    }
	                    
	                    // A selected row after opening is taken as a match, and the referenced
	                    // values are read from that row.
	                    if (searchBook.getSelectedRow() >= 0)
	                    {
	                    	//Get the values for the referenced columns
	                    	values = searchBook.getValues(linkReference.getReferencedColumnNames());
	                    }
                    }
                    finally
                    {
                    	CommonUtil.close(searchBook);
                    }
                }
                else 
                {
    	            boolean bDispatchEventsEnabled = linkDataBook.isDispatchEventsEnabled();    	        
    	            ICondition filter = linkDataBook.getFilter();
    	            int selectedRow = -1;
    	            
    	            try 
    	            {
    	                linkDataBook.setDispatchEventsEnabled(false);
    	                
    	                // The filter is lifted only while searching, so rows hidden by it can also
    	                // match. The filter and the previously selected row are put back only if a
    	                // filter was set.
    	                if (filter != null)
    	                {
    		                selectedRow = linkDataBook.getSelectedRow();
    		                linkDataBook.setFilter(null);
    	                }
    	                
    	                int index = linkDataBook.searchNext(condition);
    	                
    	                if (index >= 0)
    	                {
    	                    //Get the values for the referenced columns
    	                    values = linkDataBook.getDataRow(index).getValues(linkReference.getReferencedColumnNames());
    	                }
    	            } 
    	            finally
    	            {
    	                if (filter != null)
    	                {
    		                linkDataBook.setFilter(filter);
    		                linkDataBook.setSelectedRow(selectedRow);
    	                }
    	                
    	                linkDataBook.setDispatchEventsEnabled(bDispatchEventsEnabled);
    	            }
    	        }
	            
	            // If nothing matches and validation is off, only this column receives the given
	            // value and the other linked columns become null. The position comes from the
	            // reference's column names, which are set on pDataRow in that same order.
	            if (values == null) 
	            {
	            	if (linkedCellEditor.isValidationEnabled()) 
	            	{
	            		throw new ModelException("The value \"" + pValue + "\" for column ["+pColumnName+"] does not exist in referenced data book ["+linkDataBook.getName()+"]!");
	            	}
	            	else 
	            	{
		                values = new Object[linkReference.getReferencedColumnNames().length];
		                
		                values[ArrayUtil.indexOf(linkReference.getColumnNames(), pColumnName)] = pValue;
	            	}
	            }
	        }
	        
            //Set the values in the parent data book
            pDataRow.setValues(linkReference.getColumnNames(), values);
        }        
        else if (cellEditor instanceof UIDynamicCellEditor)
        {
            UIDynamicCellEditor.setValue(pDataRow, pColumnName, pValue);
        }
        else
        {
            pDataRow.setValue(pColumnName, pValue);
        }
	}
	
	/**
	 * Sets the values to the columns in the given array. Length of both arrays must be the same.
	 * <p>
	 * NOTE:<br>Do not set complex data type values (i.e. byte[] or IFileHandle) with this method! Use this method for ex. to set 
	 * the displayed value in a referenced data book, not its ID value.
	 * 
	 * @param pDataRow the data row
	 * @param pColumnNames the names of the columns (if <code>null</code> then all values are set)
	 * @param pValues the values
	 * @throws ModelException if a selection is needed but not valid
	 * @see IDataRow#setValue(String, Object)
	 */
	public static void setValues(IDataRow pDataRow, String[] pColumnNames, Object[] pValues) throws ModelException
	{
	    if (pColumnNames == null)
	    {
	        pColumnNames = pDataRow.getRowDefinition().getColumnNames();
	    }
	    
		for (int i = 0; i < pColumnNames.length; i++)
		{
		    // Missing values are padded with null. With three columns and two values, the third
		    // column is set to null.
		    setValue(pDataRow, pColumnNames[i], (pValues == null || i >= pValues.length ? null : pValues[i]));
		}
	}
	
	/**
	 * Sets a unique identifier in the specified column. This uses the Java class {@link UUID} to create a unique identifier.
	 * 
	 * @param pDataRow the data row
	 * @param pColumnName the column name
	 * @throws ModelException if the column could not be found or the cast to IChangableDataRow failed
	 * @see IChangeableDataRow#setValue(String, Object)
	 */
	public static void createUniqueIdentifier(IDataRow pDataRow, String pColumnName) throws ModelException
	{
		pDataRow.setValue(pColumnName, UUID.randomUUID().toString());
	}
	
	/**
	 * Sets a unique identifier in the specified variable. This uses the Java class {@link UUID} to create a unique identifier.
	 * 
	 * @param pVariable the variable
	 * @throws ModelException if the column could not be found or the cast to IChangableDataRow failed
	 * @see #createUniqueIdentifier(IDataRow, String)
	 */
	public static void createUniqueIdentifier(Var pVariable) throws ModelException
	{
		createUniqueIdentifier(pVariable.getDataRow(), pVariable.getColumnName());
	}
	
	/**
	 * Determines if the given event dispatcher containing a variable's value change.
	 * 
	 * @param pEvent any object, but will only check for a {@link DataRowEvent} or {@link DataBookEvent}
	 * @param pVariable the wanted {@link Var definition}
	 * @return <code>true</code> if the variable's value has changed, <code>false</code> otherwise
     * @throws ModelException is the data row could not be found 
	 * @see DataRowEvent#isChangedColumnName(String)
	 * @see DataBookEvent#getChangedDataBook()
	 * @see DataBookEvent#getOriginalDataRow()
	 */
	public static boolean isChangedColumnName(Object pEvent, Var pVariable) throws ModelException
	{
		if (pEvent instanceof DataRowEvent)
		{
			return ((DataRowEvent)pEvent).isChangedColumnName(pVariable.getColumnName());
		}
		else if (pEvent instanceof DataBookEvent)
		{
			DataBookEvent dbEvent = (DataBookEvent)pEvent;
			
			// A book event without an original row counts as no change. Otherwise only the given
			// column of the changed book is compared with the original row.
			return dbEvent.getOriginalDataRow() != null && 
				   dbEvent.getChangedDataBook().equals(dbEvent.getOriginalDataRow(), new String[]{pVariable.getColumnName()}) == false;
		}
		else
		{
			return false;
		}
	}

	/**
	 * Sets a value in the databook.
	 * <p>
	 * <p><b>Note:</b> If currently an record is in inserting or updating state, then all other fields
	 * which are not yet stored are dropped. If the wanted record is in inserting or updating state,
	 * the {@link #set(Var, Object) set function} must be used.
	 * </p>
	 *
	 * @param pDataBook the {@link IDataBook}
	 * @param pColumnName the column name
	 * @param pValue the value
	 * @throws ModelException if a selection is needed but not valid
	 */
	public static void setValueStateless(IDataBook pDataBook, String pColumnName, Object pValue) throws ModelException
	{
		// This delegates to setValuesStateless with one column and one value.
		setValuesStateless(pDataBook, new String[]{pColumnName}, new Object[]{pValue});
	}

	/**
	 * Sets multiple values in the data book. If row is in {@link IDataBook#insert(boolean) inserting} or {@link IDataBook#update()
	 * updating} state then the state is first canceled, the values set, the row saved. After that method execution, the state is
	 * restored. If current row is not in inserting or updating state then values are set and {@link IDataBook#saveSelectedRow()}
	 * executed.
	 * <p>
	 * IMPORTANT: When current row is in inserting or updating state, old values are not kept if pColumnNames are set, but changed
	 * values are kept if pColumnNames is null. Due to the fact there is no uncommited state save implemented in {@link IDataRow} you
	 * must handle this behaviour before actually setting values.
	 * <p>
	 * NOTE: Please call this method only via business logic (not from actual GUI). The implementation is not thread safe, i.e. if
	 * multiple threads call it at the same time even with different {@link IDataBook}'s returned results/endresults can mismatch, i.e.
	 * a field is not actually set.
	 * 
	 * @param pDataBook the {@link IDataBook}
	 * @param pColumnNames the column names (if <code>null</code> then all values are set)
	 * @param pValues the values
	 * @throws ModelException if a selection is needed but not valid
	 */
	public static void setValuesStateless(IDataBook pDataBook, String[] pColumnNames, Object[] pValues) throws ModelException
	{
	    // Everything runs while holding the lock of the root data book, so two stateless sets on
	    // books that share a root run one after the other. Books with different roots are not
	    // serialized against each other.
	    synchronized (pDataBook.getRootDataBook())
	    {
            // The edit state and every flag changed below are captured first, because the finally
            // block restores each flag only if it was changed here.
            boolean deleting = pDataBook.isDeleting();
            boolean updating = pDataBook.isUpdating();
            boolean inserting = pDataBook.isInserting();

            boolean writeBackEnabled = pDataBook instanceof RemoteDataBook && ((RemoteDataBook)pDataBook).isWritebackEnabled();
            boolean isReadOnly = pDataBook.isReadOnly();
            boolean isUpdateEnabled = pDataBook.isUpdateEnabled();
            boolean isSortDataRowOnSave = pDataBook instanceof MemDataBook && ((MemDataBook)pDataBook).isSortDataRowOnSave();
            
            boolean bDispatchEventsEnabled = pDataBook.isDispatchEventsEnabled();
            
            //always remove the detail links
            IDataBook[] detailDataBooks = pDataBook.getDetailDataBooks();
            
            // Detail books are detached for the whole operation and re-added in the finally block.
            // This runs before the try, so the finally block always sees the same array that was
            // removed here.
            for (IDataBook db : detailDataBooks)
            {
            	pDataBook.removeDetailDataBook(db);
            }
            
            boolean isSelfJoined = pDataBook.isSelfJoined();
            
            try
            {
                pDataBook.setDispatchEventsEnabled(false);
                
                // A self-joined book references itself as master. The reference is disconnected
                // and cleared here, then pointed back at pDataBook and reconnected in the finally
                // block.
                if (isSelfJoined)
                {
                	//disconnect the self joined master reference
                	pDataBook.getMasterReference().setUnconnected();
        			pDataBook.getMasterReference().setReferencedDataBook(null);
                }
                
                if (isReadOnly)
                {
                    pDataBook.setReadOnly(false);
                }

                if (isUpdateEnabled == false)
                {
                    pDataBook.setUpdateEnabled(true);
                }
                
                if (isSortDataRowOnSave)
                {
                    ((MemDataBook)pDataBook).setSortDataRowOnSave(false);
                }

                // In a pending update or delete, the values of columns not being set are kept
                // aside. The row is then reverted, only the given columns are set and saved, and
                // the kept values are written back afterwards.
                if (deleting || updating)
                {
                    //get non changed values
                    String[] columns = (String[])ArrayUtil.removeAll(pDataBook.getRowDefinition().getColumnNames(), pColumnNames);
                    
                    // The index into "values" matches the index into "columns", which the restore
                    // loop below depends on.
                    Object[] values = pDataBook.getValues(columns);
                    
                    //revert to original values so that we save only the new values
                    pDataBook.restoreSelectedRow();
                    
                    //now we set the properties and save the record
                    pDataBook.setValues(pColumnNames, pValues);

                    // Write-back is switched off only for the duration of the save, and the inner
                    // finally switches it back on even if the save fails.
                    if (writeBackEnabled)
                    {
                    	((RemoteDataBook)pDataBook).setWritebackEnabled(false);
                    }
                    
                    try
                    {
                    	pDataBook.saveSelectedRow();
                    }
                    finally
                    {
                        if (writeBackEnabled)
                        {
                        	((RemoteDataBook)pDataBook).setWritebackEnabled(true);
                        }
                    }
                    
                    //return non changed values
                    for (int i = 0; i < columns.length; i++)
                    {
                        // A column that cannot take its old value back is skipped, so one failing
                        // column does not stop the others from being restored.
                        try 
                        {
                            pDataBook.setValue(columns[i], values[i]);
                        }
                        catch (Throwable th)
                        {
                        	//ignore
                        }
                    }
                    
                    // The delete is issued again because restoreSelectedRow above ended the
                    // pending delete.
                    if (deleting)
                    {
                        pDataBook.delete();
                    }
                }
                else
                {
                    pDataBook.setValues(pColumnNames, pValues);
                	
                    // A row being inserted gets the values but is not saved, so it stays in insert
                    // state for the caller.
                    if (inserting == false)
                    {
                        if (writeBackEnabled)
                        {
                        	((RemoteDataBook)pDataBook).setWritebackEnabled(false);
                        }
                        
                        try
                        {
                        	pDataBook.saveSelectedRow();
                        }
                        finally
                        {
                            if (writeBackEnabled)
                            {
                            	((RemoteDataBook)pDataBook).setWritebackEnabled(true);
                            }
                        }
                    }
                }
            }
            finally
            {
            	// Flags are restored in roughly the reverse order they were changed. Dispatching
            	// is switched back on last, so no events fire while the book is only partly
            	// restored.
            	if (isSortDataRowOnSave)
            	{
            		((MemDataBook)pDataBook).setSortDataRowOnSave(true);
            	}
            	
                if (isReadOnly)
                {
                	pDataBook.setReadOnly(true);
                }

                if (isUpdateEnabled == false)
                {
                	pDataBook.setUpdateEnabled(false);
                }
                
                if (isSelfJoined)
                {
                	//reregister master
        			pDataBook.getMasterReference().setReferencedDataBook(pDataBook);
        			pDataBook.getMasterReference().setConnected();
                }
                
                //reregister links
                for (IDataBook db : detailDataBooks)
                {
                	pDataBook.addDetailDataBook(db);
                }

                pDataBook.setDispatchEventsEnabled(bDispatchEventsEnabled);
            }
	    }
	}

	/**
	 * Creates a bean from a data row using the columns of the current row definition. 
	 * 
	 * @param pDataRow the data row
	 * @param pColumnNames the names of the columns (if <code>null</code> then all values are set)
	 * @return the new bean
     * @throws ModelException if the data row doesn't contain any data
     * @see IBean#set(String, Object)
	 */
	public static IBean getBean(IDataRow pDataRow, String... pColumnNames) throws ModelException
	{
	    // Both null and an empty argument list mean all columns.
	    if (pColumnNames == null || pColumnNames.length == 0)
        {
            pColumnNames = pDataRow.getRowDefinition().getColumnNames();
        }

		BeanType type = new BeanType(pColumnNames);
	    
		return new Bean(type, pDataRow.getValues(pColumnNames));
	}

	/**
	 * Sets the values of the bean to the data row using the columns of the current row definition. 
	 * <p>
	 * Note: if you want to set the data row values after a bean of a modal dialog was changed then you might want to set pColumnNames explicitly
	 * if the columns have been changed using the modal dialog! Otherwise all columns of the data row are set to null not set which are not part 
	 * of the bean.
	 * 
	 * @param pDataRow the data row
	 * @param pBean the bean
	 * @param pColumnNames the names of the columns (if <code>null</code> then all values are set)
     * @throws ModelException if error 
     * @see IBean#get(String)
     * @see IDataRow#setValues(String[], Object[])
	 */
	public static void setBean(IDataRow pDataRow, IBean pBean, String... pColumnNames) throws ModelException
	{
	    if (pColumnNames == null || pColumnNames.length == 0)
	    {
	        pColumnNames = pDataRow.getRowDefinition().getColumnNames();
	    }
	    
	    Object[] values = new Object[pColumnNames.length];
	    
	    // A null bean sets every named column to null.
	    if (pBean != null)
	    {
		    for (int i = 0; i < values.length; i++)
		    {
		        values[i] = pBean.get(pColumnNames[i]);
		    }
	    }

	    pDataRow.setValues(pColumnNames, values);
	}

    /**
     * Searches the data of the given data book and returns the {@link TreePath path of the row}, that matched <code>pCondition</code>.
     * <p>
     * <p>Attention: path root is <code>null</code>.</p>
     * <p>
     * 
     * @param pBook Data book.
     * @param pCondition Condition.
     * @return Path of matching row.
     * 
     * @throws ModelException if error 
     * @see IDataPage#searchNext(ICondition)
     */
    public static TreePath searchRow(IDataBook pBook, ICondition pCondition) throws ModelException
    {
        return searchRecursive(pBook, pCondition, TreePath.EMPTY);
    }

    /**
     * Searches the data of the given data book and selects the row, that matched <code>pCondition</code>.
     * <p>
     * 
     * @param pBook Data book.
     * @param pCondition Condition.
     * @return <code>true</code> if a row was found and <code>false</code> otherwise.
     * 
     * @throws ModelException if error 
     * @see IDataPage#searchNext(ICondition)
     */
    public static boolean searchAndSelectRow(IDataBook pBook, ICondition pCondition) throws ModelException
    {
        TreePath path = searchRow(pBook, pCondition);
        
        if (path != null)
        {
            // The returned path includes the row, so its parent path selects the page and its last
            // element selects the row.
            pBook.setTreePath(path.getParentPath());
            pBook.setSelectedRow(path.getLast());
            
            return true;
        }
        return false;
    }

    /**
     * Subroutine of {@link #searchRow(IDataBook, jvx.rad.model.condition.ICondition)}.
     * <p>
     * @param pBook Data book.
     * @param pCondition Condition.
     * @param pTreePath Current path.
     * @return Path of a found row, else null
     * 
     * @throws ModelException if error 
     * @see IDataPage#searchNext(ICondition)
     */
    private static TreePath searchRecursive(IDataBook pBook, ICondition pCondition, TreePath pTreePath) throws ModelException
    {
        // The search is depth first. The page at this path is searched first, then the child page
        // of each of its rows. The returned path ends with the row index in its parent page.
        IDataPage page = pBook.getDataPage(pTreePath);
        
        int iPos = page.searchNext(pCondition);
        if (iPos >= 0)
        {
            return pTreePath.getChildPath(iPos);
        }
        
        int cnt = page.getRowCount();
        for (int i = 0; i < cnt; i++)
        {
            TreePath path = searchRecursive(pBook, pCondition, pTreePath.getChildPath(i));
            if (path != null)
            {
                return path;
            }
        }
        return null;
    }
    
    /**
     * Copies the selected row from a data book and inserts the copy into data book.
     * 
     * @param pBook The data book, which selected row should be copied.
     * @throws ModelException
     * @see IDataRow#setValue(String, Object)
     * @see IDataBook#createDataRow(IDataPageContext)
     * @see IDataBook#insert(boolean, ICondition)
     * @see IDataBook#getSelectedRow()
     */
    public static void copySelectedRow(IDataBook pBook) throws ModelException
    {
        if (pBook.getSelectedRow() < 0)
        {
            return;
        }
        
        // The row is saved first, so that the copy is taken from stored values.
        pBook.saveSelectedRow();
        
        IDataRow rowToCopy = pBook.createDataRow(null);
        
        IRowDefinition rowDefinition = pBook.getRowDefinition();
        String[] primaryKeyColumns = rowDefinition.getPrimaryKeyColumnNames();
        
        // The primary key columns of the copy are cleared, so the inserted row does not carry the
        // key of the original.
        if (primaryKeyColumns != null)
        {
            rowToCopy.setValues(primaryKeyColumns, null);
        }
        
        pBook.insert(false);
        
        // A null column list copies every column into the new row.
        pBook.setValues(null, rowToCopy.getValues(null));
    }
    
    /**
     * Changes a property, so that it is different to all other records in the data book.
     * For properties of type string, <code>" - x"</code> is appended to the current value.
     * 
     * @param pVariable the column variable, whose value should change
     * @throws ModelException
     * @see IRowDefinition#getColumnNames()
     * @see IDataBook#setFilter(ICondition)
     * @see IDataBook#createDataRow(IDataPageContext)
     * @see IDataBook#setDispatchEventsEnabled(boolean)
     * @see IDataBook#getFilter()
     * @see IDataBook#fetchAll()
     * @see IDataBook#getRowCount()
     * @see IDataRow#getValueAsString(String)
     */
    public static void makeValueUnique(Var pVariable) throws ModelException
    {
        IDataRow dataRow = pVariable.getDataRow();
        
        if (dataRow instanceof IDataBook)
        {
            String columnName = pVariable.getColumnName();
            IDataBook pBook = (IDataBook)dataRow;
            
            //get current value
            String currentValue = pBook.getValueAsString(columnName);
            
            if (currentValue != null)
            {
                //get current value base
                String uniqueValueBase = currentValue;
                
                //skip the postfix
                int copyIndex = uniqueValueBase.lastIndexOf(" - ");
                
                if (copyIndex >= 0)
                {
                    try
                    {
                        // The part after the last " - " is dropped only if it parses as an
                        // integer. For example, "Order - 3" gives the base "Order", while "A - B"
                        // stays unchanged.
                        Integer.parseInt(uniqueValueBase.substring(copyIndex + 3));
                        
                        uniqueValueBase = uniqueValueBase.substring(0, copyIndex);
                    }
                    catch (Exception ex)
                    {
                        //not a copyIndex
                    }
                }
                
                HashSet<String> existingValues = new HashSet<String>();
                
                boolean valueExists = false;

                IRowDefinition rowDefinition = pBook.getRowDefinition();
                String[] primaryKeyColumns = rowDefinition.getPrimaryKeyColumnNames();
                ICondition filter = pBook.getFilter();
                
                //remote databook: execute like search
                if (pBook instanceof RemoteDataBook)
                {
                    //temp databook for searching all values "like base*"
                    //create a special databook and fetch all and search all values matching the current
                    
                    RemoteDataBook searchBook = new RemoteDataBook();
                    
                    try
                    {
                        IDataSource dataSource = pBook.getDataSource();
                        
                        searchBook.setDataSource(dataSource);
                        searchBook.setName(pBook.getName());
                        searchBook.setMasterReference(pBook.getMasterReference());
                        
                        //search like base*
                        searchBook.setFilter(new Like(columnName, uniqueValueBase + "*"));
                        
                        synchronized (dataSource)
                        {
                            searchBook.open();
                            
                            dataSource.removeDataBook(searchBook);
                        }
                        
                        searchBook.fetchAll();
                        
                        int count = searchBook.getRowCount();
                        
                        for (int i = 0; i < count; i++)
                        {
                            IDataRow row = searchBook.getDataRow(i);
                            
                            //skip the original one, unless inserting
                            if (pBook.isInserting() == false && pBook.equals(row, primaryKeyColumns))
                            {
                                continue;
                            }

                            //get the current selected row value
                            String value = row.getValueAsString(columnName);
                            
                            //add to search
                            existingValues.add(value);
                            
                            //check if value exists already
                            if (currentValue.equals(value))
                            {
                                //found
                                valueExists = true;
                            }
                        }
                    }
                    finally
                    {
                        CommonUtil.close(searchBook);
                    }
                }
                else if (filter == null)
                {
                    //no filter! check all values
                    int count = pBook.getRowCount();
                    
                    int selectedRow = pBook.getSelectedRow();
                    
                    for (int i = 0; i < count; i++)
                    {
                        //skip the original one
                        if (i == selectedRow)
                        {
                            continue;
                        }
                        
                        //get the current selected row value
                        String value = pBook.getDataRow(i).getValueAsString(columnName);
                        
                        if (value != null)
                        {
                            //starts also with?
                            if (value.startsWith(uniqueValueBase))
                            {
                                existingValues.add(value);
                            }
                        }
    
                        //check if value exists already
                        if (currentValue.equals(value))
                        {
                            //found
                            valueExists = true;
                        }
                    }
                }
                else
                {
                    IDataBook.WriteBackIsolationLevel writeBackIsolationLevel = pBook.getWritebackIsolationLevel();
                    SelectionMode selectionMode = pBook.getSelectionMode();
                    // The current row is copied before the filter is removed, because removing the
                    // filter changes which row is selected. The copy is used later both to skip
                    // the row itself and to find it again.
                    IDataRow currentRow = pBook.createDataRow(null);
                    
                    boolean isInserting = pBook.isInserting();
                    boolean bDispatchEventsEnabled = pBook.isDispatchEventsEnabled();
                    
                    try
                    {
                        //these optimizations may speed up (for non remote databooks)
                        pBook.setDispatchEventsEnabled(false);
                        pBook.setWritebackIsolationLevel(WriteBackIsolationLevel.DATASOURCE);
                        pBook.setSelectionMode(SelectionMode.DESELECTED);
                        
                        //Remove filter to check all rows in data book even not filtered data
                        pBook.setFilter(null);
                        
                        int count = pBook.getRowCount();
                        
                        for (int i = 0; i < count; i++)
                        {
                            IChangeableDataRow row = pBook.getDataRow(i);
                            
                            //skip the original one
                            if (isInserting == row.isInserting() && currentRow.equals(row, primaryKeyColumns))
                            {
                                continue;
                            }
                            
                            //get the current selected row value
                            String value = row.getValueAsString(columnName);
                            
                            if (value != null)
                            {
                                //starts also with?
                                if (value.startsWith(uniqueValueBase))
                                {
                                    existingValues.add(value);
                                }
                            }
        
                            //check if value exists already
                            if (currentValue.equals(value))
                            {
                                //found
                                valueExists = true;
                            }
                        }
                        
                        //reset filter
                        pBook.setFilter(filter);
                        
                        // After the filter is reapplied, the row is found again by comparing all
                        // its columns. A row with the original insert state is preferred, and
                        // otherwise the first equal row is selected.
                        ICondition currentRowFilter = Filter.createEqualsFilter(currentRow, rowDefinition.getColumnNames(), false);
                        
                        //search for equal compared row
                        int firstRowNum = pBook.searchNext(currentRowFilter);
                        int rowNum = firstRowNum;
                        
                        //try to find the first row which is in same insert state as before
                        while (rowNum >= 0 && pBook.getDataRow(rowNum).isInserting() != isInserting)
                        {
                            //search again
                            rowNum = pBook.searchNext(currentRowFilter, rowNum + 1);
                        }
                        
                        //found same last state? -> select
                        if (rowNum >= 0)
                        {
                            pBook.setSelectedRow(rowNum);
                        }
                        else
                        {
                            //no, so select the first one
                            pBook.setSelectedRow(firstRowNum);
                        }
                    }
                    finally 
                    {
                        pBook.setSelectionMode(selectionMode);
                        pBook.setWritebackIsolationLevel(writeBackIsolationLevel);
                        pBook.setDispatchEventsEnabled(bDispatchEventsEnabled);
                    }
                }
                
                //have to fix the current value?
                if (valueExists)
                {
                    //set starting postfix
                    int index = 2;
                    
                    String uniqueValue = uniqueValueBase + " - " + index;
                    
                    //try to find an index where the value does not exist
                    while (existingValues.contains(uniqueValue))
                    {
                        index++;
                        uniqueValue = uniqueValueBase + " - " + index;
                    }
                    
                    //set the value
                    pBook.setValue(columnName, uniqueValue);
                }
            }
        }
    }
    
	/**
	 * Selects the first row in the databook.
	 * <p>
	 * <b>Attention: </b>If not all data is fetched, the first row could not be the wanted row!
	 * </p>
	 *
	 * @param pBook The data book
	 * @throws ModelException If move could not be performed in this thread
	 * @see IDataBook#setSelectedRow(int)
	 * @see IDataBook#getDataRow(int)
	 */
	public static void selectFirstRow(IDataBook pBook) throws ModelException
	{
	    if (pBook == null)
	    {
			return;
	    }

		// Requesting row 0 makes sure the first row is fetched before the row count is checked.
		pBook.getDataRow(0);
		
		if (pBook.getRowCount() > 0)
		{
			pBook.setSelectedRow(0);
		}
	}

	/**
	 * Selects the last row in the databook.
	 * <p>
	 * NOTE: When pOnlyFetched is <tt>false</tt> and you have an "unlimited" fetch Threshold you can end up fetching a
	 * really huge amount of data into the memory.
	 * </p>
	 *
	 * @param pBook The data book
	 * @param pOnlyFetched If <tt>true</tt> the last fetched row is set else if <tt>false</tt> all data is fetched and then the last row is selected
	 * @throws ModelException If move could not be performed in this thread
	 * @see IDataBook#setSelectedRow(int)
	 * @see IDataBook#fetchAll()
	 */
	public static void selectLastRow(IDataBook pBook, boolean pOnlyFetched) throws ModelException
	{
		if (pBook == null)
		{
			return;
		}

		//Does not fetch the book
		if (pOnlyFetched == false)
		{
			pBook.fetchAll();
		}

		if (pBook.getRowCount() > 0)
		{
			pBook.setSelectedRow(pBook.getRowCount()-1);
		}
	}

	/**
	 * Selects the next row in the databook.
	 * <p>
	 * If <tt>pCycle</tt> is <tt>false</tt> and the databook has reached its last row,
	 * then the selected row is set to the last row.
	 * </p>
	 * <p>
	 * If <tt>pCycle</tt> is <tt>true</tt> and the databook has reached its last row,
	 * then the selected row is set to the first row.
	 * </p>
	 *
	 * @param pBook The data book
	 * @param pCycle If true, the first row is set if current selected row was the last row
	 * @throws ModelException If move could not be performed in this thread
	 * @see IDataBook#setSelectedRow(int)
	 * @see IDataBook#getRowCount()
	 */
	public static void selectNextRow(IDataBook pBook, boolean pCycle) throws ModelException
	{
	    if (pBook == null)
	    {
			return;
		}

		int iRow = pBook.getSelectedRow();
		
		if (iRow < 0)
		{
		    iRow = 0;
		}
		else
		{
			iRow++;
		}

		// Requesting the target row fetches up to it, so the count below includes it if it exists.
		// At the end of the rows with pCycle false, the selection stays where it was.
		pBook.getDataRow(iRow);
		
		int iCount = pBook.getRowCount();
		
		if (iCount == 0)
		{
		    return;
		}

		if (iRow >= iCount)
		{
			if (pCycle == true)
			{
				pBook.setSelectedRow(0);
			}
		}
		else
		{
			pBook.setSelectedRow(iRow);
		}
	}

	/**
	 * Selects the previous row in the databook.
	 * <p>
	 * If <tt>pCycle</tt> is <tt>false</tt> and the databook has reached its first row,
	 * then the selected row is set to the first row.
	 * </p>
	 * <p>
	 * If <tt>pCycle</tt> is <tt>true</tt> and the databook has reached its first row,
	 * then the selected row is set to the last row.
	 * </p>
	 * <p>
	 * NOTE: When pOnlyFetched is <tt>false</tt> and you have an "unlimited" fetch Threshold you can end up fetching a
	 * really huge amount of data into the memory.
	 * </p>
	 *
	 * @param pBook The data book
	 * @param pCycle If <tt>true</tt> the last row is set if current selected row is the first row
	 * @param pOnlyFetched If <tt>true</tt> the last fetched row is set else if <tt>false</tt> all data is fetched and then the last row is selected
	 * @throws ModelException If move could not be performed in this thread
	 * @see IDataBook#fetchAll()
	 */
	public static void selectPreviousRow(IDataBook pBook, boolean pCycle, boolean pOnlyFetched) throws ModelException
	{
	    if (pBook == null)
	    {
			return;
		}

		int iCount = pBook.getRowCount();
		
		if (iCount == 0)
		{
		    return;
		}

		int iRow = pBook.getSelectedRow();
		
		if (iRow >= 0)
		{
		    iRow--;
		}
		else
		{
			// With no selection, -1 becomes 0, so the first row is selected.
			iRow++;
		}

		pBook.getDataRow(iRow >= 0 ? iRow : 0);
		
		// Moving back from row 0 gives -1. With pCycle, the last row is selected, and all rows are
		// fetched first unless pOnlyFetched is set.
		if (iRow < 0)
		{
			if (pCycle == true)
			{
				if (pOnlyFetched == false)
				{
					pBook.fetchAll();
				}

				pBook.setSelectedRow(pBook.getRowCount()-1);
			}
		}
		else
		{
			pBook.setSelectedRow(iRow);
		}
	}

	/**
	 * Checks if the first row is selected.
	 *
	 * @param pBook The data book
     * @return <code>true</code> if first row is selected
	 * @throws ModelException If the first row should be fetched and this could not be performed
	 * @see IDataBook#getSelectedRow()
	 */
	public static boolean isFirstRowSelected(IDataBook pBook) throws ModelException
	{
	    if (pBook == null)
	    {
			return false;
		}

	    // load first row
		pBook.getDataRow(0);

		return pBook.getSelectedRow() == 0;
	}

	/**
	 * Checks if the last row is selected.
	 * <p>
	 * NOTE: When pOnlyFetched is <tt>false</tt> and you have an "unlimited" fetch Threshold you can end up fetching a
	 * really huge amount of data into the memory.
	 * </p>
	 *
	 * @param pBook The data book
	 * @param pOnlyFetched If true only the last fetched row is compared to selected row else if false all data is fetched and then the last row is compared
     * @return <code>true</code> if last row is selected
     * @throws ModelException if {@link IDataBook#fetchAll()} fails
	 * @see IDataBook#fetchAll()
	 * @see IDataBook#getSelectedRow()
	 */
	public static boolean isLastRowSelected(IDataBook pBook, boolean pOnlyFetched) throws ModelException
	{
	    if (pBook == null)
	    {
			return false;
		}

		//Does not fetch the book
		if (pOnlyFetched == false)
		{
			pBook.fetchAll();
		}

		// On an empty book with no selection, -1 equals 0 - 1, so this returns true.
		return pBook.getSelectedRow() == pBook.getRowCount()-1;
	}

	/**
	 * Checks if the data book has records and no empty data book.
	 * <p>
	 * Only the first row is fetched to see if the data book has records.
	 * </p>
	 *
	 * @param pBook The data book
     * @return <code>true</code> if the current data book has records
     * @throws ModelException if any error occurs
	 * @see IDataBook#getDataRow(int)
	 */
	public static boolean hasRecords(IDataBook pBook) throws ModelException
	{
	    if (pBook == null)
	    {
            return false;
        }

        // Only row 0 is requested, so at most the first fetch happens.
        return pBook.getDataRow(0) != null;
	}

	/**
     * Finds all controls for the desired class of the current data row.
     * 
     * @param <T> the class type
     * @param pDataRow the data row
     * @param pClazz the expected control class
     * @return the matching controls
     */
	public static <T extends IControl> List<T> findControls(IDataRow pDataRow, Class<T> pClazz)
	{
	    return findControls(pDataRow, pClazz, null);
	}
	
	/**
	 * Finds all controls for the desired class and column of the current data row.
	 * 
     * @param <T> the class type
     * @param pDataRow the data row
	 * @param pClazz the expected control class
	 * @param pColumn the name of the column
     * @return the matching controls
	 */
	@SuppressWarnings("unchecked")
    public static <T extends IControl> List<T> findControls(IDataRow pDataRow, Class<T> pClazz, String pColumn)
	{
		ArrayList<T> alControls = new ArrayList<T>();

		if (pDataRow != null)
		{
			IControl[] controls = (IControl[])pDataRow.getControls();

			if (controls != null)
			{
				for (IControl control : controls)
				{
					// A null class matches any control. A column filter only matches
					// IEditorControl instances bound to that column.
					if ((pClazz == null || pClazz.isInstance(control)) &&
							(pColumn == null ||
							(control instanceof IEditorControl &&
							pColumn.equals(((IEditorControl)control).getColumnName()))))
					{
						alControls.add( (T)control);
					}
				}
			}
		}
		return alControls;
	}

    /**
     * Stores current selection in a queue and continues handling only with the next and following rows. If queue is uninitialized,
     * it is built and will be emptied in the next event dispatching. Restores the processed rows from queue (i.e. rows [0; selected]
     * are loop processed earlier and processing should start from selected + 1. Method MUST be paired with one of {@link #loopNext(IDataBook)}
     * or {@link #loopNext(IDataBook, int)} and processing of queued rows MUST be tested with {@link #loopValid(IDataBook)} to restore selection
     * if processing is finished.
     * <p>
     * Call only via business logic from <code>doCheckPublishChanges</code> or better from server side data book event/dispatching thread, otherwise 
     * it WILL mess up a lot of operations. I.e. it can be used for a loop lock/save/publish/unlock at the end.
     * 
     * @param pDataBook the data book
     * @throws ModelException if any error occurred
     * @see #loopInit(IDataBook, int)
     */
    public static void loopContinue(IDataBook pDataBook) throws ModelException
    {
        loopContinue(pDataBook, 1);
    }

    /**
     * Stores current selection in a queue and continues handling only with the next and following rows. If queue is uninitialized,
     * it is built and will be emptied in the next event dispatching. Restores the processed rows from queue (i.e. rows [0; selected]
     * are loop processed earlier and processing should start from selected + pCount. Method MUST be paired with one of 
     * {@link #loopNext(IDataBook)} or {@link #loopNext(IDataBook, int)} and processing of queued rows MUST be tested with 
     * {@link #loopValid(IDataBook)} to restore selection if processing is finished.
     * <p>
     * Call only via business logic from <code>doCheckPublishChanges</code> or better from server side data book event/dispatching thread, otherwise 
     * it WILL mess up a lot of operations. I.e. it can be used for a loop lock/save/publish/unlock at the end.
     * 
     * @param pDataBook the data book
     * @param pCount the offset starting position
     * @throws ModelException if any error occurred
     * @see #loopInit(IDataBook, int) 
     */
    public static void loopContinue(IDataBook pDataBook, int pCount) throws ModelException
    {
        storeSelectionInQueue(pDataBook);
        
        //select starting or continuing row
        if (pCount > 0)
        {
            // pCount 0 keeps the current row as the starting row, and any positive offset moves
            // forward from it.
            pDataBook.setSelectedRow(pDataBook.getSelectedRow() + pCount);
        }
    }
    
    /**
     * <p>Stores current selection in a queue and continues handling with row 0 (selection is emptied). Building and emptying the queue
     * works the same way as in {@link #loopContinue(IDataBook)} or {@link #loopContinue(IDataBook, int)}. Method MUST be paired with one 
     * of {@link #loopNext(IDataBook)} or {@link #loopNext(IDataBook, int)} and processing of queued rows MUST be tested with 
     * {@link #loopValid(IDataBook)} to restore selection if processing is finished.</p>
     * 
     * <p>Call only via business logic from <code>doCheckPublishChanges</code> or better from server side data book event/dispatching thread, otherwise 
     * it WILL mess up a lot of operations. I.e. it can be used for a loop lock/save/publish/unlock at the end.</p>
     * 
     * @param pDataBook the data book
     * @throws ModelException if any error occurred
     * @see #loopContinue(IDataBook, int)
     */
    public static void loopInit(IDataBook pDataBook) throws ModelException
    {
        loopInit(pDataBook, 0);
    }

    /**
     * <p>Stores current selection in a queue and continues handling with pRow or with row 0 (selection is emptied). Building and emptying the 
     * queue works the same way as in {@link #loopContinue(IDataBook)} or {@link #loopContinue(IDataBook, int)}. Method MUST be paired with one 
     * of {@link #loopNext(IDataBook)} or {@link #loopNext(IDataBook, int)} and processing of queued rows MUST be tested with 
     * {@link #loopValid(IDataBook)} to restore selection if processing is finished.</p>
     * 
     * <p>Call only via business logic from <code>doCheckPublishChanges</code> or better from server side data book event/dispatching thread, otherwise 
     * it WILL mess up a lot of operations. I.e. it can be used for a loop lock/save/publish/unlock at the end.</p>
     * 
     * @param pDataBook the data book
     * @param pRow the starting row
     * @throws ModelException if any error occurred
     * @see #loopContinue(IDataBook, int)
     */
    public static void loopInit(IDataBook pDataBook, int pRow) throws ModelException
    {
        // The selection is stored before moving, so loopValid can bring it back once the loop
        // ends.
        storeSelectionInQueue(pDataBook);
        
        //set initial row
        pDataBook.setSelectedRow(pRow);
    }

    /**
     * Checks if processing should continue, i.e. if a row is selected. If no row is selected, the loop is finished
     * and the selection is restored from the queue.
     *
     * @param pDataBook The data book
     * @return <code>true</code> indicating the loop processing can continue, <code>false</code> indicating the processing is finished
     * @throws ModelException if any error occurred
     * @see #restoreSelectionFromQueue(IDataBook)
     */
    public static boolean loopValid(IDataBook pDataBook) throws ModelException
    {
        boolean bNext = pDataBook.getSelectedRow() >= 0;
        
        // A negative selection ends the loop and pops this loop's stored selection from the queue.
        if (bNext == false)
        {
            restoreSelectionFromQueue(pDataBook);
        }
        
        return bNext;
    }
    
    /**
     * <p>Selects the next row in databook's queue (the one which was processed before)
     * 
     * <p><b>Note</b>: All rows from queue must have been stored before as there can be multiple queued loops.
     * 
     * @param pDataBook The data book, which queue will be used to determine next row
     * @return <code>true</code> indicating the loop processing can continue, <code>false</code> indicating the processing is finished
     * @throws ModelException if any error occurred
     * @see #loopNext(IDataBook, int)
     * @see #loopContinue(IDataBook, int)
     * @see #loopValid(IDataBook)
     */
    public static boolean loopNext(IDataBook pDataBook) throws ModelException
    {
        return loopNext(pDataBook, 1);
    }
    
    /**
     * <p>Navigates in databook's queue (the one which was processed before) for number of positions starting from stored current selected row.
     * 
     * <p><b>Note</b>: All rows from queue must have been stored before (with method <code>loopContinueX</code>) as there can be multiple queued loops.
     * 
     * @param pDataBook The data book, which queue will be used to determine next row
     * @param pCount offset to position within queue
     * @return <code>true</code> indicating the loop processing can continue, <code>false</code> indicating the processing is finished
     * @throws ModelException if any error occurred
     * @see #loopNext(IDataBook)
     * @see #loopContinue(IDataBook, int)
     * @see #loopValid(IDataBook)
     */
    public static boolean loopNext(IDataBook pDataBook, int pCount) throws ModelException
    {
        // The result depends only on the selection after the move. loopValid must still be called
        // to restore the stored selection.
        pDataBook.setSelectedRow(pDataBook.getSelectedRow() + pCount);

        return pDataBook.getSelectedRow() >= 0;
    }
 
}
