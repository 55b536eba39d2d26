package com.obnodor.rad.server.http.rest.command.legacy.crud;

import java.util.List;

import com.obnodor.rad.server.http.rest.AbstractCommandRouter;
import com.obnodor.rad.server.http.rest.bean.application.ui.legacy.table.Cell;
import com.obnodor.rad.server.http.rest.bean.application.ui.legacy.table.PrimaryKey;
import com.obnodor.rad.server.http.rest.bean.request.ApplicationRequest;
import com.obnodor.rad.server.http.rest.bean.request.api.legacy.crud.OfflineSyncCRUDRequest;
import com.obnodor.rad.server.http.rest.command.legacy.LegacyUtil;

import jvx.rad.model.IDataBook;

/**
 * The <code>UpdateOfflineSyncCommand</code> updates the records that a client changed offline: the
 * i-th primary key of the request names the record that gets the i-th record of the new cells.
 */
public class UpdateOfflineSyncCommand extends AbstractCRUDCommand
{
	/*============================================================================*/
	/* Constructors                                                               */
	/*============================================================================*/

	/**
	 * Creates a new instance of <code>UpdateOfflineSyncCommand</code>.
	 * 
	 * @param pRouter the router
	 * @param pRequest the request
	 */
	public UpdateOfflineSyncCommand(AbstractCommandRouter pRouter, ApplicationRequest pRequest)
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
		List<List<Cell>> liRecords = LegacyUtil.splitRecords(request.getNewCells());
		List<PrimaryKey> liKeys = request.getPrimaryKeys();
		
		if (liKeys == null || liKeys.size() != liRecords.size())
		{
			throw new IllegalArgumentException("Each record needs one primary key!");
		}
		
		for (int i = 0; i < liKeys.size(); i++)
		{
			update(book, LegacyUtil.getCells(liKeys.get(i)), liRecords.get(i));
		}
	}
	
}	// UpdateOfflineSyncCommand
