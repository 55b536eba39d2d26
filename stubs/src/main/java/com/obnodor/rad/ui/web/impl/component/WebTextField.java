/* Stand-in for the server's WebTextField: a text input; the client's action (e.g. enter) fires its action. */
package com.obnodor.rad.ui.web.impl.component;

import com.obnodor.rad.ui.web.impl.WebComponent;
import com.obnodor.rad.ui.web.impl.WebFactory;

import jvx.rad.ui.component.ITextField;
import jvx.rad.ui.event.ActionHandler;
import jvx.rad.ui.event.UIActionEvent;

public class WebTextField extends WebComponent implements ITextField
{
	private ActionHandler eventAction;

	public WebTextField(WebFactory pFactory)
	{
		super(pFactory);
	}

	/** Fires the action that the client reported, with pAction as action command if given. */
	public void action(String pAction)
	{
		dispatch(eventAction, new UIActionEvent(getEventSource(), UIActionEvent.ACTION_PERFORMED, System.currentTimeMillis(), 0, pAction != null ? pAction : getActionCommand()));
	}

	public ActionHandler eventAction()
	{
		if (eventAction == null)
		{
			eventAction = new ActionHandler();
		}
		return eventAction;
	}

	public String getActionCommand()
	{
		return getProperty("actionCommand");
	}

	public void setActionCommand(String pCommand)
	{
		setProperty("actionCommand", pCommand);
	}

	public String getText()
	{
		return getProperty("text");
	}

	public void setText(String pText)
	{
		setProperty("text", pText);
	}
}
