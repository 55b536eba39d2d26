/* Stand-in for the server's WebComponent: a component whose state lives in change-tracked properties. */
package com.obnodor.rad.ui.web.impl;

import java.util.Map;

import jvx.rad.ui.ICursor;
import jvx.rad.ui.IColor;
import jvx.rad.ui.IComponent;
import jvx.rad.ui.IContainer;
import jvx.rad.ui.IDimension;
import jvx.rad.ui.IFactory;
import jvx.rad.ui.IFont;
import jvx.rad.ui.Style;
import jvx.rad.ui.event.IMouseListener;
import jvx.rad.ui.event.UIMouseEvent;
import jvx.rad.util.EventHandler;

public class WebComponent extends WebResource implements IComponent
{
	private final WebFactory factory;
	private final String sId;
	private IContainer parent;
	private IComponent eventSource = this;
	private EventHandler<IMouseListener> eventMouseEntered;
	private EventHandler<IMouseListener> eventMouseExited;
	private EventHandler<IMouseListener> eventMousePressed;
	private EventHandler<IMouseListener> eventMouseReleased;
	private EventHandler<IMouseListener> eventMouseClicked;
	private EventHandler<Object> eventFocusGained;
	private EventHandler<Object> eventFocusLost;

	public WebComponent(WebFactory pFactory)
	{
		factory = pFactory;
		sId = pFactory.createId(getClass().getSimpleName());
		Class<?> cls = getClass();
		while (cls.getSimpleName().isEmpty())
		{
			cls = cls.getSuperclass();
		}
		setProperty("className", cls.getSimpleName().replaceFirst("^Web", ""));
		setProperty("visible", Boolean.TRUE);
		setProperty("enabled", Boolean.TRUE);
	}

	/** Gets the components that belong to this one without being its children, e.g. its popup menu. */
	public java.util.List<WebComponent> getAdditionalComponents()
	{
		return new java.util.ArrayList<WebComponent>();
	}

	/** Gets the id under which the client knows this component. */
	public String propertyName()
	{
		return sId;
	}

	public IFactory getFactory()
	{
		return factory;
	}

	public String getName()
	{
		return getProperty("name");
	}

	public void setName(String pName)
	{
		setProperty("name", pName);
	}

	public IContainer getParent()
	{
		return parent;
	}

	public void setParent(IContainer pParent)
	{
		parent = pParent;
	}

	public IComponent getEventSource()
	{
		return eventSource;
	}

	public void setEventSource(IComponent pSource)
	{
		eventSource = pSource;
	}

	public boolean isVisible()
	{
		return getProperty("visible");
	}

	public void setVisible(boolean pVisible)
	{
		setProperty("visible", Boolean.valueOf(pVisible));
	}

	public boolean isEnabled()
	{
		return getProperty("enabled");
	}

	public void setEnabled(boolean pEnabled)
	{
		setProperty("enabled", Boolean.valueOf(pEnabled));
	}

	public IColor getBackground()
	{
		return getProperty("background");
	}

	public void setBackground(IColor pColor)
	{
		setProperty("background", pColor);
	}

	public boolean isBackgroundSet()
	{
		return getBackground() != null;
	}

	public IColor getForeground()
	{
		return getProperty("foreground");
	}

	public void setForeground(IColor pColor)
	{
		setProperty("foreground", pColor);
	}

	public IFont getFont()
	{
		return getProperty("font");
	}

	public void setFont(IFont pFont)
	{
		setProperty("font", pFont);
	}

	public boolean isFontSet()
	{
		return getFont() != null;
	}

	public IDimension getPreferredSize()
	{
		return getProperty("preferredSize");
	}

	public void setPreferredSize(IDimension pSize)
	{
		setProperty("preferredSize", pSize);
	}

	public boolean isPreferredSizeSet()
	{
		return getPreferredSize() != null;
	}

	public IDimension getMinimumSize()
	{
		return getProperty("minimumSize");
	}

	public void setMinimumSize(IDimension pSize)
	{
		setProperty("minimumSize", pSize);
	}

	public boolean isMinimumSizeSet()
	{
		return getMinimumSize() != null;
	}

	public IDimension getMaximumSize()
	{
		return getProperty("maximumSize");
	}

	public void setMaximumSize(IDimension pSize)
	{
		setProperty("maximumSize", pSize);
	}

