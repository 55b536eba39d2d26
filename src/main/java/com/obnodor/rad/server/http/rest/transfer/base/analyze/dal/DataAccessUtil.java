package com.obnodor.rad.server.http.rest.transfer.base.analyze.dal;

import com.obnodor.rad.model.mem.DataRow;
import com.obnodor.rad.server.http.rest.MobileLauncher;
import com.obnodor.rad.server.http.rest.Util;
import com.obnodor.rad.server.http.rest.bean.application.ui.dal.ColumnDescription;
import com.obnodor.rad.server.http.rest.bean.application.ui.dal.Filter;
import com.obnodor.rad.server.http.rest.bean.application.ui.dal.ReadOnlyFormat;
import com.obnodor.rad.server.http.rest.bean.application.ui.dal.SortDefinition;
import com.obnodor.rad.server.http.rest.bean.request.api.StartupRequest.StartupOptions;
import com.obnodor.rad.server.http.rest.bean.request.api.dal.DataAccessLayerRequest;
import com.obnodor.rad.server.http.rest.bean.request.api.dal.FetchRequest;
import com.obnodor.rad.server.http.rest.bean.request.api.dal.ReloadRequest;
import com.obnodor.rad.server.http.rest.bean.response.ApplicationResponse;
import com.obnodor.rad.server.http.rest.bean.response.api.dal.DataProviderChangedResponse;
import com.obnodor.rad.server.http.rest.bean.response.api.dal.FetchResponse;
import com.obnodor.rad.server.http.rest.bean.response.api.dal.MetaDataResponse;
import com.obnodor.util.ArrayUtil;
import com.obnodor.util.ObjectCache;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import jvx.rad.io.IFileHandle;
import jvx.rad.model.ColumnDefinition;
import jvx.rad.model.IDataBook;
import jvx.rad.model.IDataPage;
import jvx.rad.model.IDataRow;
import jvx.rad.model.IReadOnlyChecker;
import jvx.rad.model.IRowDefinition;
import jvx.rad.model.ModelException;
import jvx.rad.model.TreePath;
import jvx.rad.model.condition.Equals;
import jvx.rad.model.condition.ICondition;
import jvx.rad.model.condition.Like;
import jvx.rad.model.datatype.IDataType;
import jvx.rad.model.reference.ReferenceDefinition;
import jvx.rad.model.ui.IControl;
import jvx.rad.model.ui.IEditorControl;

/**
 * The <code>DataAccessUtil</code> holds the data logic of the <code>dal/</code> commands: metadata and
 * fetch responses, record selection, sort and value conversion.
 */
public final class DataAccessUtil
{
	/**
	 * Invisible constructor, because <code>DataAccessUtil</code> is a utility class.
	 */
	private DataAccessUtil()
	{
	}

	/**
	 * Gets a data row of the launcher by its name.
	 * 
	 * @param pLauncher the launcher
	 * @param pDataProvider the name of the data row
	 * @return the data row
	 * @throws IllegalArgumentException if the launcher has no such data row
	 */
	public static IDataRow getDataRowByName(MobileLauncher pLauncher, String pDataProvider)
	{
		IDataRow row = pLauncher.getDataRowByName(pDataProvider);
		
		if (row == null)
		{
			throw new IllegalArgumentException("Data provider '" + pDataProvider + "' was not found!");
		}
		
		return row;
	}
	
	/**
	 * Gets a data book of the launcher by its name.
	 * 
	 * @param pLauncher the launcher
	 * @param pDataProvider the name of the data book
	 * @return the data book
	 * @throws IllegalArgumentException if the launcher has no such data book
	 */
	public static IDataBook getDataBook(MobileLauncher pLauncher, String pDataProvider)
	{
		IDataRow row = getDataRowByName(pLauncher, pDataProvider);
		
		if (!(row instanceof IDataBook))
		{
			throw new IllegalArgumentException("Data provider '" + pDataProvider + "' is not a data book!");
		}
		
		return (IDataBook)row;
	}
	
