package com.obnodor.rad.server.http.rest.bean.application.ui;

/**
 * The <code>ListEntry</code> is an entry of a list, e.g. a tool bar button.
 */
public class ListEntry extends Component
{
	/**
	 * Sets the class name.
	 * 
	 * @param pClassName the class name
	 */
	public void setClassName(String pClassName)
	{
		put("className", pClassName);
	}

	/**
	 * Sets the text.
	 * 
	 * @param pText the text
	 */
	public void setText(String pText)
	{
		put("text", pText);
	}

	/**
	 * Sets the image.
	 * 
	 * @param pImage the image
	 */
	public void setImage(String pImage)
	{
		put("image", pImage);
	}

	/**
	 * Sets the navigation name.
	 * 
	 * @param pName the navigation name
	 */
	public void setNavigationName(String pName)
	{
		put("navigationName", pName);
	}

}	// ListEntry
