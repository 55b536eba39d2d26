/* Stand-in for the framework's UIPopupMenu: a popup menu of the UI model. */
package jvx.rad.genui.menu;

import jvx.rad.genui.UIContainer;
import jvx.rad.genui.UIFactoryManager;
import jvx.rad.ui.IComponent;
import jvx.rad.ui.menu.IPopupMenu;

public class UIPopupMenu extends UIContainer<IPopupMenu> implements IPopupMenu
{
	public UIPopupMenu()
	{
		super(UIFactoryManager.getFactory().createPopupMenu());
	}

	public void show(IComponent pOrigin, int pX, int pY)
	{
		uiResource.show(componentResource(pOrigin), pX, pY);
	}
}
