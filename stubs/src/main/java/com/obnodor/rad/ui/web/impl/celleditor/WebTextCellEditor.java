/* Stand-in for the server's WebTextCellEditor: a text cell editor of a content type. */
package com.obnodor.rad.ui.web.impl.celleditor;

import com.obnodor.rad.ui.web.impl.WebResource;

import jvx.rad.ui.Style;
import jvx.rad.ui.celleditor.ITextCellEditor;

public class WebTextCellEditor extends WebResource implements ITextCellEditor
{
	public String getContentType()
	{
		return getProperty("contentType");
	}

	public void setContentType(String pContentType)
	{
		setProperty("contentType", pContentType);
	}

	public Style getStyle()
	{
		return getProperty("style", new Style());
	}

	public void setStyle(Style pStyle)
	{
		setProperty("style", pStyle);
	}
}
