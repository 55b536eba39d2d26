/* Stand-in for the framework's UIEditor: an editor of the UI model. */
package jvx.rad.genui.control;

import jvx.rad.genui.UIComponent;
import jvx.rad.genui.UIFactoryManager;
import jvx.rad.model.IDataRow;
import jvx.rad.model.ModelException;
import jvx.rad.model.ui.ICellEditor;
import jvx.rad.ui.control.IEditor;

public class UIEditor extends UIComponent<IEditor> implements IEditor
{
	private ICellEditor cellEditor;

	public UIEditor()
	{
		super(UIFactoryManager.getFactory().createEditor());
	}

	public IDataRow getDataRow()
	{
		return uiResource.getDataRow();
	}

	public void setDataRow(IDataRow pDataRow) throws ModelException
	{
		uiResource.setDataRow(pDataRow);
	}

	public String getColumnName()
	{
		return uiResource.getColumnName();
	}

	public void setColumnName(String pColumnName) throws ModelException
	{
		uiResource.setColumnName(pColumnName);
	}

	public ICellEditor getCellEditor()
	{
		return cellEditor;
	}

	public void setCellEditor(ICellEditor pCellEditor) throws ModelException
	{
		uiResource.setCellEditor(resource(pCellEditor));
		cellEditor = pCellEditor;
	}

	/** Gets the cell editor in use: the one set, else the one of the column's data type. */
	public ICellEditor getCurrentCellEditor() throws ModelException
	{
		ICellEditor ced = getCellEditor();
		if (ced == null && getDataRow() != null && getColumnName() != null)
		{
			ced = getDataRow().getRowDefinition().getColumnDefinition(getColumnName()).getDataType().getCellEditor();
		}
		return ced;
	}

	public String getPlaceholder()
	{
		return uiResource.getPlaceholder();
	}

	public void setPlaceholder(String pPlaceholder)
	{
		uiResource.setPlaceholder(pPlaceholder);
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
