/* Stand-in for the framework's UIActionEvent: an action of a component: source, id, time, modifiers and command. */
package jvx.rad.ui.event;

import java.util.EventObject;

public class UIActionEvent extends EventObject
{
	public static final int ACTION_PERFORMED = 1001;

	private final int iId;
	private final long lWhen;
	private final int iModifiers;
	private final String sActionCommand;

	public UIActionEvent(Object pSource, int pId, long pWhen, int pModifiers, String pActionCommand)
	{
		super(pSource);
		iId = pId;
		lWhen = pWhen;
		iModifiers = pModifiers;
		sActionCommand = pActionCommand;
	}

	public int getId()
	{
		return iId;
	}

	public long getWhen()
	{
		return lWhen;
	}

	public int getModifiers()
	{
		return iModifiers;
	}

	public String getActionCommand()
	{
		return sActionCommand;
	}
}
