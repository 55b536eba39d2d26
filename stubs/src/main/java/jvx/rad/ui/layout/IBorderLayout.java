/* Stand-in for the framework's IBorderLayout: a layout with North, Center and the other areas. */
package jvx.rad.ui.layout;

import jvx.rad.ui.ILayout;

public interface IBorderLayout extends ILayout
{
	public void setMargins(int pTop, int pLeft, int pBottom, int pRight);
}
