/* Stand-in for the framework's UICellEditor: the base of the cell editors of the UI model. */
package jvx.rad.genui.celleditor;

import jvx.rad.genui.UIResource;
import jvx.rad.model.IDataRow;
import jvx.rad.model.ModelException;
import jvx.rad.model.datatype.IDataType;
import jvx.rad.model.ui.ICellEditor;
import jvx.rad.ui.Style;
import jvx.rad.ui.celleditor.IStyledCellEditor;

public class UICellEditor<C extends IStyledCellEditor> extends UIResource<C> implements IStyledCellEditor
{
	protected UICellEditor(C pCellEditor)
	{
		super(pCellEditor);
	}

	/** Gets the cell editor of a column: the one of its data type, else the type's default. */
	public static ICellEditor getCellEditor(IDataRow pDataRow, String pColumnName) throws ModelException
	{
		IDataType type = pDataRow.getRowDefinition().getColumnDefinition(pColumnName).getDataType();
		return type.getCellEditor() != null ? type.getCellEditor() : type.getDefaultCellEditor();
	}

	public Style getStyle()
	{
		return uiResource.getStyle();
	}

	public void setStyle(Style pStyle)
	{
		uiResource.setStyle(pStyle);
	}
}
