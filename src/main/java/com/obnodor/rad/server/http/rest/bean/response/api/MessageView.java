package com.obnodor.rad.server.http.rest.bean.response.api;

/**
 * The <code>MessageView</code> is the base of the message views: a title and a message.
 */
public abstract class MessageView extends ViewResponse
{
	/**
	 * Creates a new instance of <code>MessageView</code>.
	 */
	public MessageView()
	{
	}

	/**
	 * Creates a new instance of <code>MessageView</code> with a title.
	 * 
	 * @param pTitle the title
	 */
	public MessageView(String pTitle)
	{
		setTitle(pTitle);
	}

	/**
	 * Creates a new instance of <code>MessageView</code> with a title and a message.
	 * 
	 * @param pTitle the title
	 * @param pMessage the message
	 */
	public MessageView(String pTitle, String pMessage)
	{
		setTitle(pTitle);
		setMessage(pMessage);
	}

	/**
	 * Sets the title.
	 * 
	 * @param pTitle the title
	 */
	public void setTitle(String pTitle)
	{
		put("title", pTitle);
	}

	/**
	 * Sets the message.
	 * 
	 * @param pMessage the message
	 */
	public void setMessage(String pMessage)
	{
		put("message", pMessage);
	}
	
}	// MessageView
