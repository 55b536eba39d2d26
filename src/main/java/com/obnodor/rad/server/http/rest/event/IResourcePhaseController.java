package com.obnodor.rad.server.http.rest.event;

/**
 * The <code>IResourcePhaseController</code> is told about each phase of a request: the routers
 * call {@link #resourcePhaseChanged(ResourcePhaseEvent)} before and after init, UI update, response
 * creation and sending. It is configured with the init-param <code>resourcePhaseController</code>.
 */
public interface IResourcePhaseController
{
	/**
	 * Notifies that a request reached a phase.
	 * 
	 * @param pEvent the event with the phase
	 */
	public void resourcePhaseChanged(ResourcePhaseEvent pEvent);
	
	/**
	 * Gets the class loader for the resources of an application.
	 * 
	 * @param pApplicationName the application name
	 * @return the class loader or <code>null</code> for the default loader
	 */
	public ClassLoader getResourceClassLoader(String pApplicationName);
	
}	// IResourcePhaseController
