package com.obnodor.rad.server.http.rest.transfer.base.command.dal;

import com.obnodor.rad.server.http.rest.AbstractCommandRouter;
import com.obnodor.rad.server.http.rest.bean.request.ApplicationRequest;
import com.obnodor.rad.server.http.rest.bean.request.api.dal.FilterRequest;
import com.obnodor.rad.server.http.rest.bean.response.ApplicationResponse;
import com.obnodor.rad.server.http.rest.transfer.base.analyze.dal.DataAccessUtil;

import java.util.List;

import jvx.rad.model.ModelException;
import jvx.rad.util.ExceptionHandler;

/**
 * Command that handles the <code>filter</code> entry point: filters the data book: the records
 * whose columns contain the value; without a value all records.
 */
public class FilterCommand extends AbstractDataCommand
{
	/**
	 * Creates a new {@link FilterCommand} instance.
	 * 
	 * @param pRouter the service router of the instance
	 * @param pRequest the request to read parameter
	 */
	public FilterCommand(AbstractCommandRouter pRouter, ApplicationRequest pRequest)
	{
		super(pRouter, pRequest);
	}

	@Override
	public void updateUI() throws Throwable
	{
		FilterRequest request = getRequest().cast(FilterRequest.class);
		
		try
		{
			DataAccessUtil.getDataBook(getLauncher(), request.getDataProvider()).setFilter(DataAccessUtil.createCondition(request.getColumnNames(), request.getValue()));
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
}	// FilterCommand
