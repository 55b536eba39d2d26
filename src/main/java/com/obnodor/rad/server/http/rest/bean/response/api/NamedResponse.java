package com.obnodor.rad.server.http.rest.bean.response.api;

import com.obnodor.rad.server.http.rest.bean.response.ApplicationResponse;

/**
 * The <code>NamedResponse</code> is a response with a name that identifies its data structure.
 */
public abstract class NamedResponse extends ApplicationResponse
{
	/**
	 * Sets the name of this response.
	 * 
	 * @param pName the name
	 */
	public void setName(String pName)
	{
		put("name", pName);
	}

	/**
	 * Gets the name of this response.
	 * 
	 * @return the name
	 */
	public String getName()
	{
		return getString("name");
	}

	/**
	 * Checks whether the given name is the name of this response.
	 * 
	 * @param pName the name
	 * @return <code>true</code> if the name is the name of this response
	 */
	public boolean isResponse(String pName)
	{
		return pName.equals(getName());
	}

	/**
	 * Gets whether this response has properties besides its name.
	 * 
	 * @return <code>true</code> if there is more than the name
	 */
	public boolean hasProperties()
	{
		return size() > (containsKey("name") ? 1 : 0);
	}
	
}	// NamedResponse