	/**
	 * Reloads a data book. When the client gets the metadata anew, the pending changes of the book are dropped,
	 * because metadata and rows are sent in full.
	 * 
	 * @param pLauncher the launcher
	 * @param pDataProvider the name of the data book
	 * @param pMetaData whether the client gets the metadata with the rows
	 * @throws ModelException if the reload fails
	 */
	public static void reload(MobileLauncher pLauncher, String pDataProvider, boolean pMetaData) throws ModelException
	{
		IDataBook book = getDataBook(pLauncher, pDataProvider);
		
		book.reload();
		
		if (pMetaData)
		{
			pLauncher.getDataRowResponses().remove(book);
		}
	}
	
	/**
	 * Creates the metadata response of a data row: columns, primary key, references and rights.
	 * 
	 * @param pLauncher the launcher
	 * @param pDataProvider the name of the data row
	 * @param pColumnNames the columns to describe, <code>null</code> for all
	 * @return the responses
	 * @throws ModelException if a column is not found
	 */
	public static List<ApplicationResponse> createMetaDataResponse(MobileLauncher pLauncher, String pDataProvider, String[] pColumnNames) throws ModelException
	{
		IDataRow row = getDataRowByName(pLauncher, pDataProvider);
		IRowDefinition rowdef = row.getRowDefinition();
		
		String[] sColumns = pColumnNames != null ? pColumnNames : rowdef.getColumnNames();
		
		ColumnDescription[] columns = new ColumnDescription[sColumns.length];
		
		for (int i = 0; i < sColumns.length; i++)
		{
			columns[i] = createColumnDescription(rowdef.getColumnDefinition(sColumns[i]));
		}
		
		MetaDataResponse resp = new MetaDataResponse();
		resp.setDataProvider(pDataProvider);
		resp.setColumns(columns);
		resp.setPrimaryKeyColumns(rowdef.getPrimaryKeyColumnNames());
		
		if (row instanceof IDataBook)
		{
			IDataBook book = (IDataBook)row;
			
			resp.setReadOnly(book.isReadOnly());
			resp.setModelInsertEnabled(book.isInsertEnabled());
			resp.setModelUpdateEnabled(book.isUpdateEnabled());
			resp.setModelDeleteEnabled(book.isDeleteEnabled());
			resp.setInsertEnabled(book.isInsertAllowed());
			resp.setUpdateEnabled(book.isUpdateAllowed());
			resp.setDeleteEnabled(book.isDeleteAllowed());
			resp.setAdditionalRowVisible(book.isAdditionalDataRowVisible());

			if (book.isSelfJoined())
			{
				resp.setRootReference(book.getMasterReference());
			}
			else
			{
				resp.setMasterReference(book.getMasterReference());
			}
			
			IDataBook[] details = book.getDetailDataBooks();
			
			if (details.length > 0)
			{
				ReferenceDefinition[] refs = new ReferenceDefinition[details.length];
				
				for (int i = 0; i < details.length; i++)
				{
					refs[i] = details[i].getMasterReference();
				}
				
				resp.setDetailReferences(refs);
			}
		}
		
		if (row instanceof DataRow)
		{
			Object oMode = ((DataRow)row).getObject("mobile:DATA_DECRYPTION_MODE");
			
			if (oMode != null)
			{
				resp.setDataDecryptionMode(oMode.toString());
			}
		}
		
		List<ApplicationResponse> liResponse = new ArrayUtil<ApplicationResponse>();
		liResponse.add(resp);
		
		return liResponse;
	}
	
	/**
	 * Creates the description of a column, as the client shows it.
	 * 
	 * @param pColumn the column
	 * @return the description
	 */
	private static ColumnDescription createColumnDescription(ColumnDefinition pColumn)
	{
		ColumnDescription col = new ColumnDescription(pColumn.getName());
		col.setLabel(pColumn.getLabel());
		col.setReadOnly(pColumn.isReadOnly());
		col.setNullable(pColumn.isNullable());
		col.setMovable(pColumn.isMovable());
		col.setResizable(pColumn.isResizable());
		col.setSortable(pColumn.isSortable());
		col.setForcedStateless(pColumn.isForcedStateless());
		col.setWidth(pColumn.getWidth());

		Util.setCellEditor(col, pColumn.getDataType());
		
		return col;
	}
	
