package com.obnodor.rad.server.http.rest.bean.application.ui;

import com.obnodor.rad.server.http.rest.bean.AbstractBean;

/**
 * The <code>ErrorRecord</code> describes one error: its message and its exception.
 */
public class ErrorRecord extends AbstractBean
{
	/**
	 * Creates a new instance of <code>ErrorRecord</code>.
	 * 
	 * @param pMessage the message
	 * @param pThrowable the exception
	 */
	public ErrorRecord(String pMessage, Throwable pThrowable)
	{
		put("message", pMessage);
		put("exception", pThrowable != null ? pThrowable.toString() : null);
	}

	/**
	 * Gets the message.
	 * 
	 * @return the message
	 */
	public String getMessage()
	{
		return getString("message");
	}
	
}	// ErrorRecord
