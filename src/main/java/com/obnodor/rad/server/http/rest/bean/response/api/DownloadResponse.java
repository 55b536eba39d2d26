package com.obnodor.rad.server.http.rest.bean.response.api;

/**
 * The <code>DownloadResponse</code> tells the client to download a file.
 */
public class DownloadResponse extends NamedResponse
{
	/** the response name. */
	public static final String NAME = "download";

	/**
	 * Creates a new instance of <code>DownloadResponse</code>.
	 */
	public DownloadResponse()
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
	 * Sets the download url.
	 * 
	 * @param pUrl the download url
	 */
	public void setURL(String pUrl)
	{
		put("url", pUrl);
	}

	/**
	 * Sets the file name.
	 * 
	 * @param pFileName the file name
	 */
	public void setFileName(String pFileName)
	{
		put("fileName", pFileName);
	}

}	// DownloadResponse
