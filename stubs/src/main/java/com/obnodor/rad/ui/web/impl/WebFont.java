/* Stand-in for the server's WebFont: a font: name, style and size. */
package com.obnodor.rad.ui.web.impl;

import java.util.Objects;

import jvx.rad.ui.IFont;

public class WebFont extends WebResource implements IFont
{
	private final String sName;
	private final int iStyle;
	private final int iSize;

	public WebFont(String pName, int pStyle, int pSize)
	{
		sName = pName;
		iStyle = pStyle;
		iSize = pSize;
	}

	public String getName()
	{
		return sName;
	}

	public int getStyle()
	{
		return iStyle;
	}

	public int getSize()
	{
		return iSize;
	}


	@Override
	public boolean equals(Object pObject)
	{
		return pObject instanceof WebFont && Objects.equals(((WebFont)pObject).sName, sName) && ((WebFont)pObject).iStyle == iStyle && ((WebFont)pObject).iSize == iSize;
	}

	@Override
	public int hashCode()
	{
		return Objects.hash(sName, iStyle, iSize);
	}
}
