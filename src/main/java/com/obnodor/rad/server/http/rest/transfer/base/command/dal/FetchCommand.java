package com.obnodor.rad.server.http.rest.transfer.base.command.dal;

import com.obnodor.rad.server.http.rest.AbstractCommandRouter;
import com.obnodor.rad.server.http.rest.MobileLauncher;
import com.obnodor.rad.server.http.rest.bean.request.ApplicationRequest;
import com.obnodor.rad.server.http.rest.bean.request.api.dal.DataAccessLayerRequest;
import com.obnodor.rad.server.http.rest.bean.request.api.dal.FetchRequest;
import com.obnodor.rad.server.http.rest.bean.response.ApplicationResponse;
import com.obnodor.rad.server.http.rest.bean.response.api.dal.DataProviderChangedResponse;
import com.obnodor.rad.server.http.rest.transfer.base.analyze.dal.DataAccessUtil;
import com.obnodor.rad.server.http.rest.transfer.base.command.AbstractCommand;

import java.util.List;
import java.util.Map;

import jvx.rad.model.IDataRow;

/**
 * Command that handles the <code>fetch</code> entry point.
 * 
 */
public class FetchCommand extends AbstractCommand
{

	/**
	 * Creates a new {@link FetchCommand} instance.
	 * 
	 * @param pRouter the service router of the instance
	 * @param pRequest the request to read parameter
	 */
	public FetchCommand(AbstractCommandRouter pRouter, ApplicationRequest pRequest)
	{
		super(pRouter, pRequest);
	}

	@Override
	public void updateUI() throws Throwable
	{
		FetchRequest request = getRequest().cast(FetchRequest.class);
		
		// Data is reloaded only on request. Otherwise the fetch in addResponse reads the rows
		// already loaded.
		if (request.isReload())
		{
			DataAccessUtil.reload(getLauncher(), request.getDataProvider(), request.isIncludeMetaData());
		}		
	}
	
	@Override
	public void addResponse(List<ApplicationResponse> pResponse) throws Exception
	{
		FetchRequest request = getRequest().cast(FetchRequest.class);
		MobileLauncher launcher = getLauncher();
		
		// With metadata requested, the metadata responses come before the row data in the list.
		if (request.isIncludeMetaData())
		{
			pResponse.addAll(DataAccessUtil.createMetaDataResponse(getLauncher(), request.getDataProvider(), null));
		}
		else
		{
			// Without metadata, the pending fetch properties of this row's change response are
			// cleared before the fetch response below is added.
			clearDataProviderChanged(launcher, request);
		}
			
		// Rows are sent starting at the requested row, with the count from
		// DataAccessUtil.getRowCount. The offline flag is passed through from the request.
		pResponse.addAll(DataAccessUtil.createFetchResponse(launcher, request.getDataProvider(), null, null, request.getFilter(), 
				request.getFromRow(), DataAccessUtil.getRowCount(getLauncher(), request), request.isOffline()));
	}
	
	/**
	 * Clears the fetch properties of a {@link DataProviderChangedResponse} for a particular {@link IDataRow}.
	 * 
	 * @param pLauncher the launcher instance where to read the current {@link DataProviderChangedResponse}s from
	 * @param pRequest a request object containing the {@link IDataRow}s name and filter which should be read out
	 */
	static void clearDataProviderChanged(MobileLauncher pLauncher, DataAccessLayerRequest pRequest)
	{
	    IDataRow row = pLauncher.getDataRowByName(pRequest.getDataProvider()); 
	    
	    Map<IDataRow, DataProviderChangedResponse> dataResponses = pLauncher.getDataRowResponses();
	    
	    if (dataResponses != null)
	    {
    		// The response map is shared through the launcher, so reading and clearing happen
    		// under its lock. A null map, or no entry for the row, leaves everything unchanged.
    		synchronized (dataResponses)
    		{
    		    DataProviderChangedResponse resp = dataResponses.get(row);
    		    
    		    if (resp != null)
    		    {
    		        resp.clearFetchProperties();
    		    }
    		}
	    }
	}
}   // FetchCommand
