/* Stand-in for the server's WebColor: a colour as RGBA value. */
package com.obnodor.rad.ui.web.impl;

import jvx.rad.ui.IColor;

public class WebColor extends WebResource implements IColor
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

	/** Gets a colour as the client reads it: #rrggbb, with ;alpha if not opaque. */
	public static String getAsString(IColor pColor)
	{
		int iAlpha = pColor.getRGBA() & 0xFF;
		return String.format("#%06x", pColor.getRGBA() >>> 8) + (iAlpha != 0xFF ? ";" + iAlpha : "");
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
