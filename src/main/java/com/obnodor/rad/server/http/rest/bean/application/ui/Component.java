package com.obnodor.rad.server.http.rest.bean.application.ui;

import com.obnodor.rad.server.http.rest.bean.AbstractBean;

/**
 * The <code>Component</code> is the base bean of a component.
 */
public class Component extends AbstractBean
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

	/**
	 * Gets the component id.
	 * 
	 * @return the component id
	 */
	public String getComponentId()
	{
		return getString("componentId");
	}

}	// Component
