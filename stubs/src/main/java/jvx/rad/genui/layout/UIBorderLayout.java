/* Stand-in for the framework's UIBorderLayout: a border layout of the UI model. */
package jvx.rad.genui.layout;

import jvx.rad.genui.UIFactoryManager;
import jvx.rad.genui.UILayout;
import jvx.rad.ui.layout.IBorderLayout;

public class UIBorderLayout extends UILayout<IBorderLayout> implements IBorderLayout
{
	public UIBorderLayout()
	{
		super(UIFactoryManager.getFactory().createBorderLayout());
	}

	public void setMargins(int pTop, int pLeft, int pBottom, int pRight)
	{
		uiResource.setMargins(pTop, pLeft, pBottom, pRight);
	}
}
