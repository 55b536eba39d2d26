package com.obnodor.rad.server.http.rest;

/**
 * Exception class to indicate invalid application name.
 */
public class InvalidApplicationException extends RuntimeException
{
	/** the name of the error producing application. */
	private String sApplicationName;

	/**
	 * Creates a new instance of <code>InvalidApplicationException</code>.
	 * 
	 * @param pApplicationName the name of error producing application
	 */
	public InvalidApplicationException(String pApplicationName)
	{
		// The message reads, for example, "Invalid application: demo".
		super("Invalid application: " + pApplicationName);
		
		// The name is kept separately, so handlers need not parse it out of the message.
		sApplicationName = pApplicationName;
	}
	
	/**
	 * Gets the name of error producing application.
	 * 
	 * @return the name of error producing application
	 */
	public String getApplicationName()
	{
		return sApplicationName;
	}
	
}	// InvalidApplicationException
