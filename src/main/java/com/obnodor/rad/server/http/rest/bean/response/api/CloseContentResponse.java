package com.obnodor.rad.server.http.rest.bean.response.api;

/**
 * The <code>CloseContentResponse</code> tells the client to close a content.
 */
public class CloseContentResponse extends ViewResponse
{
	/** the response name. */
	public static final String NAME = "closeContent";

	/**
	 * Creates a new instance of <code>CloseContentResponse</code>.
	 */
	public CloseContentResponse()
	{
		setName(NAME);
	}


}	// CloseContentResponse
