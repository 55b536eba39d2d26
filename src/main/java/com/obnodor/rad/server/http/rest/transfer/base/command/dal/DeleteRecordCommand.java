package com.obnodor.rad.server.http.rest.transfer.base.command.dal;

import com.obnodor.rad.server.http.rest.AbstractCommandRouter;
import com.obnodor.rad.server.http.rest.bean.request.ApplicationRequest;
import com.obnodor.rad.server.http.rest.bean.response.ApplicationResponse;

import java.util.List;

import jvx.rad.model.ModelException;
import jvx.rad.util.ExceptionHandler;

/**
 * Command that handles the <code>deleteRecord</code> entry point: selects the record that the
 * filter or row number names, else keeps the selected one, and deletes it.
 */
public class DeleteRecordCommand extends AbstractDataCommand
{
	/**
	 * Creates a new {@link DeleteRecordCommand} instance.
	 * 
	 * @param pRouter the service router of the instance
	 * @param pRequest the request to read parameter
	 */
	public DeleteRecordCommand(AbstractCommandRouter pRouter, ApplicationRequest pRequest)
	{
		super(pRouter, pRequest);
	}

	@Override
	public void updateUI() throws Throwable
	{
		try
		{
			selectRecord(false).delete();
		}
		catch (ModelException me)
		{
			ExceptionHandler.raise(me);
		}
	}
	
	@Override
	public void addResponse(List<ApplicationResponse> pResponse) throws Throwable
	{
		super.addResponse(pResponse);
		sendData(false);
	}
}	// DeleteRecordCommand
