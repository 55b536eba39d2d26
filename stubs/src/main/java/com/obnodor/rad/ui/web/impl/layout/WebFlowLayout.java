/* Stand-in for the server's WebFlowLayout: a flow layout. */
package com.obnodor.rad.ui.web.impl.layout;

import jvx.rad.ui.layout.IFlowLayout;

public class WebFlowLayout extends WebLayout implements IFlowLayout
{
	public void setOrientation(int pOrientation)
	{
		setProperty("orientation", Integer.valueOf(pOrientation));
	}

	public void setComponentAlignment(int pAlignment)
	{
		setProperty("componentAlignment", Integer.valueOf(pAlignment));
	}
}
