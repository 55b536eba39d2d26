package com.obnodor.rad.server.http.rest.bean.request.api.comp;

import com.obnodor.rad.server.http.rest.bean.request.api.ComponentRequest;

/**
 * The <code>TabRequest</code> is a request for a tab of a tab set.
 */
public class TabRequest extends ComponentRequest
{
	/**
	 * Gets the tab index.
	 * 
	 * @return the tab index
	 */
	public int getIndex()
	{
		return getInteger("index");
	}

}	// TabRequest
