/* Stand-in for the server's WebCheckBoxCellEditor: a check box that stores one value when selected and another when not. */
package com.obnodor.rad.ui.web.impl.celleditor;

import com.obnodor.rad.ui.celleditor.AbstractStyledCellEditor;

public class WebCheckBoxCellEditor extends AbstractStyledCellEditor
{
	private final Object oSelectedValue;
	private final Object oDeselectedValue;
	private String sText;

	public WebCheckBoxCellEditor(Object pSelectedValue, Object pDeselectedValue)
	{
		oSelectedValue = pSelectedValue;
		oDeselectedValue = pDeselectedValue;
	}

	public Object getSelectedValue()
	{
		return oSelectedValue;
	}

	public Object getDeselectedValue()
	{
		return oDeselectedValue;
	}

	/** Gets the text beside the check box; null for the column label. */
	public String getText()
	{
		return sText;
	}

	public void setText(String pText)
	{
		sText = pText;
	}
}
