/* Stand-in for the framework's UITable: a table of the UI model that shows the rows of a data book. */
package jvx.rad.genui.control;

import jvx.rad.genui.UIComponent;
import jvx.rad.genui.UIFactoryManager;
import jvx.rad.model.ColumnView;
import jvx.rad.model.IDataBook;
import jvx.rad.model.ModelException;
import jvx.rad.ui.control.ITable;

public class UITable extends UIComponent<ITable> implements ITable
{
	public UITable()
	{
		super(UIFactoryManager.getFactory().createTable());
	}

	public IDataBook getDataBook()
	{
		return uiResource.getDataBook();
	}

	public void setDataBook(IDataBook pDataBook)
	{
		uiResource.setDataBook(pDataBook);
	}

	public ColumnView getColumnView()
	{
		return uiResource.getColumnView();
	}

	public void notifyRepaint()
	{
		uiResource.notifyRepaint();
	}

	public void saveEditing() throws ModelException
	{
		uiResource.saveEditing();
	}

	public void cancelEditing()
	{
		uiResource.cancelEditing();
	}
}