	public boolean isMaximumSizeSet()
	{
		return getMaximumSize() != null;
	}

	public String getToolTipText()
	{
		return getProperty("toolTipText");
	}

	public void setToolTipText(String pText)
	{
		setProperty("toolTipText", pText);
	}

	public boolean isFocusable()
	{
		return getProperty("focusable", Boolean.TRUE);
	}

	public void setFocusable(boolean pFocusable)
	{
		setProperty("focusable", Boolean.valueOf(pFocusable));
	}

	public void requestFocus()
	{
		setProperty("requestFocus", Boolean.TRUE, Boolean.TRUE);
	}

	public ICursor getCursor()
	{
		return getProperty("cursor");
	}

	public void setCursor(ICursor pCursor)
	{
		setProperty("cursor", pCursor);
	}

	public Style getStyle()
	{
		return getProperty("style", new Style());
	}

	public void setStyle(Style pStyle)
	{
		setProperty("style", pStyle);
	}

	public EventHandler<IMouseListener> eventMouseEntered()
	{
		if (eventMouseEntered == null)
		{
			eventMouseEntered = new EventHandler<IMouseListener>(IMouseListener.class, "mouseEntered");
		}
		return eventMouseEntered;
	}

	public EventHandler<IMouseListener> eventMouseExited()
	{
		if (eventMouseExited == null)
		{
			eventMouseExited = new EventHandler<IMouseListener>(IMouseListener.class, "mouseExited");
		}
		return eventMouseExited;
	}

	public EventHandler<IMouseListener> eventMousePressed()
	{
		if (eventMousePressed == null)
		{
			eventMousePressed = new EventHandler<IMouseListener>(IMouseListener.class, "mousePressed");
		}
		return eventMousePressed;
	}

	public EventHandler<IMouseListener> eventMouseReleased()
	{
		if (eventMouseReleased == null)
		{
			eventMouseReleased = new EventHandler<IMouseListener>(IMouseListener.class, "mouseReleased");
		}
		return eventMouseReleased;
	}

	public EventHandler<IMouseListener> eventMouseClicked()
	{
		if (eventMouseClicked == null)
		{
			eventMouseClicked = new EventHandler<IMouseListener>(IMouseListener.class, "mouseClicked");
		}
		return eventMouseClicked;
	}

	/** Dispatches a mouse press that the client reported (pButton is a button mask of UIMouseEvent). */
	public void mousePressed(int pButton, int pX, int pY, int pClickCount, Map<String, Object> pProperties)
	{
		dispatch(eventMousePressed, new UIMouseEvent(eventSource, pButton, pX, pY, pClickCount));
	}

	public void mouseReleased(int pButton, int pX, int pY, int pClickCount, Map<String, Object> pProperties)
	{
		dispatch(eventMouseReleased, new UIMouseEvent(eventSource, pButton, pX, pY, pClickCount));
	}

	public void mouseClicked(int pButton, int pX, int pY, int pClickCount, Map<String, Object> pProperties)
	{
		dispatch(eventMouseClicked, new UIMouseEvent(eventSource, pButton, pX, pY, pClickCount));
	}

	public EventHandler<Object> eventFocusGained()
	{
		if (eventFocusGained == null)
		{
			eventFocusGained = new EventHandler<Object>(Object.class, "focusGained");
		}
		return eventFocusGained;
	}

	/** Dispatches a focus gained that the client reported. */
	public void focusGained()
	{
		dispatch(eventFocusGained, new java.util.EventObject(eventSource));
	}

	public EventHandler<Object> eventFocusLost()
	{
		if (eventFocusLost == null)
		{
			eventFocusLost = new EventHandler<Object>(Object.class, "focusLost");
		}
		return eventFocusLost;
	}

	/** Dispatches a focus lost that the client reported; errors go to the ExceptionHandler. */
	public void focusLost()
	{
		dispatch(eventFocusLost, new java.util.EventObject(eventSource));
	}

	/** Dispatches an event to a handler, if one exists; errors go to the ExceptionHandler. */
	protected static void dispatch(EventHandler<?> pHandler, Object pEvent)
	{
		try
		{
			if (pHandler != null)
			{
				pHandler.dispatchEvent(pEvent);
			}
		}
		catch (Throwable th)
		{
			jvx.rad.util.ExceptionHandler.show(th);
		}
	}
}
