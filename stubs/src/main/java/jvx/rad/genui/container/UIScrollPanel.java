/* Stand-in for the framework's UIScrollPanel: a scroll panel of the UI model. */
package jvx.rad.genui.container;

import jvx.rad.genui.UIContainer;
import jvx.rad.genui.UIFactoryManager;
import jvx.rad.ui.container.IScrollPanel;

public class UIScrollPanel extends UIContainer<IScrollPanel> implements IScrollPanel
{
	public UIScrollPanel()
	{
		super(UIFactoryManager.getFactory().createScrollPanel());
	}
}
