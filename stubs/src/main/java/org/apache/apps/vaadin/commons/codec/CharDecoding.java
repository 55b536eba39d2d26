/* Stand-in for the data of WebLogin's licence check: it holds no resource names and no hash and decodes nothing.
 * cl() lists no resources, so WebLogin finds its own class file not among them, and s() is empty, so it never
 * equals a SHA-256 hash: the check always refuses with "License violated!". */
package org.apache.apps.vaadin.commons.codec;

public final class CharDecoding
{
	private CharDecoding()
	{
	}

	public static String[] cl()
	{
		return new String[0];
	}

	public static String s()
	{
		return "";
	}
}
