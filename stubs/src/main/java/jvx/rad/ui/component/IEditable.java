/* Stand-in for the framework's IEditable: a component that can be made read-only. */
package jvx.rad.ui.component;

public interface IEditable
{
	public boolean isEditable();
	public void setEditable(boolean pEditable);
}
