package com.obnodor.rad.server.http.rest.bean.request.api;

/**
 * The <code>StartupRequest</code> represents a request for starting an application.
 */
public class StartupRequest extends DeviceStatusRequest
{
	/** the options */
	private StartupOptions options;
	
	/**
	 * Sets the application name.
	 * 
	 * @param pApplicationName application name
	 */
	public void setApplicationName(String pApplicationName)
	{
		put("applicationName", pApplicationName);
	}

	/**
	 * Returns the application name.
	 * 
	 * @return application name
	 */
	public String getApplicationName()
	{
		return getString("applicationName");
	}
	
	/**
	 * Sets the os name.
	 * 
	 * @param pName the os name to set
	 */
	public void setOSName(String pName)
	{
		put("osName", pName);
	}

	/**
	 * Returns the os name.
	 * 
	 * @return os name
	 */
	public String getOSName()
	{
		return getString("osName");
	}
	
	/**
	 * Sets the os version.
	 * 
	 * @param pVersion the os version to set
	 */
	public void setOSVersion(String pVersion)
	{
		put("osVersion", pVersion);
	}

	/**
	 * Returns the os version.
	 * 
	 * @return os version
	 */
	public String getOSVersion()
	{
		return getString("osVersion");
	}
	
	/**
	 * Sets the app version.
	 * 
	 * @param pAppVersion the app version to set
	 */
	public void setAppVersion(String pAppVersion)
	{
		put("appVersion", pAppVersion);
	}

	/**
	 * Returns the app version.
	 * 
	 * @return the app version
	 */
	public String getAppVersion()
	{
		return getString("appVersion");
	}
	
	/**
	 * Sets the app mode.
	 * 
	 * @param pAppMode the app mode to set
	 */
	public void setAppMode(String pAppMode)
	{
		put("appMode", pAppMode);
	}

	/**
	 * Returns the app mode.
	 * 
	 * @return the app mode
	 */
	public String getAppMode()
	{
		return getString("appMode");
	}
	
	/**
	 * Sets the technology.
	 * 
	 * @param pTechnology the technology to set
	 */
	public void setTechnology(String pTechnology)
	{
		put("technology", pTechnology);
	}

	/**
	 * Returns the technology.
	 * 
	 * @return technology
	 */
	public String getTechnology()
	{
		return getString("technology");
	}

	/**
	 * Sets the device id.
	 * 
	 * @param pDeviceId the device id to set
	 */
	public void setDeviceId(String pDeviceId)
	{
		put("deviceId", pDeviceId);
	}

	/**
	 * Returns the device id.
	 * 
	 * @return device id
	 */
	public String getDeviceId()
	{
		return getString("deviceId");
	}
	
	/**
	 * Sets the install id.
	 * 
	 * @param pInstallId the install id to set
	 */
	public void setInstallId(String pInstallId)
	{
		put("installId", pInstallId);
	}

	/**
	 * Returns the install id.
	 * 
	 * @return install id
	 */
	public String getInstallId()
	{
		return getString("installId");
	}
	
	/**
	 * Sets the device type.
	 * 
	 * @param pDeviceType the device type to set
	 */
	public void setDeviceType(String pDeviceType)
	{
		put("deviceType", pDeviceType);
	}

	/**
	 * Returns the device type.
	 * 
	 * @return device type
	 */
	public String getDeviceType()
	{
		return getString("deviceType");
	}

	/**
	 * Sets the device type model.
	 * 
	 * @param pDeviceTypeModel the device type model to set
	 */
	public void setDeviceTypeModel(String pDeviceTypeModel)
	{
		put("deviceTypeModel", pDeviceTypeModel);
	}

	/**
	 * Returns the device type model.
	 * 
	 * @return device type model
	 */
	public String getDeviceTypeModel()
	{
		return getString("deviceTypeModel");
	}

	/**
	 * Sets the user name.
	 * 
	 * @param pUserName the user name to set
	 */
	public void setUserName(String pUserName)
	{
		// Stored under "userName" with a capital N. LoginRequest uses "username" for its user
		// name.
		put("userName", pUserName);
	}

	/**
	 * Returns the user name.
	 * 
	 * @return user name
	 */
	public String getUserName()
	{
		return getString("userName");
	}

	/**
	 * Sets the password.
	 * 
	 * @param pPassword the password to set
	 */
	public void setPassword(String pPassword)
	{
		// Same "password" key as LoginRequest and ChangePasswordRequest.
		put("password", pPassword);
	}

	/**
	 * Returns the password.
	 * 
	 * @return the password
	 */
	public String getPassword()
	{
		return getString("password");
	}
	
	/**
	 * Sets the authentication key.
	 * 
	 * @param pAuthKey authentication key
	 */
	public void setAuthenticationKey(String pAuthKey)
	{
		// Stored under the short key "authKey", not "authenticationKey".
		put("authKey", pAuthKey);
	}

