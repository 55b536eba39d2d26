/* Stand-in for the server's WebLabel: a text label. */
package com.obnodor.rad.ui.web.impl.component;

import com.obnodor.rad.ui.web.impl.WebComponent;
import com.obnodor.rad.ui.web.impl.WebFactory;

import jvx.rad.ui.component.ILabel;

public class WebLabel extends WebComponent implements ILabel
{
	public WebLabel(WebFactory pFactory)
	{
		super(pFactory);
	}

	public String getText()
	{
		return getProperty("text");
	}

	public void setText(String pText)
	{
		setProperty("text", pText);
	}

	public int getHorizontalAlignment()
	{
		return getProperty("horizontalAlignment", Integer.valueOf(ALIGN_LEFT));
	}

	public void setHorizontalAlignment(int pAlignment)
	{
		setProperty("horizontalAlignment", Integer.valueOf(pAlignment));
	}

	public int getVerticalAlignment()
	{
		return getProperty("verticalAlignment", Integer.valueOf(ALIGN_CENTER));
	}

	public void setVerticalAlignment(int pAlignment)
	{
		setProperty("verticalAlignment", Integer.valueOf(pAlignment));
	}
}
