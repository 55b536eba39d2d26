/* Stand-in for the framework's UIMenuItem: a menu item of the UI model. */
package jvx.rad.genui.menu;

import jvx.rad.genui.UIFactoryManager;
import jvx.rad.genui.component.UIButton;
import jvx.rad.ui.IImage;
import jvx.rad.ui.menu.IMenuItem;

public class UIMenuItem extends UIButton implements IMenuItem
{
	public UIMenuItem()
	{
		super(UIFactoryManager.getFactory().createMenuItem());
	}

	public UIMenuItem(String pText)
	{
		this();
		setText(pText);
	}

	public UIMenuItem(String pText, IImage pImage)
	{
		this(pText);
		setImage(pImage);
	}

	/** Creates a menu item that calls pMethod of pListener on action. */
	public UIMenuItem(String pText, IImage pImage, Object pListener, String pMethod)
	{
		this(pText, pImage);
		eventAction().addListener(pListener, pMethod);
	}
}
