/* Stand-in for the framework's IFormLayout: a form layout with anchored constraints. */
package jvx.rad.ui.layout;

import jvx.rad.ui.ILayout;

public interface IFormLayout extends ILayout
{
	public Object getConstraints(int pBeginColumn, int pBeginRow, int pEndColumn, int pEndRow, String pAlignment);
	public void setMargins(int pTop, int pLeft, int pBottom, int pRight);
	public void setHorizontalAlignment(int pAlignment);
	public void setVerticalAlignment(int pAlignment);
	public void setHorizontalGap(int pGap);
	public void setVerticalGap(int pGap);
	public void setAnchorConfiguration(String pConfiguration);
	public void setResponsive(Boolean pResponsive);

	public default Object getConstraints(int pBeginColumn, int pBeginRow, int pEndColumn, int pEndRow)
	{
		return getConstraints(pBeginColumn, pBeginRow, pEndColumn, pEndRow, null);
	}
}
