package com.obnodor.rad.server.http.rest.command.legacy.crud;

import com.obnodor.rad.server.http.rest.AbstractCommandRouter;
import com.obnodor.rad.server.http.rest.bean.request.ApplicationRequest;

/**
 * The <code>BeforeUpdateCommand</code> answers the values that a record holds before the client
 * updates it: it selects the record with the primary key of the request, like
 * <code>getValues</code>, so that the screen's update rules see the record that is edited.
 */
public class BeforeUpdateCommand extends GetValuesCommand
{
	/*============================================================================*/
	/* Constructors                                                               */
	/*============================================================================*/

	/**
	 * Creates a new instance of <code>BeforeUpdateCommand</code>.
	 * 
	 * @param pRouter the router
	 * @param pRequest the request
	 */
	public BeforeUpdateCommand(AbstractCommandRouter pRouter, ApplicationRequest pRequest)
	{
		super(pRouter, pRequest);
	}
	
}	// BeforeUpdateCommand
