package com.obnodor.rad.server.http.rest.bean.request.api;

import com.obnodor.rad.server.http.rest.bean.request.ApplicationRequest;

/**
 * The <code>DeviceStatusRequest</code> represents a request to send the device status to the server.
 */
public class DeviceStatusRequest extends ApplicationRequest
{

	/**
	 * Sets the width of the screen in pixels.
	 * 
	 * @param pScreenWidth width
	 */
	public void setScreenWidth(int pScreenWidth)
	{
		put("screenWidth", pScreenWidth);
	}

	/**
	 * Gets the width of the screen in pixels.
	 * 
	 * @return width
	 */
	public int getScreenWidth()
	{
		return getInteger("screenWidth");
	}

	/**
	 * Sets height of the screen in pixels.
	 * 
	 * @param pScreenHeight height
	 */
	public void setScreenHeight(int pScreenHeight)
	{
		put("screenHeight", pScreenHeight);
	}

	/**
	 * Gets the height of the screen in pixels.
	 * 
	 * @return height
	 */
	public int getScreenHeight()
	{
		return getInteger("screenHeight");
	}	
	
	/**
	 * Sets the lang as ISO-639 code.
	 * 
	 * @param pLangCode ISO-639 code
	 */
	public void setLanguageCode(String pLangCode)
	{
		// The map key is "langCode", not "languageCode". Code reading the raw map must use that
		// exact name.
		put("langCode", pLangCode);
	}

	/**
	 * Gets the lang as ISO-639 code.
	 * 
	 * @return iso-639 code
	 */
	public String getLanguageCode()
	{
		return getString("langCode");
	}

	/**
	 * Sets the timezone.
	 * 
	 * @param pTimeZoneCode the timezone
	 */
	public void setTimeZoneCode(String pTimeZoneCode)
	{
		put("timeZoneCode", pTimeZoneCode);
	}

	/**
	 * Gets the timezone.
	 * 
	 * @return the timezone
	 */
	public String getTimeZoneCode()
	{
		return getString("timeZoneCode");
	}
	
	/**
	 * Gets if darkMode is set.
	 * 
	 * @return <code>true</code> if it is set, <code>false</code> otherwise.
	 */
	public boolean isDarkModeSet()
	{
		// Tells an absent "darkMode" key apart from an explicit false, which isDarkMode alone
		// can't show.
		return containsKey("darkMode");
	}
	
	/**
	 * Sets dark mode is active or not.
	 * 
	 * @param pDarkMode dark mode is active.
	 * @see #isDarkModeSet()
	 */
	public void setDarkMode(boolean pDarkMode)
	{
		// Any call, even with false, makes isDarkModeSet return true from then on.
		put("darkMode", pDarkMode);
	}
	
	/**
	 * Is dark mode active or not.
	 * 
	 * @return <code>true</code> if dark mode is active, <code>false</code> otherwise.
	 * @see #isDarkModeSet()
	 */
	public boolean isDarkMode()
	{
		return getBoolean("darkMode");
	}
}
