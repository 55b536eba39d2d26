/* Stand-in for the framework's AbstractService: an application service that runs without a UI; only its logging is used. */
package com.obnodor.apps.services;

import com.obnodor.util.log.ILogger;
import com.obnodor.util.log.LoggerFactory;

/**
 * An application service.
 */
public abstract class AbstractService
{
	private ILogger log = LoggerFactory.getInstance(getClass());

	/**
	 * Logs at debug level.
	 * 
	 * @param pInfo the message parts or a throwable
	 */
	public void debug(Object... pInfo)
	{
		log.debug(pInfo);
	}
}
