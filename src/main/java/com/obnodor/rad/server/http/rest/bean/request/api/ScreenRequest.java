package com.obnodor.rad.server.http.rest.bean.request.api;

import java.util.Map;

/**
 * The <code>ScreenRequest</code> represents a request for a application screen.
 */
public class ScreenRequest extends ComponentRequest
{
	/**
	 * Sets the parameter.
	 * 
	 * @param pParameter the parameter
	 */
	public void setParameter(Map<String, Object> pParameter)
	{
		put("parameter", pParameter);
	}

	/**
	 * Returns the parameter.
	 * 
	 * @return parameter
	 */
	public Map<String, Object> getParameter()
	{
		// Same "parameter" key and cast as ParameterRequest. OpenScreenRequest inherits both.
		return (Map<String, Object>) get("parameter");
	}
}
