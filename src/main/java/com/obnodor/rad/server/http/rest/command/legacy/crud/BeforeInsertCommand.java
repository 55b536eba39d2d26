package com.obnodor.rad.server.http.rest.command.legacy.crud;

import com.obnodor.rad.server.http.rest.AbstractCommandRouter;
import com.obnodor.rad.server.http.rest.bean.request.ApplicationRequest;

import jvx.rad.model.IDataBook;

/**
 * The <code>BeforeInsertCommand</code> answers the values that a new record gets: it inserts a
 * record, reads its values and restores it again, so nothing is stored.
 */
public class BeforeInsertCommand extends GetValuesCommand
{
	/*============================================================================*/
	/* Constructors                                                               */
	/*============================================================================*/

	/**
	 * Creates a new instance of <code>BeforeInsertCommand</code>.
	 * 
	 * @param pRouter the router
	 * @param pRequest the request
	 */
	public BeforeInsertCommand(AbstractCommandRouter pRouter, ApplicationRequest pRequest)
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
		IDataBook book = getDataBook();
		
		book.insert(false);
		
		try
		{
			readValues(book);
		}
		finally
		{
			book.restoreSelectedRow();
		}
	}
	
}	// BeforeInsertCommand
