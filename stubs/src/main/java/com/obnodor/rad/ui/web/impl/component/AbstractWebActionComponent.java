/* Stand-in for the server's AbstractWebActionComponent: a component that the client can click; it fires its action to the listeners. */
package com.obnodor.rad.ui.web.impl.component;

import com.obnodor.rad.ui.web.impl.WebComponent;
import com.obnodor.rad.ui.web.impl.WebFactory;

import jvx.rad.ui.IImage;
import jvx.rad.ui.component.IButton;
import jvx.rad.ui.event.ActionHandler;
import jvx.rad.ui.event.UIActionEvent;

public abstract class AbstractWebActionComponent extends WebComponent implements IButton
{
	private ActionHandler eventAction;

	protected AbstractWebActionComponent(WebFactory pFactory)
	{
		super(pFactory);
	}

	/** Runs the action as the client's click does, if the component is enabled and visible. */
	public void click()
	{
		if (isEnabled() && isVisible())
		{
			clickIgnoreState();
		}
	}

	/** Runs the action whatever the enabled state is. */
	public void clickIgnoreState()
	{
		dispatch(eventAction, new UIActionEvent(getEventSource(), UIActionEvent.ACTION_PERFORMED, System.currentTimeMillis(), 0, getActionCommand()));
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

	public IImage getImage()
	{
		return getProperty("image");
	}

	public void setImage(IImage pImage)
	{
		setProperty("image", pImage);
	}

	public void setImageTextGap(int pGap)
	{
		setProperty("imageTextGap", Integer.valueOf(pGap));
	}

	public void setMargins(int pTop, int pLeft, int pBottom, int pRight)
	{
		setProperty("margins", new int[] {pTop, pLeft, pBottom, pRight});
	}

	public void setBorderPainted(boolean pPainted)
	{
		setProperty("borderPainted", Boolean.valueOf(pPainted));
	}

	public void setBorderOnMouseEntered(boolean pBorder)
	{
		setProperty("borderOnMouseEntered", Boolean.valueOf(pBorder));
	}
}
