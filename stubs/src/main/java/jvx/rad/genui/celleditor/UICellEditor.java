/* Stand-in for the framework's UICellEditor (minimal): finds the cell editor of a column. */
package jvx.rad.genui.celleditor;

import jvx.rad.model.IDataRow;
import jvx.rad.model.ModelException;
import jvx.rad.model.datatype.IDataType;
import jvx.rad.model.ui.ICellEditor;

/**
 * The base of the UI cell editors.
 */
public abstract class UICellEditor implements ICellEditor
{
	/**
	 * Gets the cell editor of a column: the one of its data type, else the default one of the type.
	 * 
	 * @param pDataRow the row
	 * @param pColumnName the column
	 * @return the cell editor or <code>null</code>
	 * @throws ModelException if the column does not exist
	 */
	public static ICellEditor getCellEditor(IDataRow pDataRow, String pColumnName) throws ModelException
	{
		IDataType type = pDataRow.getRowDefinition().getColumnDefinition(pColumnName).getDataType();

		return type.getCellEditor() != null ? type.getCellEditor() : type.getDefaultCellEditor();
	}
}
