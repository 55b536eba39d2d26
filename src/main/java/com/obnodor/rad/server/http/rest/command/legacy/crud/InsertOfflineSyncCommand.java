package com.obnodor.rad.server.http.rest.command.legacy.crud;

import java.util.List;

import com.obnodor.rad.server.http.rest.AbstractCommandRouter;
import com.obnodor.rad.server.http.rest.bean.application.ui.legacy.table.Cell;
import com.obnodor.rad.server.http.rest.bean.request.ApplicationRequest;
import com.obnodor.rad.server.http.rest.bean.request.api.legacy.crud.OfflineSyncCRUDRequest;
import com.obnodor.rad.server.http.rest.command.legacy.LegacyUtil;

import jvx.rad.model.IDataBook;

/**
 * The <code>InsertOfflineSyncCommand</code> inserts the records that a client created offline: the
 * new cells of the request hold one record after the other.
 */
public class InsertOfflineSyncCommand extends AbstractCRUDCommand
{
	/*============================================================================*/
	/* Constructors                                                               */
	/*============================================================================*/

	/**
	 * Creates a new instance of <code>InsertOfflineSyncCommand</code>.
	 * 
	 * @param pRouter the router
	 * @param pRequest the request
	 */
	public InsertOfflineSyncCommand(AbstractCommandRouter pRouter, ApplicationRequest pRequest)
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
		
		for (List<Cell> liRecord : LegacyUtil.splitRecords(request.getNewCells()))
		{
			insert(book, liRecord);
		}
	}
	
}	// InsertOfflineSyncCommand
