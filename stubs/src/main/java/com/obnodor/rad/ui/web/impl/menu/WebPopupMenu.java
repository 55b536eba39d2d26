/* Stand-in for the server's WebPopupMenu: a popup menu holding menu items. */
package com.obnodor.rad.ui.web.impl.menu;

import com.obnodor.rad.ui.web.impl.WebContainer;
import com.obnodor.rad.ui.web.impl.WebFactory;

import jvx.rad.ui.menu.IPopupMenu;

public class WebPopupMenu extends WebContainer implements IPopupMenu
{
	public WebPopupMenu(WebFactory pFactory)
	{
		super(pFactory);
	}
}
