package com.obnodor.rad.server.http.rest.bean.response.api.dal;

import com.obnodor.rad.server.http.rest.bean.response.api.NamedResponse;

/**
 * The {@code DataAccessLayerResponse} response.
 * <p>
 * <b>General API overview:</b> This is the parent class of all Data Access Layer responses.
 */
public class DataAccessLayerResponse extends NamedResponse
{
	
	/**
	 * The property to identify the data provider id.
	 */
	public static final String PROPERTY_DATAPROVIDER = "dataProvider";

	/**
	 * The prefix of this response.
	 */
	public static final String PREFIX = "dal";

	
	/**
	 * {@inheritDoc}
	 * This method is also overwritten for data access layer responses to check if the data related information is set or not.
	 */
	@Override
	public boolean hasProperties()
	{
		int iSize = size();
		
		// Three or more entries always include something beyond name and data provider.
		if (iSize > 2) //more entries than name and data provider
		{
			return true;
		}
		else if (iSize > 0)
		{
			// One or two entries count only if they are not exactly name plus data provider. Name
			// alone gives true, name and dataProvider give false, and an empty map gives false.
			if (!containsKey("name") || !containsKey(PROPERTY_DATAPROVIDER))
			{
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Sets the data provider id of the related remote data book.
	 * 
	 * @param pId the data provider id
	 */
	public void setDataProvider(String pId)
	{
		put(PROPERTY_DATAPROVIDER, pId);
	}
	
	/**
	 * Gets the data provider id of the related remote data book.
	 * 
	 * @return the data provider id
	 */
	public String getDataProvider()
	{
		return getString(PROPERTY_DATAPROVIDER);
	}
	
}
