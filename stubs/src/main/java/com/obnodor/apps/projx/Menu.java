/* Stand-in for the application frame's Menu: one menu item (and tool bar button) per work screen of the
 * application's config (/application/workscreens/workscreen with class, text and group). */
package com.obnodor.apps.projx;

import java.util.ArrayList;
import java.util.List;

import com.obnodor.util.xml.XmlNode;

import jvx.rad.genui.component.UIButton;
import jvx.rad.genui.menu.UIMenuItem;
import jvx.rad.ui.component.IButton;
import jvx.rad.ui.menu.IMenuItem;

public class Menu
{
	private final List<IMenuItem> liItems = new ArrayList<IMenuItem>();
	private final List<IButton> liToolBar = new ArrayList<IButton>();

	public Menu(XmlNode pWorkScreens)
	{
		List<XmlNode> liScreens = pWorkScreens == null ? null : pWorkScreens.getNodes("/workscreen");
		for (int i = 0; liScreens != null && i < liScreens.size(); i++)
		{
			XmlNode node = liScreens.get(i);
			UIMenuItem item = new UIMenuItem(node.getNodeValue("/text"));
			item.setActionCommand(node.getNodeValue("/class"));
			item.putObject("#group", node.getNodeValue("/group"));
			liItems.add(item);
			UIButton button = new UIButton(node.getNodeValue("/text"));
			button.setActionCommand(node.getNodeValue("/class"));
			liToolBar.add(button);
		}
	}

	public List<IMenuItem> getMenuItems()
	{
		return liItems;
	}

	public List<IButton> getToolBarButtons()
	{
		return liToolBar;
	}

	/** No quick bar in the stand-in. */
	public List<IButton> getQuickBarButtons()
	{
		return new ArrayList<IButton>();
	}

	public boolean isItemVisible(String pActionCommand)
	{
		return liItems.stream().anyMatch(item -> pActionCommand.equals(item.getActionCommand()));
	}

	public boolean isMenuBarVisible()
	{
		return !liItems.isEmpty();
	}

	public boolean isToolBarVisible()
	{
		return !liToolBar.isEmpty();
	}
}
