/* Stand-in for the server's WebDimension: a width and height. */
package com.obnodor.rad.ui.web.impl;

import jvx.rad.ui.IDimension;

public class WebDimension extends WebResource implements IDimension
{
	private final int iWidth;
	private final int iHeight;

	public WebDimension(int pWidth, int pHeight)
	{
		iWidth = pWidth;
		iHeight = pHeight;
	}

	public int getWidth()
	{
		return iWidth;
	}

	public int getHeight()
	{
		return iHeight;
	}


	@Override
	public boolean equals(Object pObject)
	{
		return pObject instanceof WebDimension && ((WebDimension)pObject).iWidth == iWidth && ((WebDimension)pObject).iHeight == iHeight;
	}

	@Override
	public int hashCode()
	{
		return iWidth * 31 + iHeight;
	}
}
