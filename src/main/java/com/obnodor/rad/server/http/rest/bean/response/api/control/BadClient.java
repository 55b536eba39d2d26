package com.obnodor.rad.server.http.rest.bean.response.api.control;

import com.obnodor.rad.server.http.rest.bean.response.api.NamedResponse;

/**
 * The {@code BadClient} response.
 * <p>
 * <b>General API overview:</b> As response the information is given, that a client misbehaved.
 */
public class BadClient extends NamedResponse
{
	
	/**
	 * The response name to identify the data structure
	 */
	public static final String NAME = "badClient";

	/**
	 * Creates a new instance of {@code BadClient}.
	 */
	public BadClient()
	{
		// The name is the only entry set here, so a new instance carries just this identifier
		// until information is added.
		setName(NAME);
	}

	/**
	 * Sets an alternative information of bad client behaviour.
	 * 
	 * @param pInfo the information of bad client behaviour
	 */
	public void setInformation(String pInfo)
	{
		// Restart stores its text under the same "info" key.
		put("info", pInfo);
	}

	/**
	 * Gets an alternative information of bad client behaviour.
	 * 
	 * @return the information of bad client behaviour
	 */
	public String getInformation()
	{
		return getString("info");
	}
	
}
