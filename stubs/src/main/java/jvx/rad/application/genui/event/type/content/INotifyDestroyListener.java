/* Stand-in for the framework's INotifyDestroyListener: told when a content is closed. */
package jvx.rad.application.genui.event.type.content;

import jvx.rad.application.IContent;

public interface INotifyDestroyListener
{
	public void notifyContentDestroy(IContent pContent);
}
