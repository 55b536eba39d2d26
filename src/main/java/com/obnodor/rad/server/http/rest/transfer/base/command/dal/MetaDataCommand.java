package com.obnodor.rad.server.http.rest.transfer.base.command.dal;

import com.obnodor.rad.server.http.rest.AbstractCommandRouter;
import com.obnodor.rad.server.http.rest.bean.request.ApplicationRequest;
import com.obnodor.rad.server.http.rest.bean.request.api.dal.RecordRequest;
import com.obnodor.rad.server.http.rest.bean.response.ApplicationResponse;
import com.obnodor.rad.server.http.rest.transfer.base.analyze.dal.DataAccessUtil;
import com.obnodor.rad.server.http.rest.transfer.base.command.AbstractCommand;

import java.util.List;

/**
 * Command that handles the <code>metaData</code> entry point: the columns, primary key, references and
 * rights of a data provider, for all or the requested columns.
 */
public class MetaDataCommand extends AbstractCommand
{
	/**
	 * Creates a new {@link MetaDataCommand} instance.
	 * 
	 * @param pRouter the service router of the instance
	 * @param pRequest the request to read parameter
	 */
	public MetaDataCommand(AbstractCommandRouter pRouter, ApplicationRequest pRequest)
	{
		super(pRouter, pRequest);
	}

	@Override
	public void addResponse(List<ApplicationResponse> pResponse) throws Throwable
	{
		RecordRequest request = getRequest().cast(RecordRequest.class);
		
		pResponse.addAll(DataAccessUtil.createMetaDataResponse(getLauncher(), request.getDataProvider(), request.getColumnNames()));
	}
}	// MetaDataCommand
