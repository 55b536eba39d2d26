/* Stand-in for the framework's ILogger: the logging calls the project makes. */
package com.obnodor.util.log;

/**
 * A logger.
 */
public interface ILogger
{
	/** The log levels. */
	public enum LogLevel
	{
		/** debug output. */
		DEBUG,
		/** information. */
		INFO,
		/** errors. */
		ERROR
	}

	/**
	 * Gets whether a level is logged.
	 * 
	 * @param pLevel the level
	 * @return {@code true} if messages of the level are written
	 */
	public boolean isEnabled(LogLevel pLevel);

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
