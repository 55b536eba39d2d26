package com.obnodor.rad.server.http.rest.bean.request.upload;

import com.obnodor.rad.server.http.rest.bean.request.ApplicationRequest;
import com.obnodor.util.type.CodecUtil;

/**
 * The <code>DataRequest</code> uploads the data of a file.
 */
public class DataRequest extends ApplicationRequest
{
	/**
	 * Gets the file id.
	 * 
	 * @return the file id
	 */
	public String getFileId()
	{
		return getString("fileId");
	}

	/**
	 * Gets the file name.
	 * 
	 * @return the file name
	 */
	public String getFileName()
	{
		return getString("fileName");
	}

	/**
	 * Gets the data.
	 * 
	 * @return the data, sent as Base64 string or as bytes
	 */
	public byte[] getData()
	{
		Object oData = get("data");
		
		if (oData instanceof String)
		{
			return CodecUtil.decodeBase64((String)oData);
		}
		
		return (byte[])oData;
	}

}	// DataRequest
