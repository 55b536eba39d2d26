/* Stand-in for the framework's DataBookHandler: the listeners of one data book event. */
package jvx.rad.model.event;

import jvx.rad.util.EventHandler;

/**
 * Handler of data book listeners.
 */
public class DataBookHandler extends EventHandler<IDataBookListener>
{
	/**
	 * Creates a new instance of <code>DataBookHandler</code>.
	 */
	public DataBookHandler()
	{
		super(IDataBookListener.class);
	}
}
