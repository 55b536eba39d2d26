/* Stand-in for the framework's AbstractConnection: connection properties and the open state of a session. */
package jvx.rad.remote;

import java.util.Hashtable;

/**
 * A connection with properties; the user name and password are properties too.
 */
public abstract class AbstractConnection
{
	/** the property of the user name. */
	public static final String PROP_USERNAME = "user.name";
	/** the property of the password. */
	public static final String PROP_PASSWORD = "user.password";
	/** the property of the application name. */
	public static final String PROP_APPLICATION = "application";

	private final Hashtable<String, Object> htProperties = new Hashtable<String, Object>();
	private Object oConnectionId;

	/**
	 * Gets the properties.
	 * 
	 * @return the properties (a live view)
	 */
	public Hashtable<String, Object> getProperties()
	{
		return htProperties;
	}

	/**
	 * Gets a property.
	 * 
	 * @param pName the name
	 * @return the value or {@code null}
	 */
	public Object getProperty(String pName)
	{
		return htProperties.get(pName);
	}

	/**
	 * Sets a property.
	 * 
	 * @param pName the name
	 * @param pValue the value, {@code null} removes it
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
	 * Gets the user name.
	 * 
	 * @return the user name
	 */
	public String getUserName()
	{
		return (String)getProperty(PROP_USERNAME);
	}

	/**
	 * Gets the session id.
	 * 
	 * @return the id or {@code null} if not open
	 */
	public Object getConnectionId()
	{
		return oConnectionId;
	}

	/**
	 * Sets the session id.
	 * 
	 * @param pConnectionId the id, {@code null} when closed
	 */
	protected void setConnectionId(Object pConnectionId)
	{
		oConnectionId = pConnectionId;
	}

	/**
	 * Gets whether the connection is open.
	 * 
	 * @return {@code true} if a session is open
	 */
	public boolean isOpen()
	{
		return oConnectionId != null;
	}
}
