/* Stand-in for the framework's ITextField: a one-line text input that fires an action. */
package jvx.rad.ui.component;

import jvx.rad.ui.IComponent;

public interface ITextField extends IComponent, IAction
{
	public String getText();
	public void setText(String pText);
}
