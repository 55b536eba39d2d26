/* Stand-in for the server's WebImageViewer: a cell editor that shows binary data as image. */
package com.obnodor.rad.ui.web.impl.celleditor;

import com.obnodor.rad.ui.web.impl.WebResource;

import jvx.rad.ui.Style;
import jvx.rad.ui.celleditor.IImageViewer;

public class WebImageViewer extends WebResource implements IImageViewer
{
	public Style getStyle()
	{
		return getProperty("style", new Style());
	}

	public void setStyle(Style pStyle)
	{
		setProperty("style", pStyle);
	}
}
