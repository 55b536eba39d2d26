/* Stand-in for the framework's IPlaceholder: a component that shows a placeholder text. */
package jvx.rad.ui.component;

public interface IPlaceholder
{
	public String getPlaceholder();
	public void setPlaceholder(String pPlaceholder);
}
