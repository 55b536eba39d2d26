package com.obnodor.rad.server.http.rest.bean.response.api.legacy.crud;

import com.obnodor.rad.server.http.rest.bean.response.api.ViewResponse;

import java.util.List;

/**
 * The {@link GetValuesResponse} returns just the values for a request.
 * 
 */
public class GetValuesResponse extends ViewResponse
{
	/** The type/name of this view. */
	public static final String NAME = "values";
	
	/**
	 * Default constructor, sets the name.
	 */
	public GetValuesResponse()
	{
		// Every instance is named "values" before any values are put.
		setName(NAME);
	}
	
	/**
	 * Get the values of this response containing the requested values.
	 * 
	 * @return the values of this response containing the requested values.
	 */
	public List<Object> getValues()
	{
		// Unlike the other getters, no element type is passed to get, so the list is cast as is
		// and may hold values of any type.
		return (List<Object>)get("values");
	}
	
	/**
	 * Set the values of this response.
	 * 
	 * @param pValues
	 *            the values of this response.
	 */
	public void setValues(List<Object> pValues)
	{
		put("values", pValues);
	}
}