	/**
	 * Creates the fetch response of a data row, online.
	 * 
	 * @param pLauncher the launcher
	 * @param pDataProvider the name of the data row
	 * @param pColumnNames the columns to send, <code>null</code> for all
	 * @param pMasterRow the master row of the page, <code>null</code> to take it from the filter
	 * @param pFilter the filter of the page of a detail or tree, <code>null</code> for the current page
	 * @param pFromRow the first row
	 * @param pRowCount the number of rows, <code>-1</code> for all, below <code>-1</code> for the rows already fetched
	 * @return the responses
	 * @throws ModelException if the rows can not be read
	 */
	public static List<ApplicationResponse> createFetchResponse(MobileLauncher pLauncher, String pDataProvider, String[] pColumnNames, Object[] pMasterRow, 
			                                                    Filter pFilter, int pFromRow, int pRowCount) throws ModelException
	{
		return createFetchResponse(pLauncher, pDataProvider, pColumnNames, pMasterRow, pFilter, pFromRow, pRowCount, false);
	}
	
	/**
	 * Creates the fetch response of a data row. Offline, all rows from the first row are sent.
	 * 
	 * @param pLauncher the launcher
	 * @param pDataProvider the name of the data row
	 * @param pColumnNames the columns to send, <code>null</code> for all
	 * @param pMasterRow the master row of the page, <code>null</code> to take it from the filter
	 * @param pFilter the filter of the page of a detail or tree, <code>null</code> for the current page
	 * @param pFromRow the first row
	 * @param pRowCount the number of rows, <code>-1</code> for all, below <code>-1</code> for the rows already fetched
	 * @param pOffline whether the client works offline
	 * @return the responses
	 * @throws ModelException if the rows can not be read
	 */
	public static List<ApplicationResponse> createFetchResponse(MobileLauncher pLauncher, String pDataProvider, String[] pColumnNames, Object[] pMasterRow, 
			                                                    Filter pFilter, int pFromRow, int pRowCount, boolean pOffline) throws ModelException
	{
		IDataRow row = getDataRowByName(pLauncher, pDataProvider);
		
		String[] sColumns = pColumnNames != null ? pColumnNames : row.getRowDefinition().getColumnNames();

		FetchResponse resp = new FetchResponse();
		resp.setDataProvider(pDataProvider);
		resp.setColumnNames(sColumns);
		
		List<Object[]> liRecords = new ArrayList<Object[]>();
		
		if (row instanceof IDataBook)
		{
			IDataBook book = (IDataBook)row;
			IDataPage page = getCurrentDataPage(book, pFilter);

			int iFrom = Math.max(0, pFromRow);
			int iTo = getToRow(page, iFrom, pOffline ? -1 : pRowCount);
			
			for (int i = iFrom; i < iTo; i++)
			{
				liRecords.add(getRecord(pLauncher, row, page.getDataRow(i), sColumns));
			}
			
			resp.setFrom(iFrom);
			resp.setTo(iTo - 1);
			resp.setClear(iFrom == 0);
			resp.setAllFetched(page.isAllFetched() && iTo >= page.getRowCount());
			resp.setSelectedRow(book.getSelectedRow());
			resp.setSelectedColumnName(book.getSelectedColumn());
			resp.setSortDefinition(toSortDefinition(book.getSort()));
			resp.setReadOnlyFormat(createReadOnlyFormat(book, page, sColumns, iFrom, iTo));

			if (book.isSelfJoined())
			{
				resp.setTreePath(book.getTreePath().toArray());
			}
			
			Object[] oMaster = pMasterRow;
			
			if (oMaster == null && pFilter != null && book.getMasterReference() != null)
			{
				oMaster = getValues(pFilter);
			}
			
			if (oMaster != null)
			{
				resp.setMasterRow(oMaster);
			}
		}
		else
		{
			liRecords.add(getRecord(pLauncher, row, row, sColumns));
			
			resp.setFrom(0);
			resp.setTo(0);
			resp.setClear(true);
			resp.setAllFetched(true);
			resp.setSelectedRow(0);
		}
		
		resp.setRecords(liRecords);
		
		if (row instanceof DataRow)
		{
			// lazy loaded rows report their changes only after the first fetch
			((DataRow)row).putObject("#fetch#data", Boolean.TRUE);
		}
		
		List<ApplicationResponse> liResponse = new ArrayUtil<ApplicationResponse>();
		liResponse.add(resp);
		
		return liResponse;
	}
	
