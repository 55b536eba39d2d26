/* Stand-in for the framework's IDataBookListener: told about changes of a data book. */
package jvx.rad.model.event;

/**
 * Listener of data book events.
 */
public interface IDataBookListener
{
	public void dataBookChanged(DataBookEvent pEvent) throws Throwable;
}
