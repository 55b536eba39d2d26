package com.obnodor.rad.server.http.rest.bean.request.api.dal;

import com.obnodor.rad.server.http.rest.bean.application.ui.dal.SortDefinition;

/**
 * The <code>SortRequest</code> sorts a data provider.
 */
public class SortRequest extends DataAccessLayerRequest
{
	/**
	 * Gets the sort definition, one per column in the order of priority.
	 * 
	 * @return the sort definition
	 */
	public SortDefinition[] getSortDefinition()
	{
		return (SortDefinition[])get(SortDefinition[].class, "sortDefinition");
	}

}	// SortRequest
