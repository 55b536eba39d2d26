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
	public void remove(IComponent pComponent);
	public void removeAll();
	public ILayout getLayout();
	public void setLayout(ILayout pLayout);
}