	/**
	 * Gets the row after the last row to send, and fetches the rows up to it.
	 * 
	 * @param pPage the page
	 * @param pFrom the first row
	 * @param pRowCount the number of rows, <code>-1</code> for all, below <code>-1</code> for the rows already fetched
	 * @return the row after the last row
	 * @throws ModelException if fetching fails
	 */
	private static int getToRow(IDataPage pPage, int pFrom, int pRowCount) throws ModelException
	{
		if (pRowCount == -1)
		{
			pPage.fetchAll();
		}
		else if (pRowCount >= 0)
		{
			pPage.getDataRow(pFrom + pRowCount - 1);
			
			return Math.min(pFrom + pRowCount, pPage.getRowCount());
		}
		
		return pPage.getRowCount();
	}
	
	/**
	 * Gets the values of a record, converted for the client.
	 * 
	 * @param pLauncher the launcher
	 * @param pDataRow the data row (or book) of the record, whose controls are the editors
	 * @param pRecord the record
	 * @param pColumnNames the columns
	 * @return the values
	 * @throws ModelException if a value can not be read
	 */
	private static Object[] getRecord(MobileLauncher pLauncher, IDataRow pDataRow, IDataRow pRecord, String[] pColumnNames) throws ModelException
	{
		Object[] oValues = pRecord.getValues(pColumnNames);
		IRowDefinition rowdef = pRecord.getRowDefinition();
		StartupOptions options = pLauncher.getStartupRequest().getOptions();
		
		for (int i = 0; i < oValues.length; i++)
		{
			IDataType type = rowdef.getColumnDefinition(pColumnNames[i]).getDataType();
			
			oValues[i] = convertValue(pLauncher, pRecord, oValues[i], type, options, oValues[i] != null && hasEditor(pDataRow, pColumnNames[i]));
		}
		
		return oValues;
	}
	
	/**
	 * Gets the page of a data book that a filter names: for a self-joined book the child page of the record that
	 * the filter finds anywhere in the tree, else the current page.
	 * 
	 * @param pBook the data book
	 * @param pFilter the filter or <code>null</code>
	 * @return the page
	 * @throws ModelException if the record is not found
	 */
	public static IDataPage getCurrentDataPage(IDataBook pBook, Filter pFilter) throws ModelException
	{
		if (pFilter == null || !pBook.isSelfJoined())
		{
			return pBook.getDataPage();
		}
		
		TreePath path = findTreePath(pBook, TreePath.EMPTY, createCondition(pFilter));
		
		if (path == null)
		{
			throw new ModelException("Record was not found in '" + pBook.getName() + "'!");
		}
		
		return pBook.getDataPage(path);
	}
	
	/**
	 * Searches a record in a tree, depth first; in a book that is no tree only in the current page.
	 * 
	 * @param pBook the self-joined data book
	 * @param pPath the path of the page to search
	 * @param pCondition the condition of the record
	 * @return the path of the record (its last index is the row in its page) or <code>null</code>
	 * @throws ModelException if a page can not be read
	 */
	public static TreePath findTreePath(IDataBook pBook, TreePath pPath, ICondition pCondition) throws ModelException
	{
		IDataPage page = pBook.getDataPage(pPath);
		
		int iRow = page.searchNext(pCondition);
		
		if (iRow >= 0 || !pBook.isSelfJoined())
		{
			return iRow >= 0 ? pPath.getChildPath(iRow) : null;
		}
		
		for (int i = 0, cnt = page.getRowCount(); i < cnt; i++)
		{
			TreePath path = findTreePath(pBook, pPath.getChildPath(i), pCondition);
			
			if (path != null)
			{
				return path;
			}
		}
		
		return null;
	}
	
