package com.obnodor.rad.server.http.rest.bean.request.api.dal;

import com.obnodor.rad.server.http.rest.bean.request.ApplicationRequest;

/**
 * The <code>DataAccessLayerRequest</code> is a request for a data provider.
 */
public class DataAccessLayerRequest extends ApplicationRequest
{
	/**
	 * Gets the data provider id.
	 * 
	 * @return the data provider id
	 */
	public String getDataProvider()
	{
		return getString("dataProvider");
	}

}	// DataAccessLayerRequest
