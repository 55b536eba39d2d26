package com.obnodor.rad.server.http.rest.command.legacy.crud;

import com.obnodor.rad.server.http.rest.AbstractCommandRouter;
import com.obnodor.rad.server.http.rest.bean.application.ui.legacy.table.PrimaryKey;
import com.obnodor.rad.server.http.rest.bean.request.ApplicationRequest;
import com.obnodor.rad.server.http.rest.bean.request.api.legacy.crud.OfflineSyncCRUDRequest;
import com.obnodor.rad.server.http.rest.command.legacy.LegacyUtil;

import jvx.rad.model.IDataBook;

/**
 * The <code>DeleteOfflineSyncCommand</code> deletes the records that a client deleted offline, one
 * for each primary key of the request.
 */
public class DeleteOfflineSyncCommand extends AbstractCRUDCommand
{
	/*============================================================================*/
	/* Constructors                                                               */
	/*============================================================================*/

	/**
	 * Creates a new instance of <code>DeleteOfflineSyncCommand</code>.
	 * 
	 * @param pRouter the router
	 * @param pRequest the request
	 */
	public DeleteOfflineSyncCommand(AbstractCommandRouter pRouter, ApplicationRequest pRequest)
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
		OfflineSyncCRUDRequest request = getRequest().cast(OfflineSyncCRUDRequest.class);
		
		IDataBook book = getDataBook();
		
		if (request.getPrimaryKeys() != null)
		{
			for (PrimaryKey key : request.getPrimaryKeys())
			{
				delete(book, LegacyUtil.getCells(key));
			}
		}
	}
	
}	// DeleteOfflineSyncCommand
