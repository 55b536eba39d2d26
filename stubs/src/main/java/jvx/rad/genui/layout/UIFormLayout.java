/* Stand-in for the framework's UIFormLayout: a form layout of the UI model. */
package jvx.rad.genui.layout;

import jvx.rad.genui.UIFactoryManager;
import jvx.rad.genui.UILayout;
import jvx.rad.ui.layout.IFormLayout;

public class UIFormLayout extends UILayout<IFormLayout> implements IFormLayout
{
	public UIFormLayout()
	{
		super(UIFactoryManager.getFactory().createFormLayout());
	}

	public Object getConstraints(int pBeginColumn, int pBeginRow, int pEndColumn, int pEndRow, String pAlignment)
	{
		return uiResource.getConstraints(pBeginColumn, pBeginRow, pEndColumn, pEndRow, pAlignment);
	}

	public Object getConstraints(int pColumn, int pRow)
	{
		return getConstraints(pColumn, pRow, pColumn, pRow);
	}

	public Object getVCenterConstraints(int pColumn, int pRow)
	{
		return getVCenterConstraints(pColumn, pRow, pColumn, pRow);
	}

	public Object getVCenterConstraints(int pBeginColumn, int pBeginRow, int pEndColumn, int pEndRow)
	{
		return getConstraints(pBeginColumn, pBeginRow, pEndColumn, pEndRow, "vcenter");
	}

	public Object getTopAlignedConstraints(int pBeginColumn, int pBeginRow, int pEndColumn, int pEndRow)
	{
		return getConstraints(pBeginColumn, pBeginRow, pEndColumn, pEndRow, "top");
	}

	public void setMargins(int pTop, int pLeft, int pBottom, int pRight)
	{
		uiResource.setMargins(pTop, pLeft, pBottom, pRight);
	}

	public void setHorizontalAlignment(int pAlignment)
	{
		uiResource.setHorizontalAlignment(pAlignment);
	}

	public void setVerticalAlignment(int pAlignment)
	{
		uiResource.setVerticalAlignment(pAlignment);
	}

	public void setHorizontalGap(int pGap)
	{
		uiResource.setHorizontalGap(pGap);
	}

	public void setVerticalGap(int pGap)
	{
		uiResource.setVerticalGap(pGap);
	}

	public void setAnchorConfiguration(String pConfiguration)
	{
		uiResource.setAnchorConfiguration(pConfiguration);
	}

	public void setResponsive(Boolean pResponsive)
	{
		uiResource.setResponsive(pResponsive);
	}
}
