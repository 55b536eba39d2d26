/* Stand-in for the framework's ActionHandler: the handler of action listeners. */
package jvx.rad.ui.event;

import jvx.rad.util.EventHandler;

public class ActionHandler extends EventHandler<IActionListener>
{
	public ActionHandler()
	{
		super(IActionListener.class, "action");
	}

	/** Dispatches an action; checked errors of listeners come wrapped in a RuntimeException. */
	public void dispatchEvent(UIActionEvent pEvent)
	{
		try
		{
			super.dispatchEvent(pEvent);
		}
		catch (RuntimeException | Error e)
		{
			throw e;
		}
		catch (Throwable th)
		{
			throw new RuntimeException(th);
		}
	}
}
