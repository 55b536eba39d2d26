package com.obnodor.rad.server.http.rest.bean.response.api;

/**
 * The <code>ScreenView</code> is the base of the screen responses.
 */
public abstract class ScreenView extends ViewResponse
{
	/**
	 * Sets the name of the template that the client uses for the screen.
	 * 
	 * @param pTemplate the template name
	 */
	public void setTemplate(String pTemplate)
	{
		put("template", pTemplate);
	}
	
}	// ScreenView
