/* Stand-in for the framework's IComponent: the component contract that the UI model and the factory's components share. */
package jvx.rad.ui;

import jvx.rad.util.EventHandler;
import jvx.rad.ui.event.IMouseListener;

/**
 * Declares only part of the framework's component contract: the real IComponent also has members
 * for size, location, bounds and key events, among others.
 */
public interface IComponent extends IResource
{
	public String getName();
	public void setName(String pName);
	public IFactory getFactory();
	public IContainer getParent();
	public void setParent(IContainer pParent);
	public IComponent getEventSource();
	public void setEventSource(IComponent pSource);
	public boolean isVisible();
	public void setVisible(boolean pVisible);
	public boolean isEnabled();
	public void setEnabled(boolean pEnabled);
	public IColor getBackground();
	public void setBackground(IColor pColor);
	public boolean isBackgroundSet();
	public IColor getForeground();
	public void setForeground(IColor pColor);
	public IFont getFont();
	public void setFont(IFont pFont);
	public boolean isFontSet();
	public IDimension getPreferredSize();
	public void setPreferredSize(IDimension pSize);
	public boolean isPreferredSizeSet();
	public IDimension getMinimumSize();
	public void setMinimumSize(IDimension pSize);
	public boolean isMinimumSizeSet();
	public IDimension getMaximumSize();
	public void setMaximumSize(IDimension pSize);
	public boolean isMaximumSizeSet();
	public String getToolTipText();
	public void setToolTipText(String pText);
	public boolean isFocusable();
	public void setFocusable(boolean pFocusable);
	public void requestFocus();
	public ICursor getCursor();
	public void setCursor(ICursor pCursor);
	public Style getStyle();
	public void setStyle(Style pStyle);
	public EventHandler<IMouseListener> eventMouseEntered();
	public EventHandler<IMouseListener> eventMouseExited();
	public EventHandler<IMouseListener> eventMousePressed();
	public EventHandler<IMouseListener> eventMouseReleased();
	public EventHandler<IMouseListener> eventMouseClicked();
	public EventHandler<Object> eventFocusGained();
	public EventHandler<Object> eventFocusLost();
}
