/* Stand-in for the server's WebInternalFrame: a frame inside a container; to front it becomes the active one of its
 * parent, closed it leaves its UI model parent. */
package com.obnodor.rad.ui.web.impl.container;

import com.obnodor.rad.ui.web.impl.WebContainer;
import com.obnodor.rad.ui.web.impl.WebDimension;
import com.obnodor.rad.ui.web.impl.WebFactory;

import jvx.rad.ui.IComponent;
import jvx.rad.ui.IDimension;
import jvx.rad.ui.container.IInternalFrame;

public class WebInternalFrame extends WebContainer implements IInternalFrame
{
	public WebInternalFrame(WebFactory pFactory)
	{
		super(pFactory);
	}

	public String getTitle()
	{
		return getProperty("title");
	}

	public void setTitle(String pTitle)
	{
		setProperty("title", pTitle);
	}

	public IDimension getSize()
	{
		return isPreferredSizeSet() ? getPreferredSize() : new WebDimension(0, 0);
	}

	public boolean isModal()
	{
		return getProperty("modal", Boolean.FALSE);
	}

	public void setModal(boolean pModal)
	{
		setProperty("modal", Boolean.valueOf(pModal));
	}

	public boolean isClosable()
	{
		return true;
	}

	public boolean isResizable()
	{
		return true;
	}

	public boolean isIconifiable()
	{
		return false;
	}

	public boolean isMaximizable()
	{
		return false;
	}

	public boolean isActive()
	{
		return getProperty("active", Boolean.FALSE);
	}

	public void toFront()
	{
		for (int i = 0, cnt = getParent() == null ? 0 : getParent().getComponentCount(); i < cnt; i++)
		{
			if (getParent().getComponent(i) instanceof WebInternalFrame)
			{
				((WebInternalFrame)getParent().getComponent(i)).setProperty("active", Boolean.FALSE);
			}
		}
		setProperty("active", Boolean.TRUE);
	}

	public void close()
	{
		IComponent frame = getEventSource();
		if (frame.getParent() != null)
		{
			frame.getParent().remove(frame);
		}
	}

	public void dispose()
	{
		close();
	}

	/** Marks the frame to be shown centered; the client places it. */
	public void centerRelativeTo(IComponent pComponent)
	{
		setProperty("centered", Boolean.TRUE);
	}
}
