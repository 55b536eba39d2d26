package com.obnodor.rad.server.http.rest.transfer.base.command.dal;

import com.obnodor.rad.server.http.rest.AbstractCommandRouter;
import com.obnodor.rad.server.http.rest.bean.request.ApplicationRequest;
import com.obnodor.rad.server.http.rest.bean.request.api.dal.SortRequest;
import com.obnodor.rad.server.http.rest.bean.response.ApplicationResponse;
import com.obnodor.rad.server.http.rest.transfer.base.analyze.dal.DataAccessUtil;

import java.util.List;

import jvx.rad.model.ModelException;
import jvx.rad.util.ExceptionHandler;

/**
 * Command that handles the <code>sort</code> entry point: sorts the data book by the columns of the
 * request.
 */
public class SortCommand extends AbstractDataCommand
{
	/**
	 * Creates a new {@link SortCommand} instance.
	 * 
	 * @param pRouter the service router of the instance
	 * @param pRequest the request to read parameter
	 */
	public SortCommand(AbstractCommandRouter pRouter, ApplicationRequest pRequest)
	{
		super(pRouter, pRequest);
	}

	@Override
	public void updateUI() throws Throwable
	{
		SortRequest request = getRequest().cast(SortRequest.class);
		
		try
		{
			DataAccessUtil.getDataBook(getLauncher(), request.getDataProvider()).setSort(DataAccessUtil.toSortDefinition(request.getSortDefinition()));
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
}	// SortCommand
