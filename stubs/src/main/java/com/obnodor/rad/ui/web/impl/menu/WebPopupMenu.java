/* Stand-in for the server's WebPopupMenu: a popup menu holding menu items. */
package com.obnodor.rad.ui.web.impl.menu;

import com.obnodor.rad.ui.web.impl.WebContainer;
import com.obnodor.rad.ui.web.impl.WebFactory;

import jvx.rad.ui.IComponent;
import jvx.rad.ui.menu.IPopupMenu;

public class WebPopupMenu extends WebContainer implements IPopupMenu
{
	public WebPopupMenu(WebFactory pFactory)
	{
		super(pFactory);
		setVisible(false);
	}

	/** Shows the menu at a position of a component; the client hides it again (comp/closePopupMenu). */
	public void show(IComponent pOrigin, int pX, int pY)
	{
		setProperty("origin", pOrigin);
		setProperty("location", new int[] {pX, pY});
		setVisible(true);
	}
}
