/* Stand-in for the framework's ILogger: the logging calls the project makes. */
package com.obnodor.util.log;

/**
 * A logger.
 */
public interface ILogger
{
	/**
	 * Logs at debug level.
	 * 
	 * @param pInfo the message parts, a Throwable is logged with its trace
	 */
	public void debug(Object... pInfo);

	/**
	 * Logs at info level.
	 * 
	 * @param pInfo the message parts
	 */
	public void info(Object... pInfo);

	/**
	 * Logs at error level.
	 * 
	 * @param pInfo the message parts
	 */
	public void error(Object... pInfo);
}
