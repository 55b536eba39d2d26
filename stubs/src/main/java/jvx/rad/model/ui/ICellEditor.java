/* Stand-in for the framework's ICellEditor: the editor kind of a column's data type. */
package jvx.rad.model.ui;

/**
 * A cell editor.
 */
public interface ICellEditor
{
	/** Creates the handler that edits a column of a row in a control; the cell editors of this server need none. */
	public default Object createCellEditorHandler(Object pListener, jvx.rad.model.IDataRow pDataRow, String pColumnName)
	{
		return null;
	}
}
