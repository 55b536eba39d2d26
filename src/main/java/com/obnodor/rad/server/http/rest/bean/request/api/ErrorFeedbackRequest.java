package com.obnodor.rad.server.http.rest.bean.request.api;

import com.obnodor.rad.server.http.rest.bean.request.NamedRequest;
import com.obnodor.util.type.CodecUtil;

/**
 * The <code>ErrorFeedbackRequest</code> represents a error feedback request.
 */
public class ErrorFeedbackRequest extends NamedRequest
{
	/** name of the error feedback. */
	public static final String NAME = "feedback.error";
	
	/**
	 * Creates the error feedback request.
	 */
	public ErrorFeedbackRequest()
	{
		// The name is fixed at construction, so getSimpleName() gives "error" and
		// isPrefixed("feedback") is true.
		setName(NAME);
	}
	
	/**
	 * Sets the message.
	 * 
	 * @param pMessage the message to set
	 */
	public void setMessage(String pMessage)
	{
		put("message", pMessage);
	}

	/**
	 * Returns the message.
	 * 
	 * @return the message
	 */
	public String getMessage()
	{
		return getString("message");
	}
	
	/**
	 * Sets the error.
	 * 
	 * @param pError the error to set
	 */
	public void setError(String pError)
	{
		put("error", pError);
	}

	/**
	 * Returns the error.
	 * 
	 * @return the error
	 */
	public String getError()
	{
		return getString("error");
	}
	
	/**
	 * Sets the screenshot.
	 * 
	 * @param pImage the screenshot
	 */
	public void setImage(byte[] pImage)
	{
		put("image", pImage);
	}
	
	/**
	 * Gets the screenshot
	 * @return the screenshot
	 */
	public byte[] getImage()
	{
		Object image = get("image");
		
		// The image may be held either as raw bytes or as a Base64 string. Both forms come back as
		// a byte array.
		if (image instanceof String)
		{
			//image as Base64 string.
			return CodecUtil.decodeBase64((String)image);
		}
		
		// Any other non-null type makes this cast throw ClassCastException. A missing image gives
		// null.
		return (byte[])image;
	}	
}
