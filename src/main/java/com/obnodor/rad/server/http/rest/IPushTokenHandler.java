package com.obnodor.rad.server.http.rest;

/**
 * The <code>IPushTokenHandler</code> interface handles a push token and makes it available.
 */
public interface IPushTokenHandler
{
	/**
	 * Inits this push endpoint handler.
	 */
	public void init();
	
	/**
	 * Initializes a given push endpoint and sets, if not already set, this to invalid.
	 * 
	 * @param pApplicationName the name of the application
	 * @param pDeviceId the unique device id
	 * @param pDeviceToken the device token, if <code>null</code> an update should occour without changing enabling state
	 * @param pPlatform the name of the platform, if <code>null</code> an update should occour without changing enabling state
	 * @param pVersion the version of the application running on the device
	 * @param pEnabled the enabling state
	 * @return <code>true</code> if successfully inserted/updated, <code>false</code> otherwise
	 */
    public boolean init(String pApplicationName, String pDeviceId, String pDeviceToken, String pPlatform, String pVersion, boolean pEnabled);
    
	/**
	 * Updates the data of the given push endpoint.
	 * 
     * @param pDeviceId the unique device id
     * @param pDeviceToken the device token to update, if <code>null</code> nothing happens
     * @param pPlatform the name of the platform, if <code>null</code> nothing happens
     * @return <code>true</code> if successfully updated, <code>false</code> otherwise
	 */
    public boolean update(String pDeviceId, String pDeviceToken, String pPlatform);
    
}	// IPushTokenHandler