	/**
	 * Returns the authentication key.
	 * 
	 * @return authentication key
	 */
	public String getAuthenticationKey()
	{
		return getString("authKey");
	}
	
	/**
	 * Sets the thumbnail width.
	 * 
	 * @param pWidth width
	 */
	public void setThumbnailWidth(int pWidth)
	{
		put("thumbnailWidth", pWidth);
	}

	/**
	 * Returns the thumbnail width.
	 * 
	 * @return thumbnail width
	 */
	public int getThumbnailWidth()
	{
		return getInteger("thumbnailWidth");
	}
	
	/**
	 * Sets the thumbnail height.
	 * 
	 * @param pHeight height
	 */
	public void setThumbnailHeight(int pHeight)
	{
		put("thumbnailHeight", pHeight);
	}

	/**
	 * Returns the thumbnail height.
	 * 
	 * @return thumbnail height
	 */
	public int getThumbnailHeight()
	{
		return getInteger("thumbnailHeight");
	}
	
	/**
	 * Sets the layout mode.
	 * 
	 * @param pMode layout mode
	 */
	public void setLayoutMode(String pMode)
	{
		put("layoutMode", pMode);
	}

	/**
	 * Returns the layout mode.
	 * 
	 * @return layout mode
	 */
	public String getLayoutMode()
	{
		return getString("layoutMode");
	}
	
	/**
	 * Sets the read ahead limit.
	 * 
	 * @param pLimit read ahead limit.
	 */
	public void setReadAheadLimit(int pLimit)
	{
		put("readAheadLimit", pLimit);
	}

	/**
	 * Returns the read ahead limit.
	 * 
	 * @return read ahead limit
	 */
	public int getReadAheadLimit()
	{
		return getInteger("readAheadLimit");
	}
	
	/**
	 * Sets the base url.
	 * 
	 * @param pURL the base url
	 */
	public void setBaseUrl(String pURL)
	{
		put("baseUrl", pURL);
	}

	/**
	 * Returns the base url.
	 * 
	 * @return the base url
	 */
	public String getBaseUrl()
	{
		return getString("baseUrl");
	}
	
	/**
	 * Sets the device mode.
	 * 
	 * @param pMode the device mode
	 */
	public void setDeviceMode(String pMode)
	{
		put("deviceMode", pMode);
	}

	/**
	 * Returns the device mode.
	 * 
	 * @return device mode
	 */
	public String getDeviceMode()
	{
		return getString("deviceMode");
	}
	
	/**
	 * Sets the request URI.
	 * 
	 * @param pUri the request URI
	 */
	public void setRequestUri(String pUri)
	{
		put("requestUri", pUri);
	}

	/**
	 * Returns the request URI.
	 * 
	 * @return request URI
	 */
	public String getRequestUri()
	{
		return getString("requestUri");
	}
	
	/**
	 * Sets the server version.
	 * 
	 * @param pVersion the server version
	 */
	public void setServerVersion(String pVersion)
	{
		put("serverVersion", pVersion);
	}

	/**
	 * Returns the server version.
	 * 
	 * @return the server version
	 */
	public String getServerVersion()
	{
		return getString("serverVersion");
	}
	
	/**
	 * Gets an option of the startup request
	 * 
	 * @param pName the name of the option
	 * @return the value or <code>null</code> if not set
	 * @see IStartupOptions
	 */
	public Object getOption(String pName)
	{
		// Options share the bean's map under an "option_" prefix, e.g. BIGDECIMAL_AS_STRING is
		// read from "option_bigdecimal_as_string". This keeps them apart from the plain keys
		// above.
		return get("option_" + pName);
	}

	/**
	 * Sets an option of the startup request
	 * 
	 * @param pName the name of the option
	 * @param pValue the value for the option
	 * @return the previous value
	 * @see IStartupOptions
	 */
	public Object setOption(String pName, Object pValue)
	{
		// The cached StartupOptions is dropped first so the next getOptions call reads the new
		// value. Options must be changed through this method: a direct put under an "option_" key
		// is not seen while the cache is held.
		options = null;
		return put("option_" + pName, pValue);
	}

	/**
	 * Gets the options of the request
	 * @return the options
	 */
	public StartupOptions getOptions() 
	{
		// Built lazily on first use and reused until setOption clears it.
		if (options == null)
		{
			options = new StartupOptions();

			// The option must hold a Boolean or null. Any other type, such as the string "true",
			// makes this cast throw ClassCastException.
			Boolean bool = (Boolean)getOption(IStartupOptions.BIGDECIMAL_AS_STRING);
			// A missing option counts as false, and the null check keeps unboxing from throwing.
			options.bigDecimalAsString = (bool != null && bool);
		}
		return options;
	}
	
	/**
	 * The options of the request
	 */
	public static class StartupOptions
	{
		/** default is false */
		public boolean bigDecimalAsString;
	}
}
