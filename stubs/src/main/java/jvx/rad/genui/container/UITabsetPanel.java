/* Stand-in for the framework's UITabsetPanel: a tabset of the UI model. */
package jvx.rad.genui.container;

import jvx.rad.genui.UIContainer;
import jvx.rad.genui.UIFactoryManager;
import jvx.rad.ui.container.ITabsetPanel;

public class UITabsetPanel extends UIContainer<ITabsetPanel> implements ITabsetPanel
{
	public UITabsetPanel()
	{
		super(UIFactoryManager.getFactory().createTabsetPanel());
	}

	public int getSelectedIndex()
	{
		return uiResource.getSelectedIndex();
	}

	public void setSelectedIndex(int pIndex)
	{
		uiResource.setSelectedIndex(pIndex);
	}
}
