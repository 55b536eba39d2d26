package com.obnodor.rad.server.http.rest;

import java.util.Hashtable;

/**
 * The <code>ClientProperties</code> are the features that a client supports, e.g.
 * <code>genericScreenView</code> or <code>messageSupport</code>. The startup command of a client
 * sets them, and the commands and analyzers read them to choose their responses.
 */
public class ClientProperties
{
	/** the properties. */
	private Hashtable<String, Object> htProperties = new Hashtable<String, Object>();
	
	/**
	 * Sets a property.
	 * 
	 * @param pName the property name
	 * @param pValue the value or <code>null</code> to remove the property
	 */
	public void setProperty(String pName, Object pValue)
	{
		if (pValue == null)
		{
			htProperties.remove(pName);
		}
		else
		{
			htProperties.put(pName, pValue);
		}
	}
	
	/**
	 * Gets a property.
	 * 
	 * @param pName the property name
	 * @return the value or <code>null</code> if not set
	 */
	public Object getProperty(String pName)
	{
		return htProperties.get(pName);
	}
	
	/**
	 * Gets whether a property is enabled, i.e. set to <code>true</code>.
	 * 
	 * @param pName the property name
	 * @return <code>true</code> if the value is <code>Boolean.TRUE</code> or "true"
	 */
	public boolean isPropertyEnabled(String pName)
	{
		Object oValue = htProperties.get(pName);
		
		return oValue != null && Boolean.parseBoolean(oValue.toString());
	}
	
}	// ClientProperties
