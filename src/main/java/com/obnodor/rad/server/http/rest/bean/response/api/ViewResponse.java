package com.obnodor.rad.server.http.rest.bean.response.api;

/**
 * The <code>ViewResponse</code> is a response for a component, e.g. a screen or a message.
 */
public abstract class ViewResponse extends NamedResponse
{
	/**
	 * Sets the component id.
	 * 
	 * @param pId the component id
	 */
	public void setComponentId(String pId)
	{
		put("componentId", pId);
	}
	
}	// ViewResponse
