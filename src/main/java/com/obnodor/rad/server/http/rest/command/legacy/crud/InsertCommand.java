package com.obnodor.rad.server.http.rest.command.legacy.crud;

import com.obnodor.rad.server.http.rest.AbstractCommandRouter;
import com.obnodor.rad.server.http.rest.bean.request.ApplicationRequest;
import com.obnodor.rad.server.http.rest.bean.request.api.legacy.crud.CRUDRequest;

/**
 * The <code>InsertCommand</code> inserts and saves a record with the new cells of the request and
 * answers the saved record.
 */
public class InsertCommand extends AbstractCRUDCommand
{
	/*============================================================================*/
	/* Constructors                                                               */
	/*============================================================================*/

	/**
	 * Creates a new instance of <code>InsertCommand</code>.
	 * 
	 * @param pRouter the router
	 * @param pRequest the request
	 */
	public InsertCommand(AbstractCommandRouter pRouter, ApplicationRequest pRequest)
	{
		super(pRouter, pRequest);
	}
	
	/*============================================================================*/
	/* Overwritten methods                                                        */
	/*============================================================================*/

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void updateUI() throws Throwable
	{
		CRUDRequest request = getRequest().cast(CRUDRequest.class);
		
		insert(getDataBook(), request.getNewCells());
	}
	
}	// InsertCommand
