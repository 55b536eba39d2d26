/* Stand-in for the framework's ICloseable: something that can be closed. */
package com.obnodor.util;

/**
 * A closeable object.
 */
public interface ICloseable
{
	/**
	 * Closes it.
	 * 
	 * @throws Exception if closing fails
	 */
	public void close() throws Exception;
}
