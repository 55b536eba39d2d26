package com.obnodor.rad.server.http.rest.transfer.base.command;

import com.obnodor.rad.server.http.rest.AbstractCommandRouter;
import com.obnodor.rad.server.http.rest.bean.request.ApplicationRequest;

/**
 * The <code>AliveCommand</code> keeps the application of a client alive: looking up its launcher
 * updates the last access time. It sends no response.
 */
public class AliveCommand extends AbstractCommand
{
	/**
	 * Creates a new instance of <code>AliveCommand</code>.
	 * 
	 * @param pRouter the router
	 * @param pRequest the request
	 */
	public AliveCommand(AbstractCommandRouter pRouter, ApplicationRequest pRequest)
	{
		super(pRouter, pRequest);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void init() throws Throwable
	{
		getLauncher().updateLastAccessTime();
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isUpdateUI()
	{
		return false;
	}
	
}	// AliveCommand
