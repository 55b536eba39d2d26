/* Stand-in for the framework's Content: a panel that an application shows as content; it tells its listeners when
 * it is closed. */
package jvx.rad.application.genui;

import jvx.rad.application.IContent;
import jvx.rad.application.genui.event.type.content.INotifyDestroyListener;
import jvx.rad.genui.container.UIPanel;
import jvx.rad.util.EventHandler;

public class Content extends UIPanel implements IContent
{
	private final EventHandler<INotifyDestroyListener> eventNotifyDestroy = new EventHandler<INotifyDestroyListener>(INotifyDestroyListener.class);

	public EventHandler<INotifyDestroyListener> eventNotifyDestroy()
	{
		return eventNotifyDestroy;
	}

	/** Tells the listeners that this content was closed. */
	public void notifyDestroy() throws Throwable
	{
		eventNotifyDestroy.dispatchEvent(this);
	}
}
