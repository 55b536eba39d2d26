/* Stand-in for the server's WebPopupMenuButton: a button with a popup menu. */
package com.obnodor.rad.ui.web.impl.component;

import com.obnodor.rad.ui.web.impl.WebFactory;

import jvx.rad.ui.component.IPopupMenuButton;
import jvx.rad.ui.menu.IPopupMenu;

public class WebPopupMenuButton extends WebButton implements IPopupMenuButton
{
	public WebPopupMenuButton(WebFactory pFactory)
	{
		super(pFactory);
	}

	public IPopupMenu getPopupMenu()
	{
		return getProperty("popupMenu");
	}

	public void setPopupMenu(IPopupMenu pMenu)
	{
		setProperty("popupMenu", pMenu);
	}
}
