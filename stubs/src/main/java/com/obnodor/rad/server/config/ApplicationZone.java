/* Stand-in for the framework's ApplicationZone: an application's config.xml, its folder and its nodes. */
package com.obnodor.rad.server.config;

import java.io.File;
import java.io.InputStream;
import java.net.URL;

import com.obnodor.util.xml.XmlNode;
import com.obnodor.util.xml.XmlWorker;

/**
 * The zone of an application.
 */
public class ApplicationZone extends Zone
{
	private final URL url;

	/**
	 * Reads an application zone.
	 * 
	 * @param pUrl the application's config.xml
	 * @throws Exception if it can't be read
	 */
	public ApplicationZone(URL pUrl) throws Exception
	{
		super(pUrl);
		url = pUrl;
	}

	/**
	 * Gets the application's folder.
	 * 
	 * @return the folder of the config.xml, or a folder that doesn't exist if it is packed in a jar
	 */
	public File getDirectory()
	{
		try
		{
			return new File(url.toURI()).getParentFile();
		}
		catch (Exception e)
		{
			return new File(url.getPath()).getParentFile();
		}
	}

	/**
	 * Gets a node of the config.
	 * 
	 * @param pPath the path from the document, e.g. "/application/users"
	 * @return the node or {@code null}
	 * @throws Exception if the config can't be read
	 */
	public XmlNode getNode(String pPath) throws Exception
	{
		try (InputStream in = url.openStream())
		{
			return new XmlWorker().read(in).getNode(pPath);
		}
	}
}
