/* Stand-in for the framework's DataRowHandler: the listeners of value changes. */
package jvx.rad.model.event;

import jvx.rad.util.EventHandler;

/**
 * Handler of data row listeners.
 */
public class DataRowHandler extends EventHandler<IDataRowListener>
{
	/**
	 * Creates a new instance of <code>DataRowHandler</code>.
	 */
	public DataRowHandler()
	{
		super(IDataRowListener.class);
	}
}
