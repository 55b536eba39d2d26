package com.obnodor.rad.server.http.rest.bean.response.api;

/**
 * The <code>ApplicationParameters</code> sends the client parameters of the application.
 */
public class ApplicationParameters extends NamedResponse
{
	/** the response name. */
	public static final String NAME = "applicationParameters";

	/**
	 * Creates a new instance of <code>ApplicationParameters</code>.
	 */
	public ApplicationParameters()
	{
		setName(NAME);
	}


}	// ApplicationParameters
