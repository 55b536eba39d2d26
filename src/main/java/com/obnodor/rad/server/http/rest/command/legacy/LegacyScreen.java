package com.obnodor.rad.server.http.rest.command.legacy;

import java.util.Arrays;
import java.util.List;

import com.obnodor.rad.server.http.rest.MobileLauncher;
import com.obnodor.rad.server.http.rest.Util;
import com.obnodor.rad.server.http.rest.bean.application.ui.legacy.ActionItem;
import com.obnodor.rad.server.http.rest.bean.application.ui.legacy.table.Cell;
import com.obnodor.rad.server.http.rest.bean.application.ui.legacy.table.PrimaryKey;
import com.obnodor.rad.server.http.rest.bean.application.ui.legacy.table.Table;
import com.obnodor.rad.server.http.rest.bean.response.api.ScreenView;
import com.obnodor.rad.server.http.rest.bean.response.api.legacy.screen.ComplexTableScreen;
import com.obnodor.rad.server.http.rest.bean.response.api.legacy.screen.OfflineScreenView;
import com.obnodor.rad.server.http.rest.bean.response.api.legacy.screen.SimpleFormScreen;
import com.obnodor.rad.server.http.rest.bean.response.api.legacy.screen.SimpleTableScreen;
import com.obnodor.util.ArrayUtil;

import jvx.rad.application.IWorkScreen;
import jvx.rad.model.IDataBook;
import jvx.rad.model.IDataRow;
import jvx.rad.model.ModelException;
import jvx.rad.model.ui.IEditorControl;
import jvx.rad.model.ui.ITableControl;
import jvx.rad.ui.IComponent;
import jvx.rad.ui.IContainer;
import jvx.rad.ui.component.IButton;

/**
 * The <code>LegacyScreen</code> reads the tables, editors and buttons of a work screen and creates
 * the legacy views of it: a form screen without table, a table screen with one table, a complex
 * table screen with more tables, or the offline view with all of them.
 */
public class LegacyScreen
{
	/*============================================================================*/
	/* Class members                                                              */
	/*============================================================================*/

	/** the work screen. */
	private IWorkScreen screen;
	
	/** the tables of the screen. */
	private List<ITableControl> liTables = new ArrayUtil<ITableControl>();
	
	/** the editors of the screen. */
	private List<IEditorControl> liEditors = new ArrayUtil<IEditorControl>();
	
	/** the buttons of the screen. */
	private List<IButton> liButtons = new ArrayUtil<IButton>();
	
	/*============================================================================*/
	/* Constructors                                                               */
	/*============================================================================*/

	/**
	 * Creates a new instance of <code>LegacyScreen</code> and collects the components of the
	 * screen.
	 * 
	 * @param pScreen the work screen
	 */
	public LegacyScreen(IWorkScreen pScreen)
	{
		screen = pScreen;
		
		collect((IContainer)pScreen);
	}
	
	/*============================================================================*/
	/* Methods                                                                    */
	/*============================================================================*/

	/**
	 * Creates the view of the screen: a form, a table or a complex table screen.
	 * 
	 * @return the view
	 * @throws ModelException if the data can't be read
	 */
	public ScreenView createView() throws ModelException
	{
		ScreenView view;
		
		if (liTables.isEmpty())
		{
			SimpleFormScreen form = new SimpleFormScreen();
			form.setCells(getEditorCells());
			form.setVisibleColumns(getEditorColumns(false));
			form.setLabels(getEditorColumns(true));
			form.setActionItems(getActionItems());
			
			view = form;
		}
		else if (liTables.size() == 1)
		{
			SimpleTableScreen table = new SimpleTableScreen();
			table.setTable(createTable(liTables.get(0)));
			
			view = table;
		}
		else
		{
			ComplexTableScreen complex = new ComplexTableScreen();
			
			for (ITableControl table : liTables)
			{
				complex.addTable(createTable(table));
			}
			
			view = complex;
		}
		
		view.setComponentId(Util.getComponentId(screen));
		
		return view;
	}
	
	/**
	 * Creates the offline view of the screen: all tables, the editor values and the buttons.
	 * 
	 * @return the view
	 * @throws ModelException if the data can't be read
	 */
	public OfflineScreenView createOfflineView() throws ModelException
	{
		OfflineScreenView view = new OfflineScreenView();
		view.setComponentId(Util.getComponentId(screen));
		view.setScreenViewName(screen.getClass().getName());
		
		List<Table> liTableBeans = new ArrayUtil<Table>();
		
		for (ITableControl table : liTables)
		{
			liTableBeans.add(createTable(table));
		}
		
		view.setTables(liTableBeans);
		view.setCells(getEditorCells());
		view.setActionItems(getActionItems());
		
		return view;
	}
	
