package com.obnodor.rad.server.http.rest.command.legacy.crud;

import com.obnodor.rad.server.http.rest.AbstractCommandRouter;
import com.obnodor.rad.server.http.rest.bean.request.ApplicationRequest;
import com.obnodor.rad.server.http.rest.bean.request.api.legacy.crud.CRUDRequest;

/**
 * The <code>DeleteCommand</code> finds the record by the primary key in the old cells of the
 * request, deletes it and answers the deleted record.
 */
public class DeleteCommand extends AbstractCRUDCommand
{
	/*============================================================================*/
	/* Constructors                                                               */
	/*============================================================================*/

	/**
	 * Creates a new instance of <code>DeleteCommand</code>.
	 * 
	 * @param pRouter the router
	 * @param pRequest the request
	 */
	public DeleteCommand(AbstractCommandRouter pRouter, ApplicationRequest pRequest)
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
		
		delete(getDataBook(), request.getOldCells());
	}
	
}	// DeleteCommand
