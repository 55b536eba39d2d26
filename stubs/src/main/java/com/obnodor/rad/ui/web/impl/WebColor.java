/* Stand-in for the server's WebColor: a colour as RGBA value. */
package com.obnodor.rad.ui.web.impl;

import jvx.rad.ui.IColor;

public class WebColor implements IColor
{
	private final int iRGBA;

	public WebColor(int pRGBA)
	{
		iRGBA = pRGBA;
	}

	public int getRGBA()
	{
		return iRGBA;
	}

	public Object getResource()
	{
		return this;
	}

	@Override
	public boolean equals(Object pObject)
	{
		return pObject instanceof WebColor && ((WebColor)pObject).iRGBA == iRGBA;
	}

	@Override
	public int hashCode()
	{
		return iRGBA;
	}
}