	/**
	 * Creates the table bean of a table: its columns, primary key columns, records and the primary
	 * key of each record.
	 * 
	 * @param pTable the table
	 * @return the table bean
	 * @throws ModelException if the data can't be read
	 */
	public static Table createTable(ITableControl pTable) throws ModelException
	{
		IDataBook book = pTable.getDataBook();
		String[] sColumns = book.getRowDefinition().getColumnNames();
		
		List<String> liLabels = new ArrayUtil<String>();
		
		for (String sColumn : sColumns)
		{
			liLabels.add(book.getRowDefinition().getColumnDefinition(sColumn).getLabel());
		}
		
		book.fetchAll();
		
		List<List<Cell>> liRecords = new ArrayUtil<List<Cell>>();
		List<PrimaryKey> liKeys = new ArrayUtil<PrimaryKey>();
		
		for (int i = 0, cnt = book.getRowCount(); i < cnt; i++)
		{
			IDataRow row = book.getDataRow(i);
			
			liRecords.add(LegacyUtil.createCells(row, sColumns));
			liKeys.add(LegacyUtil.createPrimaryKey(book, row));
		}
		
		Table table = new Table();
		table.put("componentId", Util.getComponentId((IComponent)pTable));
		table.put("columnNames", Arrays.asList(sColumns));
		table.put("labels", liLabels);
		table.put("primaryKeyColumns", Arrays.asList(LegacyUtil.getPrimaryKeyColumns(book)));
		table.put("records", liRecords);
		table.put("primaryKeys", liKeys);
		
		return table;
	}
	
	/**
	 * Gets the data book of a table or editor component.
	 * 
	 * @param pLauncher the launcher
	 * @param pComponentId the component id
	 * @return the data book
	 */
	public static IDataBook getDataBook(MobileLauncher pLauncher, String pComponentId)
	{
		IComponent comp = Util.getComponentById(pLauncher, pComponentId, true);
		
		Object oControl = comp != null ? comp.getEventSource() : null;
		IDataRow row = null;
		
		if (oControl instanceof ITableControl)
		{
			row = ((ITableControl)oControl).getDataBook();
		}
		else if (oControl instanceof IEditorControl)
		{
			row = ((IEditorControl)oControl).getDataRow();
		}
		
		if (!(row instanceof IDataBook))
		{
			throw new IllegalArgumentException("Component '" + pComponentId + "' shows no data book!");
		}
		
		return (IDataBook)row;
	}
	
	/**
	 * Gets the ids of the tables and editors whose data differ between two views of this screen.
	 * 
	 * @param pOld the view before
	 * @param pNew the view after
	 * @return the component ids
	 */
	public static List<String> getChangedComponents(OfflineScreenView pOld, OfflineScreenView pNew)
	{
		List<String> liChanged = new ArrayUtil<String>();
		
		List<Table> liOld = pOld.getTables();
		List<Table> liNew = pNew.getTables();
		
		for (int i = 0; i < Math.max(liNew.size(), liOld.size()); i++)
		{
			if (i >= liOld.size() || i >= liNew.size() || !liNew.get(i).equals(liOld.get(i)))
			{
				liChanged.add((i < liNew.size() ? liNew : liOld).get(i).getString("componentId"));
			}
		}
		
		if (!pNew.getCells().equals(pOld.getCells()))
		{
			liChanged.add(pNew.getString("componentId"));
		}
		
		return liChanged;
	}
	
	/**
	 * Collects the tables, editors and buttons of a container.
	 * 
	 * @param pContainer the container
	 */
	private void collect(IContainer pContainer)
	{
		for (int i = 0, cnt = pContainer.getComponentCount(); i < cnt; i++)
		{
			IComponent comp = pContainer.getComponent(i);
			
			// buttons that control a table's data book are buttons
			if (comp instanceof IButton)
			{
				liButtons.add((IButton)comp);
			}
			else if (comp instanceof ITableControl && ((ITableControl)comp).getDataBook() != null)
			{
				liTables.add((ITableControl)comp);
			}
			else if (comp instanceof IEditorControl && ((IEditorControl)comp).getDataRow() != null)
			{
				liEditors.add((IEditorControl)comp);
			}
			else if (comp instanceof IContainer)
			{
				collect((IContainer)comp);
			}
		}
	}
	
	/**
	 * Gets the cells of the editors: the value each editor shows.
	 * 
	 * @return the cells
	 * @throws ModelException if a value can't be read
	 */
	private List<Cell> getEditorCells() throws ModelException
	{
		List<Cell> liCells = new ArrayUtil<Cell>();
		
		for (IEditorControl editor : liEditors)
		{
			liCells.addAll(LegacyUtil.createCells(editor.getDataRow(), new String[] {editor.getColumnName()}));
		}
		
		return liCells;
	}
	
	/**
	 * Gets the column names or labels of the editors.
	 * 
	 * @param pLabels <code>true</code> for the labels
	 * @return the names or labels
	 * @throws ModelException if a column doesn't exist
	 */
	private List<String> getEditorColumns(boolean pLabels) throws ModelException
	{
		List<String> liNames = new ArrayUtil<String>();
		
		for (IEditorControl editor : liEditors)
		{
			String sColumn = editor.getColumnName();
			
			liNames.add(pLabels ? editor.getDataRow().getRowDefinition().getColumnDefinition(sColumn).getLabel() : sColumn);
		}
		
		return liNames;
	}
	
	/**
	 * Gets the action items of the buttons: their component id and text.
	 * 
	 * @return the action items
	 */
	private List<ActionItem> getActionItems()
	{
		List<ActionItem> liItems = new ArrayUtil<ActionItem>();
		
		for (IButton button : liButtons)
		{
			ActionItem item = new ActionItem();
			item.put("componentId", Util.getComponentId(button));
			item.put("text", button.getText());
			
			liItems.add(item);
		}
		
		return liItems;
	}
	
}	// LegacyScreen
