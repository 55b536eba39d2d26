package com.obnodor.rad.server.http.rest.event;

import com.obnodor.rad.server.http.rest.AbstractCommandRouter;
import com.obnodor.rad.server.http.rest.transfer.base.command.AbstractCommand;

/**
 * The <code>ICommandManager</code> takes part in every command of a router: it may add commands
 * when the router initializes, replace a command before it runs and follow its UI update. Managers
 * are found with the ServiceLoader or the init-param <code>commandManager</code>.
 */
public interface ICommandManager
{
	/**
	 * Initializes the manager for a router; it may add commands.
	 * 
	 * @param pRouter the initializing router
	 */
	public void init(AbstractCommandRouter pRouter);
	
	/**
	 * Initializes a command before it runs.
	 * 
	 * @param pCommand the command
	 * @return the command to run, <code>null</code> to keep the given one and skip further managers
	 */
	public AbstractCommand init(AbstractCommand pCommand);
	
	/**
	 * Notifies that a command updated the UI.
	 * 
	 * @param pCommand the command
	 */
	public void update(AbstractCommand pCommand);
	
}	// ICommandManager
