/* Stand-in for the framework's IActionListener: receives action events. */
package jvx.rad.ui.event;

public interface IActionListener
{
	public void action(UIActionEvent pActionEvent) throws Throwable;
}
