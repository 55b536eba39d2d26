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

	private static final ThreadLocal<ClassLoader> THREAD_LOADER = new ThreadLocal<ClassLoader>();

	/**
	 * Gets the class loader that the current call set for its thread.
	 * 
	 * @return the loader or {@code null}
	 */
	public static ClassLoader getThreadClassLoader()
	{
		return THREAD_LOADER.get();
	}

	/**
	 * Sets the class loader of the current thread's call.
	 * 
	 * @param pLoader the loader or {@code null}
	 */
	public static void setThreadClassLoader(ClassLoader pLoader)
	{
		THREAD_LOADER.set(pLoader);
	}

	/**
	 * Gets the class loader of an object's resources.
	 * 
	 * @param pObject the object
	 * @return its class loader
	 */
	public static ClassLoader getResourceClassLoader(Object pObject)
	{
		return pObject.getClass().getClassLoader();
	}

	/**
	 * Finds a resource through a class loader; a leading '/' is ignored.
	 * 
	 * @param pLoader the loader or {@code null} for the thread's loader
	 * @param pName the resource name
	 * @return the url or {@code null}
	 */
	public static URL getResource(ClassLoader pLoader, String pName)
	{
		ClassLoader loader = pLoader != null ? pLoader : Thread.currentThread().getContextClassLoader();
		return (loader != null ? loader : ResourceUtil.class.getClassLoader()).getResource(pName.startsWith("/") ? pName.substring(1) : pName);
	}

	/**
	 * Opens a resource through a class loader.
	 * 
	 * @param pLoader the loader or {@code null} for the thread's loader
	 * @param pName the resource name
	 * @return the stream or {@code null} if not found
	 * @throws java.io.IOException if it can't be opened
	 */
	public static InputStream getResourceAsStream(ClassLoader pLoader, String pName) throws java.io.IOException
	{
		URL url = getResource(pLoader, pName);
		return url == null ? null : url.openStream();
	}
}
