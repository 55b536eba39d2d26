/* Stand-in for the framework's IAction: a component that fires actions. */
package jvx.rad.ui.component;

import jvx.rad.ui.event.ActionHandler;

public interface IAction
{
	public ActionHandler eventAction();
	public String getActionCommand();
	public void setActionCommand(String pCommand);
}
