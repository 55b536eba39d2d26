/* Stand-in for the framework's IPopupMenu: a menu that pops up. */
package jvx.rad.ui.menu;

import jvx.rad.ui.IComponent;
import jvx.rad.ui.IContainer;

public interface IPopupMenu extends IContainer
{
	public void show(IComponent pOrigin, int pX, int pY);
}
