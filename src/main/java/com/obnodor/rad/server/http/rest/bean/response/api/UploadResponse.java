package com.obnodor.rad.server.http.rest.bean.response.api;

/**
 * The <code>UploadResponse</code> tells the client to upload a file.
 */
public class UploadResponse extends NamedResponse
{
	/** the response name. */
	public static final String NAME = "upload";

	/**
	 * Creates a new instance of <code>UploadResponse</code>.
	 */
	public UploadResponse()
	{
		setName(NAME);
	}

	/**
	 * Sets the file id.
	 * 
	 * @param pFileId the file id
	 */
	public void setFileId(String pFileId)
	{
		put("fileId", pFileId);
	}

	/**
	 * Sets the upload url.
	 * 
	 * @param pUrl the upload url
	 */
	public void setURL(String pUrl)
	{
		put("url", pUrl);
	}

}	// UploadResponse
