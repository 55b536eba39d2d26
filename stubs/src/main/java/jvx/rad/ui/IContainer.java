/* Stand-in for the framework's IContainer: a component holding child components under a layout. */
package jvx.rad.ui;

public interface IContainer extends IComponent
{
	public void add(IComponent pComponent);
	public void add(IComponent pComponent, Object pConstraints);
	public void add(IComponent pComponent, Object pConstraints, int pIndex);
	public int getComponentCount();
	public IComponent getComponent(int pIndex);
	public int indexOf(IComponent pComponent);
	public void remove(int pIndex);

	/** Removes a child component, if it is one; the UI model and the web factory remove alike. */
	public default void remove(IComponent pComponent)
	{
		int index = indexOf(pComponent);
		if (index >= 0)
		{
			remove(index);
		}
	}

	public default void removeAll()
	{
		while (getComponentCount() > 0)
		{
			remove(getComponentCount() - 1);
		}
	}

	public ILayout getLayout();
	public void setLayout(ILayout pLayout);
}
