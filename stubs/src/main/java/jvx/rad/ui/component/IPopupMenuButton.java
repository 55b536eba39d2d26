/* Stand-in for the framework's IPopupMenuButton: a button that opens a popup menu. */
package jvx.rad.ui.component;

import jvx.rad.ui.menu.IPopupMenu;

public interface IPopupMenuButton extends IButton
{
	public IPopupMenu getPopupMenu();
	public void setPopupMenu(IPopupMenu pMenu);
}
