/* Stand-in for the framework's UIPanel: a panel of the UI model. */
package jvx.rad.genui.container;

import jvx.rad.genui.UIContainer;
import jvx.rad.genui.UIFactoryManager;
import jvx.rad.genui.UILayout;
import jvx.rad.ui.container.IPanel;

public class UIPanel extends UIContainer<IPanel> implements IPanel
{
	public UIPanel()
	{
		super(UIFactoryManager.getFactory().createPanel());
	}

	public UIPanel(UILayout<?> pLayout)
	{
		this();
		setLayout(pLayout);
	}
}
