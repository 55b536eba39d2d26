/* Stand-in for the server's WebPopupMenuButton: a button with a popup menu, which goes to the client with it. */
package com.obnodor.rad.ui.web.impl.component;

import java.util.List;

import com.obnodor.rad.ui.web.impl.WebComponent;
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

	/** Gets its popup menu, which the client gets with the button. */
	@Override
	public List<WebComponent> getAdditionalComponents()
	{
		List<WebComponent> liComponents = super.getAdditionalComponents();
		if (getPopupMenu() != null)
		{
			liComponents.add((WebComponent)getPopupMenu());
		}
		return liComponents;
	}
}
