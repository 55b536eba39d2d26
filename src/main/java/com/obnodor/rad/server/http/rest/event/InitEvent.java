package com.obnodor.rad.server.http.rest.event;

import com.obnodor.rad.server.http.rest.ApplicationResource;

/**
 * The <code>InitEvent</code> is sent before and after a router initializes its commands.
 */
public class InitEvent extends ResourcePhaseEvent
{
	/** the resource. */
	private ApplicationResource resource;
	
	/**
	 * Creates a new instance of <code>InitEvent</code>.
	 * 
	 * @param pPhase the phase
	 * @param pResource the initializing resource
	 */
	public InitEvent(int pPhase, ApplicationResource pResource)
	{
		super(pPhase);
		
		resource = pResource;
	}
	
	/**
	 * Gets the resource.
	 * 
	 * @return the resource
	 */
	public ApplicationResource getResource()
	{
		return resource;
	}
	
}	// InitEvent
