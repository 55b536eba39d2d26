package com.obnodor.rad.server.http.rest.command.legacy.crud;

import com.obnodor.rad.server.http.rest.AbstractCommandRouter;
import com.obnodor.rad.server.http.rest.bean.request.ApplicationRequest;
import com.obnodor.rad.server.http.rest.bean.request.api.legacy.crud.CRUDRequest;

/**
 * The <code>UpdateCommand</code> finds the record by the primary key in the old cells of the
 * request, sets the new cells, saves it and answers the record before and after.
 */
public class UpdateCommand extends AbstractCRUDCommand
{
	/*============================================================================*/
	/* Constructors                                                               */
	/*============================================================================*/

	/**
	 * Creates a new instance of <code>UpdateCommand</code>.
	 * 
	 * @param pRouter the router
	 * @param pRequest the request
	 */
	public UpdateCommand(AbstractCommandRouter pRouter, ApplicationRequest pRequest)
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
		
		update(getDataBook(), request.getOldCells(), request.getNewCells());
	}
	
}	// UpdateCommand
