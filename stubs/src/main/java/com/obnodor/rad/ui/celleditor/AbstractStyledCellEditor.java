/* Stand-in for the framework's AbstractStyledCellEditor: the base of the cell editors with a style. */
package com.obnodor.rad.ui.celleditor;

import jvx.rad.ui.Style;
import jvx.rad.ui.celleditor.IStyledCellEditor;

public abstract class AbstractStyledCellEditor implements IStyledCellEditor
{
	private Style style = new Style();

	public Style getStyle()
	{
		return style;
	}

	public void setStyle(Style pStyle)
	{
		style = pStyle;
	}
}
