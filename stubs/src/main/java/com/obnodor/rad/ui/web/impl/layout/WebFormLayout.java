/* Stand-in for the server's WebFormLayout: a form layout; its constraints are anchor strings "beginColumn,beginRow,endColumn,endRow[,alignment]". */
package com.obnodor.rad.ui.web.impl.layout;

import jvx.rad.ui.layout.IFormLayout;

public class WebFormLayout extends WebLayout implements IFormLayout
{
	public Object getConstraints(int pBeginColumn, int pBeginRow, int pEndColumn, int pEndRow, String pAlignment)
	{
		return pBeginColumn + "," + pBeginRow + "," + pEndColumn + "," + pEndRow + (pAlignment != null ? "," + pAlignment : "");
	}

	public void setAnchorConfiguration(String pConfiguration)
	{
		setProperty("anchorConfiguration", pConfiguration);
	}

	public void setResponsive(Boolean pResponsive)
	{
		setProperty("responsive", pResponsive);
	}
}
