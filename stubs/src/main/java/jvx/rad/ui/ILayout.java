/* Stand-in for the framework's ILayout: a layout that keeps the constraints of its components. */
package jvx.rad.ui;

public interface ILayout extends IResource
{
	public Object getConstraints(IComponent pComponent);
	public void setConstraints(IComponent pComponent, Object pConstraints);
}
