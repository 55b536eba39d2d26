/* Stand-in for the framework's Zone: the properties of a config.xml, addressed by element path. */
package com.obnodor.rad.server.config;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A configuration zone read from an xml file. A property path names the elements from the root
 * down, e.g. "/server/simpleresource/extension".
 */
public class Zone
{
	private Element elRoot;

	/**
	 * Reads a zone.
	 * 
	 * @param pUrl the config.xml or {@code null} for an empty zone
	 * @throws Exception if the file can't be read
	 */
	public Zone(URL pUrl) throws Exception
	{
		if (pUrl != null)
		{
			try (InputStream in = pUrl.openStream())
			{
				elRoot = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
			}
		}
	}

	/**
	 * Gets the first value of a property.
	 * 
	 * @param pPath the property path
	 * @return the value or {@code null} if not set
	 */
	public String getProperty(String pPath)
	{
		List<String> liValues = getProperties(pPath);
		
		return liValues.isEmpty() ? null : liValues.get(0);
	}

	/**
	 * Gets all values of a property.
	 * 
	 * @param pPath the property path
	 * @return a new list of the trimmed values, empty if none is set
	 */
	public List<String> getProperties(String pPath)
	{
		List<String> liValues = new ArrayList<String>();
		String[] saNames = pPath.substring(1).split("/");
		
		if (elRoot != null && elRoot.getTagName().equals(saNames[0]))
		{
			collect(elRoot, saNames, 1, liValues);
		}
		
		return liValues;
	}

	private static void collect(Element pElement, String[] pNames, int pIndex, List<String> pValues)
	{
		if (pIndex == pNames.length)
		{
			pValues.add(pElement.getTextContent().trim());
			return;
		}
		
		for (Node node = pElement.getFirstChild(); node != null; node = node.getNextSibling())
		{
			if (node instanceof Element && ((Element)node).getTagName().equals(pNames[pIndex]))
			{
				collect((Element)node, pNames, pIndex + 1, pValues);
			}
		}
	}
}
