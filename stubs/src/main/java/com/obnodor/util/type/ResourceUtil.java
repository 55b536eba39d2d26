/* Stand-in for the framework's ResourceUtil: loads class path resources. */
package com.obnodor.util.type;

import java.io.File;
import java.io.InputStream;
import java.net.JarURLConnection;
import java.net.URL;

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

	/**
	 * Gets the file that holds a class path resource: the file itself or the jar it is packed in.
	 * 
	 * @param pName the resource name
	 * @return the file or {@code null} if the resource is not found or not in a file
	 * @throws Exception if the resource location can't be read
	 */
	public static File getFileForClass(String pName) throws Exception
	{
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		URL url = (loader != null ? loader : ResourceUtil.class.getClassLoader()).getResource(pName.startsWith("/") ? pName.substring(1) : pName);
		
		if (url != null && "jar".equals(url.getProtocol()))
		{
			url = ((JarURLConnection)url.openConnection()).getJarFileURL();
		}
		
		return url != null && "file".equals(url.getProtocol()) ? new File(url.toURI()) : null;
	}
}
