package com.obnodor.rad.server.http.rest.event;

import com.obnodor.rad.server.http.rest.bean.request.api.StartupRequest;

import jvx.rad.application.IApplication;

/**
 * The <code>ApplicationEvent</code> is sent when a launcher created its application.
 */
public class ApplicationEvent extends RequestEvent
{
	/** the application. */
	private IApplication application;
	
	/**
	 * Creates a new instance of <code>ApplicationEvent</code>.
	 * 
	 * @param pPhase the phase
	 * @param pRequest the startup request
	 * @param pApplication the created application
	 */
	public ApplicationEvent(int pPhase, StartupRequest pRequest, IApplication pApplication)
	{
		super(pPhase, pRequest);
		
		application = pApplication;
	}
	
	/**
	 * Gets the application.
	 * 
	 * @return the application
	 */
	public IApplication getApplication()
	{
		return application;
	}
	
}	// ApplicationEvent
