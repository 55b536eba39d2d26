package com.obnodor.rad.server.http.rest.transfer.base.command.dal;

import com.obnodor.rad.server.http.rest.AbstractCommandRouter;
import com.obnodor.rad.server.http.rest.bean.request.ApplicationRequest;
import com.obnodor.rad.server.http.rest.bean.request.api.dal.DataAccessLayerRequest;
import com.obnodor.rad.server.http.rest.bean.response.ApplicationResponse;
import com.obnodor.rad.server.http.rest.transfer.base.analyze.dal.DataAccessUtil;

import java.util.List;

import jvx.rad.model.ModelException;
import jvx.rad.util.ExceptionHandler;

/**
 * Command that handles the <code>save</code> entry point: writes all changed records of the data
 * book.
 */
public class SaveCommand extends AbstractDataCommand
{
	/**
	 * Creates a new {@link SaveCommand} instance.
	 * 
	 * @param pRouter the service router of the instance
	 * @param pRequest the request to read parameter
	 */
	public SaveCommand(AbstractCommandRouter pRouter, ApplicationRequest pRequest)
	{
		super(pRouter, pRequest);
	}

	@Override
	public void updateUI() throws Throwable
	{
		DataAccessLayerRequest request = getRequest().cast(DataAccessLayerRequest.class);
		
		try
		{
			DataAccessUtil.getDataBook(getLauncher(), request.getDataProvider()).saveAllRows();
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
}	// SaveCommand
