package com.obnodor.rad.server.http.rest.bean.response.api.control;

import com.obnodor.rad.server.http.rest.bean.response.api.NamedResponse;

/**
 * The {@code Restart} response tells the client to restart the application itself.
 */
public class Restart extends NamedResponse
{
	
	/**
	 * The response name to identify the data structure
	 */
	public static final String NAME = "restart";

	/**
	 * Creates a new instance of {@code Restart}.
	 */
	public Restart()
	{
		// Only the name is set; the restart information is optional.
		setName(NAME);
	}
	
	/**
	 * Sets an important information for client restart.
	 *
	 * @param pInfo the information for client restart
	 */
	public void setInformation(String pInfo)
	{
		// Same "info" key as BadClient, so both carry their text under one property name.
		put("info", pInfo);
	}

	/**
	 * Gets an important information for client restart.
	 *
	 * @return the information for client restart
	 */
	public String getInformation()
	{
		return getString("info");
	}
}
