/*
 * Reloads one data provider and, unless the request asks to skip the fetch, adds freshly fetched
 * rows to the response list. updateUI only reloads the data. addResponse first adds the superclass
 * responses, then clears the pending fetch state and appends the fetch response, following the
 * same path FetchCommand takes when no metadata is requested.
 */
package com.obnodor.rad.server.http.rest.transfer.base.command.dal;

import com.obnodor.rad.server.http.rest.AbstractCommandRouter;
import com.obnodor.rad.server.http.rest.MobileLauncher;
import com.obnodor.rad.server.http.rest.bean.request.ApplicationRequest;
import com.obnodor.rad.server.http.rest.bean.request.api.dal.ReloadRequest;
import com.obnodor.rad.server.http.rest.bean.response.ApplicationResponse;
import com.obnodor.rad.server.http.rest.transfer.base.analyze.dal.DataAccessUtil;
import com.obnodor.rad.server.http.rest.transfer.partial.command.AbstractScreenCommand;

import java.util.List;

/**
 * Command that handles the <code>reload</code> entry point.
 * 
 */
public class ReloadCommand extends AbstractScreenCommand
{

	/**
	 * Creates a new {@link ReloadCommand} instance.
	 * 
	 * @param pRouter the service router of the instance
	 * @param pRequest the request to read parameter
	 */
	public ReloadCommand(AbstractCommandRouter pRouter, ApplicationRequest pRequest)
	{
		super(pRouter, pRequest);
	}

	@Override
	public void updateUI() throws Throwable
	{
		ReloadRequest request = getRequest().cast(ReloadRequest.class);
		// false here is the include-metadata flag that FetchCommand passes from its request, so a
		// reload never sends metadata.
		DataAccessUtil.reload(getLauncher(), request.getDataProvider(), false);
	}
	
	@Override
	public void addResponse(List<ApplicationResponse> pResponse) throws Throwable
	{
		ReloadRequest request = getRequest().cast(ReloadRequest.class);
		
		super.addResponse(pResponse);
		
		if (!request.isWithoutFetch())
		{
			MobileLauncher launcher = getLauncher();
			// The fetch properties of the stored changed response for this row are cleared, so
			// they do not travel next to the fetch response built below.
			FetchCommand.clearDataProviderChanged(launcher, request);
			// The last argument is the offline flag, which is always false here, unlike
			// FetchCommand, where it comes from the request.
			pResponse.addAll(DataAccessUtil.createFetchResponse(launcher, request.getDataProvider(), null, null, request.getFilter(), 
					request.getFromRow(), DataAccessUtil.getRowCount(launcher, request), false));
		}
	}
}   // ReloadCommand
