/* Stand-in for the server's WebLayout: the base of the layouts; the constraints of a component are its "constraints" property. */
package com.obnodor.rad.ui.web.impl.layout;

import com.obnodor.rad.ui.web.impl.WebResource;

import jvx.rad.ui.IComponent;
import jvx.rad.ui.ILayout;

public class WebLayout extends WebResource implements ILayout
{
	public Object getConstraints(IComponent pComponent)
	{
		return ((WebResource)pComponent).getProperty("constraints");
	}

	public void setConstraints(IComponent pComponent, Object pConstraints)
	{
		((WebResource)pComponent).setProperty("constraints", pConstraints);
	}

	public void setMargins(int pTop, int pLeft, int pBottom, int pRight)
	{
		setProperty("margins", new int[] {pTop, pLeft, pBottom, pRight});
	}

	public void setHorizontalGap(int pGap)
	{
		setProperty("horizontalGap", Integer.valueOf(pGap));
	}

	public void setVerticalGap(int pGap)
	{
		setProperty("verticalGap", Integer.valueOf(pGap));
	}

	public void setHorizontalAlignment(int pAlignment)
	{
		setProperty("horizontalAlignment", Integer.valueOf(pAlignment));
	}

	public int getVerticalAlignment()
	{
		return getProperty("verticalAlignment", Integer.valueOf(1));
	}

	public void setVerticalAlignment(int pAlignment)
	{
		setProperty("verticalAlignment", Integer.valueOf(pAlignment));
	}
}
