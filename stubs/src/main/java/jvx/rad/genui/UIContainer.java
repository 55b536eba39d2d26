/* Stand-in for the framework's UIContainer: a UI model container: keeps its UI children, puts their component resources into its resource container and passes the notification on. */
package jvx.rad.genui;

import java.util.ArrayList;
import java.util.List;

import jvx.rad.ui.IComponent;
import jvx.rad.ui.IContainer;
import jvx.rad.ui.ILayout;

public class UIContainer<C extends IContainer> extends UIComponent<C> implements IContainer
{
	private final List<IComponent> liComponents = new ArrayList<IComponent>();
	private ILayout layout;
	private UIContainer<?> conResource;

	protected UIContainer(C pContainer)
	{
		super(pContainer);
	}

	/** Sets the container whose resource takes the resources of components added here. */
	protected void setUIResourceContainer(UIContainer<?> pContainer)
	{
		conResource = pContainer;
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
		int index = pIndex < 0 || pIndex > liComponents.size() ? liComponents.size() : pIndex;
		liComponents.add(index, pComponent);
		IContainer con = conResource != null ? conResource.uiResource : uiResource;
		con.add(componentResource(pComponent), resource(pConstraints), conResource != null ? -1 : index);
		pComponent.setParent(this);
		if (isNotified() && pComponent instanceof UIComponent)
		{
			((UIComponent<?>)pComponent).beforeAddNotify(this);
			((UIComponent<?>)pComponent).addNotify();
		}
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
		return liComponents.indexOf(pComponent);
	}

	public void remove(int pIndex)
	{
		IComponent comp = liComponents.remove(pIndex);
		IComponent res = componentResource(comp);
		if (res.getParent() != null)
		{
			res.getParent().remove(res);
		}
		if (comp instanceof UIComponent && ((UIComponent<?>)comp).isNotified())
		{
			((UIComponent<?>)comp).removeNotify();
		}
		comp.setParent(null);
	}

	public ILayout getLayout()
	{
		return layout;
	}

	public void setLayout(ILayout pLayout)
	{
		layout = pLayout;
		uiResource.setLayout(resource(pLayout));
	}

	@Override
	public void beforeAddNotify(IComponent pParent)
	{
		super.beforeAddNotify(pParent);
		for (IComponent comp : new ArrayList<IComponent>(liComponents))
		{
			if (comp instanceof UIComponent)
			{
				((UIComponent<?>)comp).beforeAddNotify(this);
			}
		}
	}

	@Override
	public void addNotify()
	{
		super.addNotify();
		for (IComponent comp : new ArrayList<IComponent>(liComponents))
		{
			if (comp instanceof UIComponent)
			{
				((UIComponent<?>)comp).addNotify();
			}
		}
	}

	@Override
	public void removeNotify()
	{
		for (IComponent comp : new ArrayList<IComponent>(liComponents))
		{
			if (comp instanceof UIComponent)
			{
				((UIComponent<?>)comp).removeNotify();
			}
		}
		super.removeNotify();
	}
}
