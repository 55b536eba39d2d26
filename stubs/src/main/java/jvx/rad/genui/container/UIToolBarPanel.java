/* Stand-in for the framework's UIToolBarPanel: a panel of the UI model with tool bars. */
package jvx.rad.genui.container;

import jvx.rad.genui.UIContainer;
import jvx.rad.genui.UIFactoryManager;
import jvx.rad.ui.container.IToolBarPanel;

public class UIToolBarPanel extends UIContainer<IToolBarPanel> implements IToolBarPanel
{
	public UIToolBarPanel()
	{
		super(UIFactoryManager.getFactory().createToolBarPanel());
	}
}
