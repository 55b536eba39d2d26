package com.obnodor.rad.server.http.rest.bean.response.api;

/**
 * The <code>ShowDocumentResponse</code> tells the client to show a document.
 */
public class ShowDocumentResponse extends NamedResponse
{
	/** the response name. */
	public static final String NAME = "showDocument";

	/**
	 * Creates a new instance of <code>ShowDocumentResponse</code>.
	 */
	public ShowDocumentResponse()
	{
		setName(NAME);
	}

	/**
	 * Sets the document url.
	 * 
	 * @param pUrl the document url
	 */
	public void setURL(String pUrl)
	{
		put("url", pUrl);
	}

}	// ShowDocumentResponse
