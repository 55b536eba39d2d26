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
	/**
	 * Creates the records of an error and its causes, the error first.
	 * 
	 * @param pLauncher the launcher that translates the messages, or <code>null</code>
	 * @param pThrowable the error
	 * @return the records
	 */
	public static java.util.List<ErrorRecord> asList(com.obnodor.rad.server.http.rest.MobileLauncher pLauncher, Throwable pThrowable)
	{
		java.util.List<ErrorRecord> liRecords = new java.util.ArrayList<ErrorRecord>();
		for (Throwable th = pThrowable; th != null && liRecords.size() < 20; th = th.getCause())
		{
			String sMessage = th.getMessage() != null ? th.getMessage() : th.getClass().getName();
			liRecords.add(new ErrorRecord(com.obnodor.rad.server.http.rest.Util.translate(pLauncher, sMessage), th));
		}
		return liRecords;
	}

	public String getMessage()
	{
		return getString("message");
	}
	
}	// ErrorRecord
