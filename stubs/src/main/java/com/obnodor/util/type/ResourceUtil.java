/* Stand-in for the framework's ResourceUtil: loads class path resources. */
package com.obnodor.util.type;

import java.io.InputStream;

/**
 * Resource helpers.
 */
public final class ResourceUtil
{
	private ResourceUtil()
	{
	}

	/**
	 * Opens a class path resource through the thread's class loader; a leading '/' is ignored.
	 * 
	 * @param pName the resource name
	 * @return the stream or {@code null} if not found
	 */
	public static InputStream getResourceAsStream(String pName)
	{
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		
		if (loader == null)
		{
			loader = ResourceUtil.class.getClassLoader();
		}
		
		return loader.getResourceAsStream(pName.startsWith("/") ? pName.substring(1) : pName);
	}
}