	/**
	 * Gets the number of rows to fetch for a fetch request.
	 * 
	 * @param pLauncher the launcher
	 * @param pRequest the request
	 * @return the row count
	 * @see Util#getRowCount(MobileLauncher, IDataRow, int)
	 */
	public static int getRowCount(MobileLauncher pLauncher, FetchRequest pRequest)
	{
		return getRowCount(pLauncher, pRequest, pRequest.getRowCount());
	}

	/**
	 * Gets the number of rows to fetch for a reload request.
	 * 
	 * @param pLauncher the launcher
	 * @param pRequest the request
	 * @return the row count
	 * @see Util#getRowCount(MobileLauncher, IDataRow, int)
	 */
	public static int getRowCount(MobileLauncher pLauncher, ReloadRequest pRequest)
	{
		return getRowCount(pLauncher, pRequest, pRequest.getRowCount());
	}
	
	/**
	 * Gets the number of rows to fetch: the requested count or the read ahead limit of the screen or launcher.
	 * 
	 * @param pLauncher the launcher
	 * @param pRequest the request
	 * @param pRowCount the requested count, <code>0</code> if not set
	 * @return the row count
	 */
	private static int getRowCount(MobileLauncher pLauncher, DataAccessLayerRequest pRequest, int pRowCount)
	{
		return Util.getRowCount(pLauncher, getDataRowByName(pLauncher, pRequest.getDataProvider()), pRowCount);
	}
	
	/**
	 * Selects a record of a data book: the record that the filter finds, else the row number. 
	 * 
	 * @param pLauncher the launcher
	 * @param pDataProvider the name of the data row
	 * @param pFilter the filter of the record or <code>null</code>
	 * @param pRowNumber the row number, <code>-1</code> if not set
	 * @param pDeselect whether no filter and no row number deselects, else the selection stays
	 * @throws ModelException if the record is not found or can not be selected
	 */
	public static void selectRecord(MobileLauncher pLauncher, String pDataProvider, Filter pFilter, int pRowNumber, boolean pDeselect) throws ModelException
	{
		IDataRow row = getDataRowByName(pLauncher, pDataProvider);
		
		if (!(row instanceof IDataBook))
		{
			return;
		}
		
		IDataBook book = (IDataBook)row;
		int iRow;
		
		if (pFilter != null)
		{
			ICondition cond = createCondition(pFilter);

			// the row number is a hint where the record is
			if (pRowNumber >= 0 && pRowNumber < book.getRowCount() && cond.isFulfilled(book.getDataRow(pRowNumber)))
			{
				iRow = pRowNumber;
			}
			else
			{
				iRow = book.searchNext(cond);
			}
			
			if (iRow < 0)
			{
				throw new ModelException("Record was not found in '" + pDataProvider + "'!");
			}
		}
		else if (pRowNumber >= 0)
		{
			if (pRowNumber >= book.getRowCount())
			{
				throw new ModelException("Row " + pRowNumber + " does not exist in '" + pDataProvider + "'!");
			}
			
			iRow = pRowNumber;
		}
		else if (pDeselect)
		{
			iRow = -1;
		}
		else
		{
			return;
		}
		
		if (book.getSelectedRow() != iRow)
		{
			book.setSelectedRow(iRow);
		}
	}
	
	/**
	 * Creates the condition of a filter: all its columns equal its values.
	 * 
	 * @param pFilter the filter
	 * @return the condition
	 */
	public static ICondition createCondition(Filter pFilter)
	{
		String[] sColumns = pFilter.getColumnNames();
		Object[] oValues = getValues(pFilter);
		
		ICondition cond = null;
		
		for (int i = 0; i < sColumns.length; i++)
		{
			ICondition eq = new Equals(sColumns[i], oValues[i]);
			
			cond = cond == null ? eq : cond.and(eq);
		}
		
		return cond;
	}
	
