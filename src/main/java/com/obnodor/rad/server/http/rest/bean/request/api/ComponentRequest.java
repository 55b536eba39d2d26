package com.obnodor.rad.server.http.rest.bean.request.api;

import com.obnodor.rad.server.http.rest.bean.request.ApplicationRequest;

/**
 * The <code>ComponentRequest</code> represents a request for a component of an application.
 */
public class ComponentRequest extends ApplicationRequest
{
	/**
	 * Sets the component id.
	 * 
	 * @param pId the component id to set
	 */
	public void setComponentId(String pId)
	{
		// MouseRequest, NavigationRequest and ScreenRequest all address their target through this
		// "componentId" key.
		put("componentId", pId);
	}

	/**
	 * Returns the component id.
	 * 
	 * @return component id
	 */
	public String getComponentId()
	{
		return getString("componentId");
	}

}
