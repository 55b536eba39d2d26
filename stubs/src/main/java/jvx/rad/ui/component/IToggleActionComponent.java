/* Stand-in for the framework's IToggleActionComponent: an action component with a selected state. */
package jvx.rad.ui.component;

public interface IToggleActionComponent extends IAction
{
	public boolean isSelected();
	public void setSelected(boolean pSelected);
}
