/* Stand-in for the framework's INumberCellEditor: a cell editor with a number format. */
package jvx.rad.ui.celleditor;

import jvx.rad.model.ui.ICellEditor;

/**
 * A number cell editor.
 */
public interface INumberCellEditor extends ICellEditor
{
	public String getNumberFormat();
}
