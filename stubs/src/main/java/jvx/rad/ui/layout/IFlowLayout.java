/* Stand-in for the framework's IFlowLayout: a layout that puts components in a row or column. */
package jvx.rad.ui.layout;

import jvx.rad.ui.ILayout;

public interface IFlowLayout extends ILayout
{
	public void setMargins(int pTop, int pLeft, int pBottom, int pRight);
	public void setHorizontalGap(int pGap);
	public void setVerticalGap(int pGap);
	public void setOrientation(int pOrientation);
	public void setComponentAlignment(int pAlignment);
	public void setHorizontalAlignment(int pAlignment);
	public int getVerticalAlignment();
	public void setVerticalAlignment(int pAlignment);
}