	/**
	 * Creates the condition of a search: one of the columns contains the value.
	 * 
	 * @param pColumnNames the columns
	 * @param pValue the value
	 * @return the condition or <code>null</code> if the value is empty
	 */
	public static ICondition createCondition(String[] pColumnNames, Object pValue)
	{
		if (pValue == null || pValue.toString().length() == 0)
		{
			return null;
		}
		
		ICondition cond = null;
		
		for (String sColumn : pColumnNames)
		{
			ICondition like = new Like(sColumn, "*" + pValue + "*");
			ICondition other = cond;
			
			cond = other == null ? like : pRow -> other.isFulfilled(pRow) || like.isFulfilled(pRow);
		}
		
		return cond;
	}
	
	/**
	 * Gets the values of a filter.
	 * 
	 * @param pFilter the filter
	 * @return the values, one per column
	 */
	private static Object[] getValues(Filter pFilter)
	{
		Object[] oValues = pFilter.getValues();
		
		return oValues != null ? oValues : new Object[pFilter.getColumnNames().length];
	}
	
	/**
	 * Sets the width of a column and tells the controls of the data row.
	 * 
	 * @param pLauncher the launcher
	 * @param pDataProvider the name of the data row
	 * @param pColumnName the column
	 * @param pWidth the width
	 * @throws ModelException if the column is not found
	 */
	public static void setWidth(MobileLauncher pLauncher, String pDataProvider, String pColumnName, int pWidth) throws ModelException
	{
		IDataRow row = getDataRowByName(pLauncher, pDataProvider);
		
		row.getRowDefinition().getColumnDefinition(pColumnName).setWidth(pWidth);
		
		// the controls (and the data listener of the launcher) see the changed column
		for (IControl control : row.getControls())
		{
			control.notifyRepaint();
		}
	}
	
	/**
	 * Converts the sort of a data book for the client.
	 * 
	 * @param pSort the sort or <code>null</code>
	 * @return a definition per column or <code>null</code> if not sorted
	 */
	public static SortDefinition[] toSortDefinition(jvx.rad.model.SortDefinition pSort)
	{
		if (pSort == null)
		{
			return null;
		}
		
		String[] sColumns = pSort.getColumns();
		boolean[] bAscending = pSort.isAscending();
		
		SortDefinition[] result = new SortDefinition[sColumns.length];
		
		for (int i = 0; i < sColumns.length; i++)
		{
			result[i] = new SortDefinition(sColumns[i], bAscending[i] ? SortDefinition.ASCENDING : SortDefinition.DESCENDING);
		}
		
		return result;
	}

	/**
	 * Converts the sort of the client for a data book. Columns sorted with mode None are left out.
	 * 
	 * @param pSort a definition per column or <code>null</code>
	 * @return the sort or <code>null</code> if not sorted
	 */
	public static jvx.rad.model.SortDefinition toSortDefinition(SortDefinition[] pSort)
	{
		List<String> liColumns = new ArrayList<String>();
		List<Boolean> liAscending = new ArrayList<Boolean>();
		
		if (pSort != null)
		{
			for (SortDefinition sort : pSort)
			{
				if (!SortDefinition.NONE.equals(sort.getMode()))
				{
					liColumns.add(sort.getColumnName());
					liAscending.add(Boolean.valueOf(!SortDefinition.DESCENDING.equals(sort.getMode())));
				}
			}
		}
		
		if (liColumns.isEmpty())
		{
			return null;
		}
		
		boolean[] bAscending = new boolean[liAscending.size()];
		
		for (int i = 0; i < bAscending.length; i++)
		{
			bAscending[i] = liAscending.get(i).booleanValue();
		}
		
		return new jvx.rad.model.SortDefinition(liColumns.toArray(new String[liColumns.size()]), bAscending);
	}
	
