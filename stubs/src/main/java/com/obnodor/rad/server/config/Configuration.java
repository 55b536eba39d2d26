/* Stand-in for the framework's Configuration: the server zone and the application zones on the class path. */
package com.obnodor.rad.server.config;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

/**
 * Finds the configuration: the server zone in /rad/server/config.xml and every application in
 * /rad/apps/&lt;name&gt;/config.xml on the class path.
 */
public final class Configuration
{
	/** Which applications are listed. */
	public enum ApplicationListOption
	{
		/** the applications that clients may see. */
		Visible
	}

	private Configuration()
	{
	}

	/**
	 * Gets the server zone.
	 * 
	 * @return the zone, empty if there is no server config
	 * @throws Exception if the config can't be read
	 */
	public static Zone getServerZone() throws Exception
	{
		return new Zone(getClassLoader().getResource("rad/server/config.xml"));
	}

	/**
	 * Gets the zone of an application.
	 * 
	 * @param pName the application name
	 * @return the zone
	 * @throws Exception if the application doesn't exist or its config can't be read
	 */
	public static ApplicationZone getApplicationZone(String pName) throws Exception
	{
		if (!isApplication(pName))
		{
			throw new IllegalArgumentException("Application '" + pName + "' not found!");
		}
		
		return new ApplicationZone(getClassLoader().getResource("rad/apps/" + pName + "/config.xml"));
	}

	/**
	 * Gets whether application files are also searched on the class path.
	 * 
	 * @return {@code true}, the applications live on the class path
	 */
	public static boolean isSearchClassPath()
	{
		return true;
	}

	/**
	 * Gets whether an application exists.
	 * 
	 * @param pName the application name
	 * @return {@code true} if it has a config
	 */
	public static boolean isApplication(String pName)
	{
		return pName != null && !pName.contains("/") && !pName.contains("..") 
		       && getClassLoader().getResource("rad/apps/" + pName + "/config.xml") != null;
	}

	/**
	 * Lists the applications found in class-path folders.
	 * 
	 * @param pOption which applications
	 * @return the sorted names
	 * @throws Exception if the class path can't be read
	 */
	public static List<String> listApplicationNames(ApplicationListOption pOption) throws Exception
	{
		List<String> liNames = new ArrayList<String>();
		
		for (Enumeration<URL> en = getClassLoader().getResources("rad/apps"); en.hasMoreElements(); )
		{
			URL url = en.nextElement();
			File[] faApps = "file".equals(url.getProtocol()) ? new File(url.toURI()).listFiles() : null;
			
			for (int i = 0; faApps != null && i < faApps.length; i++)
			{
				if (new File(faApps[i], "config.xml").isFile() && !liNames.contains(faApps[i].getName()))
				{
					liNames.add(faApps[i].getName());
				}
			}
		}
		
		Collections.sort(liNames);
		
		return liNames;
	}

	private static ClassLoader getClassLoader()
	{
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		
		return loader != null ? loader : Configuration.class.getClassLoader();
	}
}
