/* Stand-in for the framework's UIFlowLayout: a flow layout of the UI model. */
package jvx.rad.genui.layout;

import jvx.rad.genui.UIFactoryManager;
import jvx.rad.genui.UILayout;
import jvx.rad.ui.layout.IFlowLayout;

public class UIFlowLayout extends UILayout<IFlowLayout> implements IFlowLayout
{
	public UIFlowLayout()
	{
		super(UIFactoryManager.getFactory().createFlowLayout());
	}

	public void setMargins(int pTop, int pLeft, int pBottom, int pRight)
	{
		uiResource.setMargins(pTop, pLeft, pBottom, pRight);
	}

	public void setHorizontalGap(int pGap)
	{
		uiResource.setHorizontalGap(pGap);
	}

	public void setVerticalGap(int pGap)
	{
		uiResource.setVerticalGap(pGap);
	}

	public void setOrientation(int pOrientation)
	{
		uiResource.setOrientation(pOrientation);
	}

	public void setComponentAlignment(int pAlignment)
	{
		uiResource.setComponentAlignment(pAlignment);
	}

	public void setHorizontalAlignment(int pAlignment)
	{
		uiResource.setHorizontalAlignment(pAlignment);
	}

	public int getVerticalAlignment()
	{
		return uiResource.getVerticalAlignment();
	}

	public void setVerticalAlignment(int pAlignment)
	{
		uiResource.setVerticalAlignment(pAlignment);
	}
}