	/**
	 * Checks whether a control of the data row edits the given column.
	 * 
	 * @param pDataRow the data row
	 * @param pColumnName the column
	 * @return <code>true</code> if an editor of the column exists
	 */
	public static boolean hasEditor(IDataRow pDataRow, String pColumnName)
	{
		for (IControl control : pDataRow.getControls())
		{
			if (control instanceof IEditorControl && pColumnName.equals(((IEditorControl)control).getColumnName()))
			{
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Converts a value for the client. Big decimals become strings if the client asked for it. Binary values
	 * are sent only to an editor; file handles become download URLs.
	 * 
	 * @param pLauncher the launcher
	 * @param pDataRow the data row of the value
	 * @param pValue the value
	 * @param pDataType the data type of the column
	 * @param pOptions the startup options of the client or <code>null</code>
	 * @param pBinaryEditor whether an editor shows the (binary) value
	 * @return the converted value
	 */
	public static Object convertValue(MobileLauncher pLauncher, IDataRow pDataRow, Object pValue, IDataType pDataType, StartupOptions pOptions, boolean pBinaryEditor)
	{
		if (pValue instanceof BigDecimal)
		{
			if (pOptions != null && pOptions.bigDecimalAsString)
			{
				return ((BigDecimal)pValue).toPlainString();
			}
		}
		else if (pValue instanceof IFileHandle)
		{
			IFileHandle fh = (IFileHandle)pValue;
			
			return "download?KEY=" + ObjectCache.put(fh) + "&FILENAME=" + URLEncoder.encode(String.valueOf(fh.getFileName()), StandardCharsets.UTF_8);
		}
		else if (pValue instanceof byte[] && !pBinaryEditor)
		{
			return null;
		}
		
		return pValue;
	}
	
	/**
	 * Adds the read-only format of the selected record to a change response.
	 * 
	 * @param pLauncher the launcher
	 * @param pResponse the change response of a data book
	 * @throws ModelException if the format can not be created
	 */
	public static void applyFormat(MobileLauncher pLauncher, DataProviderChangedResponse pResponse) throws ModelException
	{
		IDataRow row = pLauncher.getDataRowByName(pResponse.getDataProvider());
		
		if (row instanceof IDataBook && pResponse.isSelectedRowSet())
		{
			IDataBook book = (IDataBook)row;
			int iRow = pResponse.getSelectedRow();

			ReadOnlyFormat format = iRow >= 0 ? createReadOnlyFormat(book, book.getDataPage(), book.getRowDefinition().getColumnNames(), iRow, iRow + 1) : null;
			
			if (format != null)
			{
				pResponse.setReadOnlyFormat(format);
			}
			else
			{
				pResponse.remove("recordReadOnly");
			}
		}
	}
	
	/**
	 * Creates the read-only format of records: per record the indexes of the columns that the read-only checker
	 * of the book blocks.
	 * 
	 * @param pBook the data book
	 * @param pPage the page of the records
	 * @param pColumnNames the columns
	 * @param pFrom the first record
	 * @param pTo the record after the last one
	 * @return the format or <code>null</code> if no cell is read only
	 * @throws ModelException if the check fails
	 */
	private static ReadOnlyFormat createReadOnlyFormat(IDataBook pBook, IDataPage pPage, String[] pColumnNames, int pFrom, int pTo) throws ModelException
	{
		IReadOnlyChecker checker = pBook.getReadOnlyChecker();
		
		if (checker == null)
		{
			return null;
		}
		
		List<int[]> liRecords = new ArrayList<int[]>();
		boolean bReadOnly = false;
		
		for (int i = pFrom; i < pTo; i++)
		{
			IDataRow record = pPage.getDataRow(i);
			int[] iColumns = new int[0];
			
			for (int j = 0; j < pColumnNames.length; j++)
			{
				if (checker.isReadOnly(pBook, pPage, record, pColumnNames[j], i, j))
				{
					iColumns = java.util.Arrays.copyOf(iColumns, iColumns.length + 1);
					iColumns[iColumns.length - 1] = j;
				}
			}
			
			bReadOnly |= iColumns.length > 0;
			liRecords.add(iColumns);
		}
		
		if (!bReadOnly)
		{
			return null;
		}
		
		ReadOnlyFormat format = new ReadOnlyFormat();
		format.setColumnNames(pColumnNames);
		format.setRecords(liRecords);
		
		return format;
	}
	
}	// DataAccessUtil
