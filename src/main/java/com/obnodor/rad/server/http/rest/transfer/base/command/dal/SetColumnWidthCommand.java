package com.obnodor.rad.server.http.rest.transfer.base.command.dal;

import com.obnodor.rad.server.http.rest.AbstractCommandRouter;
import com.obnodor.rad.server.http.rest.bean.request.ApplicationRequest;
import com.obnodor.rad.server.http.rest.bean.request.api.dal.ColumnWidthRequest;
import com.obnodor.rad.server.http.rest.transfer.base.analyze.dal.DataAccessUtil;

import jvx.rad.model.ModelException;
import jvx.rad.util.ExceptionHandler;

/**
 * Command that handles the <code>setColumnWidth</code> entry point.
 * 
 */
public class SetColumnWidthCommand extends AbstractDataCommand
{

	/**
	 * Creates a new {@link SetColumnWidthCommand} instance.
	 * 
	 * @param pRouter the service router of the instance
	 * @param pRequest the request to read parameter
	 */
	public SetColumnWidthCommand(AbstractCommandRouter pRouter, ApplicationRequest pRequest)
	{
		super(pRouter, pRequest);
	}

	@Override
	public void updateUI() throws Throwable
	{
		ColumnWidthRequest request = getRequest().cast(ColumnWidthRequest.class);
		
		// Without a width in the request, nothing changes.
		if (request.isWidthSet())
		{
			try
			{
				DataAccessUtil.setWidth(getLauncher(), request.getDataProvider(), request.getColumnName(), request.getWidth());
			}
			catch (ModelException me)
			{
				// Model errors go to ExceptionHandler.raise rather than being thrown directly.
				ExceptionHandler.raise(me);
			}
		}
	}
}   // SetColumnWidthCommand
