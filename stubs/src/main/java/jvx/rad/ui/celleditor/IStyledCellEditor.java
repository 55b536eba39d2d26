/* Stand-in for the framework's IStyledCellEditor: a cell editor with style names. */
package jvx.rad.ui.celleditor;

import jvx.rad.model.ui.ICellEditor;
import jvx.rad.ui.Style;

public interface IStyledCellEditor extends ICellEditor
{
	public Style getStyle();
	public void setStyle(Style pStyle);
}
