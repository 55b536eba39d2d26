/* Stand-in for the server's WebTabsetPanel: a container that shows one of its tabs (the constraints are the tab titles). */
package com.obnodor.rad.ui.web.impl.container;

import com.obnodor.rad.ui.web.impl.WebContainer;
import com.obnodor.rad.ui.web.impl.WebFactory;

import jvx.rad.ui.IComponent;
import jvx.rad.ui.IContainer;
import jvx.rad.ui.container.ITabsetPanel;

public class WebTabsetPanel extends WebContainer implements ITabsetPanel
{
	public WebTabsetPanel(WebFactory pFactory)
	{
		super(pFactory);
		setProperty("selectedIndex", Integer.valueOf(-1));
	}

	@Override
	public void add(IComponent pComponent, Object pConstraints, int pIndex)
	{
		super.add(pComponent, pConstraints, pIndex);
		if (getSelectedIndex() < 0)
		{
			setSelectedIndex(0);
		}
	}

	@Override
	public void remove(int pIndex)
	{
		super.remove(pIndex);
		if (getSelectedIndex() >= getComponentCount() || getSelectedIndex() > pIndex)
		{
			setSelectedIndex(getSelectedIndex() - 1);
		}
	}

	/** Closes the tab that the client closed: the UI model's tabset removes it. */
	public void closeTabAt(int pIndex)
	{
		((IContainer)getEventSource()).remove(pIndex);
	}

	public int getSelectedIndex()
	{
		return getProperty("selectedIndex");
	}

	public void setSelectedIndex(int pIndex)
	{
		if (pIndex < -1 || pIndex >= getComponentCount())
		{
			throw new IndexOutOfBoundsException("Tab index " + pIndex + " is out of range!");
		}
		setProperty("selectedIndex", Integer.valueOf(pIndex));
	}
}
