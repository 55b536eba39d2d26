/* Stand-in for the framework's UIPopupMenuButton: a popup menu button of the UI model. */
package jvx.rad.genui.component;

import jvx.rad.genui.UIFactoryManager;
import jvx.rad.ui.IImage;
import jvx.rad.ui.component.IPopupMenuButton;
import jvx.rad.ui.menu.IPopupMenu;

public class UIPopupMenuButton extends UIButton implements IPopupMenuButton
{
	private IPopupMenu menu;

	public UIPopupMenuButton(String pText, IImage pImage)
	{
		super(UIFactoryManager.getFactory().createPopupMenuButton());
		setText(pText);
		setImage(pImage);
	}

	public IPopupMenu getPopupMenu()
	{
		return menu;
	}

	public void setPopupMenu(IPopupMenu pMenu)
	{
		menu = pMenu;
		((IPopupMenuButton)uiResource).setPopupMenu(resource(pMenu));
	}
}
