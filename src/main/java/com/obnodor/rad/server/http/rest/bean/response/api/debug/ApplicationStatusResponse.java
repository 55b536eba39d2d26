package com.obnodor.rad.server.http.rest.bean.response.api.debug;

import com.obnodor.rad.server.http.rest.bean.response.api.NamedResponse;

/**
 * The {@link ApplicationStatusResponse} contains all the data that is needed
 * from the server for getting different application status data.
 * 
 */
public class ApplicationStatusResponse extends NamedResponse
{
	/** the type/name of this view */
	public static final String NAME = "applicationStatus";

	/**
	 * Default constructor, sets the name.
	 */
	public ApplicationStatusResponse()
	{
		// Every instance carries the name "applicationStatus" before any status data is put.
		setName(NAME);
	}

	/**
	 * Get the number of opened screens of the whole server.
	 * 
	 * @return number of open screens
	 */
	public int getOpenScreenCount()
	{
		// Reads the "openScreenCount" key that setOpenScreenCount writes, so the two key strings
		// must stay identical.
		return getInteger("openScreenCount");
	}

	/**
	 * Set the number of opened screens of the whole server.
	 * 
	 * @param pCount number of open screens
	 */
	public void setOpenScreenCount(int pCount)
	{
		// The int is boxed when put and is read back as an int through getInteger.
		put("openScreenCount", pCount);
	}

	/**
	 * Sets the current upload status.
	 * 
	 * @param pStatus the current status
	 */
	public void setUploadStatus(String pStatus)
	{
		put("uploadStatus", pStatus);
	}

	/**
	 * Gets the current upload status.
	 * 
	 * @return the current status
	 */
	public String getUploadStatus()
	{
		return getString("uploadStatus");
	}

	/**
	 * Sets a message related to the status.
	 * 
	 * @param pMessage the current message
	 */
	public void setMessage(String pMessage)
	{
		put("message", pMessage);
	}

	/**
	 * Gets a message related to the status.
	 * 
	 * @return the current message
	 */
	public String getMessage()
	{
		return getString("message");
	}
}
