/* Stand-in for the server's WebCursor: a mouse cursor type. */
package com.obnodor.rad.ui.web.impl;

import jvx.rad.ui.ICursor;

public class WebCursor extends WebResource implements ICursor
{
	private final int iType;

	public WebCursor(int pType)
	{
		iType = pType;
	}

	public int getType()
	{
		return iType;
	}


	@Override
	public boolean equals(Object pObject)
	{
		return pObject instanceof WebCursor && ((WebCursor)pObject).iType == iType;
	}

	@Override
	public int hashCode()
	{
		return iType;
	}
}
