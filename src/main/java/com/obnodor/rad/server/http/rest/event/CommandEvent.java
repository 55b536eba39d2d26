package com.obnodor.rad.server.http.rest.event;

import com.obnodor.rad.server.http.rest.bean.request.ApplicationRequest;
import com.obnodor.rad.server.http.rest.transfer.base.command.AbstractCommand;

/**
 * The <code>CommandEvent</code> is sent around the UI update and the response of a command.
 */
public class CommandEvent extends RequestEvent
{
	/** the command. */
	private AbstractCommand command;
	
	/**
	 * Creates a new instance of <code>CommandEvent</code>.
	 * 
	 * @param pPhase the phase
	 * @param pRequest the request
	 * @param pCommand the command
	 */
	public CommandEvent(int pPhase, ApplicationRequest pRequest, AbstractCommand pCommand)
	{
		super(pPhase, pRequest);
		
		command = pCommand;
	}
	
	/**
	 * Gets the command.
	 * 
	 * @return the command
	 */
	public AbstractCommand getCommand()
	{
		return command;
	}
	
}	// CommandEvent
