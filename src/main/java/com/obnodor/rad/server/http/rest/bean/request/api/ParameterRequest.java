package com.obnodor.rad.server.http.rest.bean.request.api;

import com.obnodor.rad.server.http.rest.bean.request.ApplicationRequest;

import java.util.Map;

/**
 * The <code>ParameterRequest</code> represents a request for starting an application with parameters.
 */
public class ParameterRequest extends ApplicationRequest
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
		// Unchecked cast. A non-map value throws ClassCastException, and a missing entry gives
		// null.
		return (Map<String, Object>) get("parameter");
	}

}
