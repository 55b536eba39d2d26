package com.obnodor.rad.server.http.rest.bean.response.api;

/**
 * The <code>CloseScreenResponse</code> tells the client to close a screen.
 */
public class CloseScreenResponse extends ViewResponse
{
	/** the response name. */
	public static final String NAME = "closeScreen";

	/**
	 * Creates a new instance of <code>CloseScreenResponse</code>.
	 */
	public CloseScreenResponse()
	{
		setName(NAME);
	}


}	// CloseScreenResponse
