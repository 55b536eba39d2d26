package com.obnodor.rad.server.http.rest.bean.request.api;

import com.obnodor.rad.server.http.rest.bean.request.ApplicationRequest;

/**
 * The <code>ResetPasswordRequest</code> represents a request to reset the password.
 */
public class ResetPasswordRequest extends ApplicationRequest
{
	/**
	 * Sets the identifier of the user.
	 * 
	 * @param pIdentifier the identifier to set
	 */
	public void setIdentifier(String pIdentifier)
	{
		// Only the "identifier" key is set here. Unlike LoginRequest, no password travels with
		// this request.
		put("identifier", pIdentifier);
	}

	/**
	 * Returns the identifier.
	 * 
	 * @return the identifier
	 */
	public String getIdentifier()
	{
		return getString("identifier");
	}
	
}
