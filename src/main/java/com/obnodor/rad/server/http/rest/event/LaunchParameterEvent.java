package com.obnodor.rad.server.http.rest.event;

import java.util.Hashtable;

import com.obnodor.rad.server.http.rest.bean.request.api.StartupRequest;
import com.obnodor.rad.server.http.rest.transfer.base.command.LaunchCommand;

/**
 * The <code>LaunchParameterEvent</code> is sent before a launcher is created, with the parameters
 * that it will get; a controller may change them.
 */
public class LaunchParameterEvent extends CommandEvent
{
	/** the launcher parameters. */
	private Hashtable<String, String> htParams;
	
	/**
	 * Creates a new instance of <code>LaunchParameterEvent</code>.
	 * 
	 * @param pPhase the phase
	 * @param pRequest the startup request
	 * @param pCommand the launch command
	 * @param pParams the launcher parameters
	 */
	public LaunchParameterEvent(int pPhase, StartupRequest pRequest, LaunchCommand pCommand, Hashtable<String, String> pParams)
	{
		super(pPhase, pRequest, pCommand);
		
		htParams = pParams;
	}
	
	/**
	 * Gets the launcher parameters.
	 * 
	 * @return the parameters
	 */
	public Hashtable<String, String> getParameters()
	{
		return htParams;
	}
	
}	// LaunchParameterEvent
