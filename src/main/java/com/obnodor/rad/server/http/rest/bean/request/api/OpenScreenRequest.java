package com.obnodor.rad.server.http.rest.bean.request.api;

/**
 * The <code>OpenScreenRequest</code> contains data which are send to open a new screen/page.
 */
public class OpenScreenRequest extends ScreenRequest 
{

	/**
	 * Sets whether the screen should be closed manually.
	 * 
	 * @param pAutoClose <code>true</code> if the screen should be closed manually
	 */
	public void setManualClose(boolean pAutoClose)
	{
		// No inversion happens despite the parameter name. The value goes to "manualClose" as
		// given, and true means the screen is closed manually.
		put("manualClose", pAutoClose);
	}

	/**
	 * Returns if the screen should be manual closed.
	 * 
	 * @return <code>true</code> if the screen should be closed manually, <code>false</code> otherwise
	 */
	public boolean isManualClose()
	{
		return getBoolean("manualClose");
	}

	/**
	 * Sets the read ahead limit of the data book.
	 * 
	 * @param pLimit read ahead limit
	 */
	public void setReadAheadLimit(int pLimit)
	{
		// Uses the same "readAheadLimit" key as StartupRequest. Neither class extends the other,
		// so each declares it separately.
		put("readAheadLimit", pLimit);
	}

	/**
	 * Returns the read ahead limit of the data book.
	 * 
	 * @return read ahead limit
	 */
	public int getReadAheadLimit()
	{
		return getInteger("readAheadLimit");
	}

	/**
	 * Sets the class name.
	 * 
	 * @param pName class name
	 */
	public void setClassName(String pName)
	{
		put("className", pName);
	}

	/**
	 * Returns the class name.
	 * 
	 * @return class name
	 */
	public String getClassName()
	{
		return getString("className");
	}
}
