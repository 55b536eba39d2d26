/* Stand-in for the framework's ILogObject: an object with its own logger and short log calls. */
package com.obnodor.util.log;

/**
 * An object that logs through its logger.
 */
public interface ILogObject
{
	/**
	 * Gets the logger.
	 * 
	 * @return the logger
	 */
	public ILogger getLogger();

	/**
	 * Logs at debug level.
	 * 
	 * @param pInfo the message parts
	 */
	public default void debug(Object... pInfo)
	{
		getLogger().debug(pInfo);
	}

	/**
	 * Logs at error level.
	 * 
	 * @param pInfo the message parts
	 */
	public default void error(Object... pInfo)
	{
		getLogger().error(pInfo);
	}
}
