package com.obnodor.rad.server.http.rest.bean.request;

import com.obnodor.rad.server.http.rest.bean.AbstractBean;

/**
 * The <code>ApplicationRequest</code> represents a request for an application.
 */
public class ApplicationRequest extends AbstractBean
{
	/**
	 * Sets the client id.
	 * 
	 * @param pClientId the client id
	 */
	public void setClientId(Object pClientId)
	{
		// The id is kept as a plain Object under "clientId", so no type is enforced here and any
		// value the caller passes is put as given.
		put("clientId", pClientId);
	}

	/**
	 * Returns the client id.
	 * 
	 * @return the client id
	 */
	public Object getClientId()
	{
		return get("clientId");
	}
	
}
