package com.obnodor.rad.server.http.rest;

import com.obnodor.rad.server.http.rest.ApplicationResource.ApplicationContainer;

/**
 * This interface defines the methods to manage a container that will store the launcher.
 * 
 * @see ApplicationContainer
 */
public interface ISessionHandler
{
	/**
	 * Creates a new client identifier and stores the launcher into a {@link ApplicationContainer}.
	 * 
	 * @param pResource the resource
	 * @param pLauncher the launcher to store
	 * @return the client identifier
	 */
	public Object setLauncher(ApplicationResource pResource, MobileLauncher pLauncher);
	
	/**
	 * Gets the {@link ApplicationContainer} with the given client identifier from the container.
	 * 
	 * @param pResource the resource
	 * @param pClientId the client identifier
	 * @return the found application container or <code>null</code> if not found
	 */
	public ApplicationContainer getContainer(ApplicationResource pResource, Object pClientId);
	
	/**
	 * Removes the {@link ApplicationContainer} with the given client identifier from the container.
	 * 
	 * @param pResource the resource
	 * @param pClientId the client identifier
	 * @return the removed application container or <code>null</code> if not found
	 */
	public ApplicationContainer removeContainer(ApplicationResource pResource, Object pClientId);
	
}	// ISessionHandler
