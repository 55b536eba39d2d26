package com.obnodor.rad.server.http.rest.transfer.base.command.util;

import com.obnodor.rad.server.http.rest.MobileLauncher;
import com.obnodor.rad.server.http.rest.bean.response.api.ApplicationMetaData;

/**
 * The <code>ApplicationHelper</code> fills the application meta data that depends on the launcher.
 */
public final class ApplicationHelper
{
	/**
	 * Invisible constructor, because the <code>ApplicationHelper</code> is a utility class.
	 */
	private ApplicationHelper()
	{
	}
	
	/**
	 * Sets the language of the application in the meta data, if the server configures one: it
	 * overrides the language of the client (<code>langCode</code>).
	 * 
	 * @param pLauncher the launcher
	 * @param pMetaData the meta data
	 */
	public static void setLanguage(MobileLauncher pLauncher, ApplicationMetaData pMetaData)
	{
		String sLanguage = (String)pLauncher.getObject("CUSTOM_LANGUAGE");
		
		if (sLanguage != null)
		{
			pMetaData.put("langCode", sLanguage);
		}
	}
	
}	// ApplicationHelper
