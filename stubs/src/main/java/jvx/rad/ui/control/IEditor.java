/* Stand-in for the framework's IEditor: an editor bound to a column of a data row. */
package jvx.rad.ui.control;

import jvx.rad.model.IDataRow;
import jvx.rad.model.ModelException;
import jvx.rad.model.ui.ICellEditor;
import jvx.rad.model.ui.IEditorControl;
import jvx.rad.ui.IComponent;
import jvx.rad.ui.component.IPlaceholder;

public interface IEditor extends IComponent, IEditorControl, IPlaceholder
{
	public void setDataRow(IDataRow pDataRow) throws ModelException;
	public void setColumnName(String pColumnName) throws ModelException;
	public ICellEditor getCellEditor();
	public void setCellEditor(ICellEditor pCellEditor) throws ModelException;
}
