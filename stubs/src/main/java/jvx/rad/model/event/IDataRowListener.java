/* Stand-in for the framework's IDataRowListener: told about value changes of a row. */
package jvx.rad.model.event;

/**
 * Listener of value changes.
 */
public interface IDataRowListener
{
	public void valuesChanged(DataRowEvent pEvent) throws Throwable;
}
