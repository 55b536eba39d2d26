/* Stand-in for the server's web container: holds its child components; each child keeps its constraints as its
 * "constraints" property. */
package com.obnodor.rad.ui.web.impl;

import java.util.ArrayList;
import java.util.List;

import jvx.rad.ui.IComponent;
import jvx.rad.ui.IContainer;
import jvx.rad.ui.ILayout;

public class WebContainer extends WebComponent implements IContainer, IWebContainer
{
	private final List<IComponent> liComponents = new ArrayList<IComponent>();

	public WebContainer(WebFactory pFactory)
	{
		super(pFactory);
	}

	public void add(IComponent pComponent)
	{
		add(pComponent, null, -1);
	}

	public void add(IComponent pComponent, Object pConstraints)
	{
		add(pComponent, pConstraints, -1);
	}

	public void add(IComponent pComponent, Object pConstraints, int pIndex)
	{
		if (pComponent.getParent() != null)
		{
			pComponent.getParent().remove(pComponent);
		}
		liComponents.add(pIndex < 0 || pIndex > liComponents.size() ? liComponents.size() : pIndex, pComponent);
		pComponent.setParent(this);
		if (pComponent instanceof WebResource)
		{
			((WebResource)pComponent).setProperty("constraints", pConstraints);
		}
		setProperty("components", liComponents.size(), Boolean.TRUE);
	}

	public int getComponentCount()
	{
		return liComponents.size();
	}

	public IComponent getComponent(int pIndex)
	{
		return liComponents.get(pIndex);
	}

	public int indexOf(IComponent pComponent)
	{
		for (int i = 0; i < liComponents.size(); i++)
		{
			if (liComponents.get(i) == pComponent)
			{
				return i;
			}
		}
		return -1;
	}

	public void remove(int pIndex)
	{
		liComponents.remove(pIndex).setParent(null);
		setProperty("components", liComponents.size(), Boolean.TRUE);
	}

	public ILayout getLayout()
	{
		return getProperty("layout");
	}

	public void setLayout(ILayout pLayout)
	{
		setProperty("layout", pLayout);
	}
}
