package com.obnodor.rad.server.http.rest.bean.request.api;

import com.obnodor.util.type.StringUtil;

/**
 * The <code>NavigationRequest</code> represents a request for navigation forward/back.
 */
public class NavigationRequest extends ComponentRequest
{
	/**
	 * A navigation direction either Forward or Back.
	 */
	public enum NavigationDirection 
	{
		/** Forward direction. */
		Forward, 
		
		/** Back direction. */ 
		Back
	}
	
	/**
	 * Sets the direction.
	 * 
	 * @param pDirection direction to set
	 */
	public void setDirection(NavigationDirection pDirection)
	{
		// Stored lowercased, e.g. Forward becomes "forward". An unknown value later makes valueOf
		// throw.
		put("direction", pDirection == null ? null : pDirection.toString().toLowerCase());
	}

	/**
	 * Returns the direction.
	 * 
	 * @return direction
	 */
	public NavigationDirection getDirection()
	{
		String sDirection = (String) get("direction");
		
		if (sDirection == null)
		{
			// A missing direction means Back, not Forward.
			return NavigationDirection.Back;
		}
		else
		{
			return NavigationDirection.valueOf(StringUtil.firstCharUpper(sDirection));
		}
	}

}
