/* Stand-in for the framework's IDateCellEditor: a cell editor with a date format. */
package jvx.rad.ui.celleditor;

import jvx.rad.model.ui.ICellEditor;

/**
 * A date cell editor.
 */
public interface IDateCellEditor extends ICellEditor
{
	public String getDateFormat();
}
