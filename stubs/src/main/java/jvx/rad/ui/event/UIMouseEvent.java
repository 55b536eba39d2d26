/* Stand-in for the framework's UIMouseEvent: a mouse event of a component. */
package jvx.rad.ui.event;

import java.util.EventObject;

public class UIMouseEvent extends EventObject
{
	public UIMouseEvent(Object pSource)
	{
		super(pSource);
	}
}
