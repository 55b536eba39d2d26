package com.obnodor.rad.server.http.rest.bean.request.api;

import com.obnodor.rad.server.http.rest.bean.request.NamedRequest;
import com.obnodor.util.type.CodecUtil;

/**
 * The <code>UserFeedbackRequest</code> represents a user feedback request.
 */
public class UserFeedbackRequest extends NamedRequest
{
	/** name of the user feedback. */
	public static final String NAME = "feedback.user";
	
	/**
	 * Creates the user feedback request.
	 */
	public UserFeedbackRequest()
	{
		// The name is fixed at construction, so getSimpleName() gives "user" and
		// isPrefixed("feedback") is true. The part after the dot is what tells it apart from
		// ErrorFeedbackRequest.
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
		
		// Accepts raw bytes or a Base64 string, and both come back as bytes. Any other non-null
		// type fails the cast below.
		if (image instanceof String)
		{
			//image as Base64 string.
			return CodecUtil.decodeBase64((String)image);
		}
		
		return (byte[])image;
	}	
}
