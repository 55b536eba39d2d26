package com.obnodor.rad.server.http.rest.bean.response.api;

/**
 * The <code>ApplicationMetaData</code> sends the meta data of a launched application.
 */
public class ApplicationMetaData extends NamedResponse
{
	/** the response name. */
	public static final String NAME = "applicationMetaData";

	/**
	 * Creates a new instance of <code>ApplicationMetaData</code>.
	 */
	public ApplicationMetaData()
	{
		setName(NAME);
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
	 * Sets the client id.
	 * 
	 * @param pClientId the client id
	 */
	public void setClientId(Object pClientId)
	{
		put("clientId", pClientId);
	}

	/**
	 * Sets the application name.
	 * 
	 * @param pName the application name
	 */
	public void setApplicationName(String pName)
	{
		put("applicationName", pName);
	}

	/**
	 * Sets the application version.
	 * 
	 * @param pVersion the application version
	 */
	public void setVersion(String pVersion)
	{
		put("version", pVersion);
	}

	/**
	 * Sets the company url.
	 * 
	 * @param pUrl the company url
	 */
	public void setCompanyUrl(String pUrl)
	{
		put("companyUrl", pUrl);
	}

	/**
	 * Sets the application layout.
	 * 
	 * @param pLayout the application layout
	 */
	public void setApplicationLayout(String pLayout)
	{
		put("applicationLayout", pLayout);
	}

	/**
	 * Sets the application theme.
	 * 
	 * @param pTheme the application theme
	 */
	public void setApplicationTheme(String pTheme)
	{
		put("applicationTheme", pTheme);
	}

	/**
	 * Sets the color scheme.
	 * 
	 * @param pScheme the color scheme
	 */
	public void setApplicationColorScheme(String pScheme)
	{
		put("applicationColorScheme", pScheme);
	}

	/**
	 * Sets the mandatory mark.
	 * 
	 * @param pMark the mandatory mark
	 */
	public void setMandatoryMark(String pMark)
	{
		put("mandatoryMark", pMark);
	}

	/**
	 * Sets whether lost password is enabled.
	 * 
	 * @param pEnabled whether lost password is enabled
	 */
	public void setLostPasswordEnabled(boolean pEnabled)
	{
		put("lostPasswordEnabled", pEnabled);
	}

	/**
	 * Sets whether remember me is enabled.
	 * 
	 * @param pEnabled whether remember me is enabled
	 */
	public void setRememberMeEnabled(boolean pEnabled)
	{
		put("rememberMeEnabled", pEnabled);
	}

	/**
	 * Sets whether the client preserves on reload.
	 * 
	 * @param pPreserve whether the client preserves on reload
	 */
	public void setPreserveOnReload(boolean pPreserve)
	{
		put("preserveOnReload", pPreserve);
	}

	/**
	 * Sets whether the user may restart.
	 * 
	 * @param pRestart whether the user may restart
	 */
	public void setUserRestart(boolean pRestart)
	{
		put("userRestart", pRestart);
	}

	/**
	 * Sets whether the menu folds on collapse.
	 * 
	 * @param pFold whether the menu folds on collapse
	 */
	public void setFoldMenuOnCollapse(boolean pFold)
	{
		put("foldMenuOnCollapse", pFold);
	}

	/**
	 * Sets whether the mandatory mark is visible.
	 * 
	 * @param pVisible whether the mandatory mark is visible
	 */
	public void setMandatoryMarkVisible(boolean pVisible)
	{
		put("mandatoryMarkVisible", pVisible);
	}

	/**
	 * Sets whether biometric login is enabled.
	 * 
	 * @param pBiometric whether biometric login is enabled
	 */
	public void setBiometricLogin(boolean pBiometric)
	{
		put("biometricLogin", pBiometric);
	}

	/**
	 * Sets whether biometric login is secure.
	 * 
	 * @param pSecure whether biometric login is secure
	 */
	public void setBiometricLoginSecure(boolean pSecure)
	{
		put("biometricLoginSecure", pSecure);
	}

	/**
	 * Sets the alive interval.
	 * 
	 * @param pInterval the alive interval
	 */
	public void setAliveInterval(long pInterval)
	{
		put("aliveInterval", pInterval);
	}

	/**
	 * Sets the biometric login max timeout.
	 * 
	 * @param pTimeout the biometric login max timeout
	 */
	public void setBiometricLoginMaxTimeout(long pTimeout)
	{
		put("biometricLoginMaxTimeout", pTimeout);
	}

}	// ApplicationMetaData
