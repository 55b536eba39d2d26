package com.obnodor.rad.server.http.rest.bean.request.api;

import com.obnodor.util.type.StringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * The <code>MouseRequest</code> represents a request for mouse events.
 */
public class MouseRequest extends ComponentRequest
{
	/**
	 * A mouse button either Left, Right or Middle.
	 */
	public enum MouseButton 
	{
		Left, 
		Right, 
		Middle
	}
	
	/**
	 * Sets the button.
	 * 
	 * @param pButton button to set
	 */
	public void setButton(MouseButton pButton)
	{
		// Stored lowercased, e.g. Middle becomes "middle". getButton upper-cases the first
		// character to get the constant back.
		put("button", pButton == null ? null : pButton.toString().toLowerCase());
	}

	/**
	 * Returns the button.
	 * 
	 * @return button
	 */
	public MouseButton getButton()
	{
		String sButton = (String) get("button");
		
		if (sButton == null)
		{
			// A missing button counts as Left.
			return MouseButton.Left;
		}
		else
		{
			return MouseButton.valueOf(StringUtil.firstCharUpper(sButton));
		}
	}
	
	/**
	 * Sets the x coordinate of the click.
	 * 
	 * @param pX x coordinate
	 */
	public void setX(int pX)
	{
		put("x", pX);
	}

	/**
	 * Returns the x coordinate of the click.
	 * 
	 * @return x coordinate
	 */
	public int getX()
	{
		return getInteger("x");
	}
	
	/**
	 * Sets the y coordinate of the click.
	 * 
	 * @param pY y coordinate
	 */
	public void setY(int pY)
	{
		put("y", pY);
	}

	/**
	 * Returns the y coordinate of the click.
	 * 
	 * @return y coordinate
	 */
	public int getY()
	{
		return getInteger("y");
	}
	
	/**
	 * Sets the click count of the mouse event.
	 * 
	 * @param pCount click count
	 */
	public void setClickCount(int pCount)
	{
		put("clickCount", pCount);
	}

	/**
	 * Gets the click count of the mouse event.
	 * 
	 * @return click count
	 */
	public int getClickCount()
	{
		return getInteger("clickCount");
	}
	
	/**
	 * Return additional request data.
	 * 
	 * @return additional request data
	 */
	public Map<String, Object> getAdditionalProperties()
	{
		// Stays null, not empty, when the request holds only the known keys, so callers must check
		// for null.
		Map<String, Object> result = null;
		
		for (Map.Entry<String, Object> entry : entrySet())
		{
			String sKey = entry.getKey();
			
			// These are the keys this class and its parents read. Every other entry is returned as
			// additional data, so a new named key added to this class must be listed here as well
			// or it will show up in the result too.
			if (!"clientId".equals(sKey) && 
				!"componentId".equals(sKey) &&
				!"button".equals(sKey) &&
				!"x".equals(sKey) &&
				!"y".equals(sKey) &&
				!"clickCount".equals(sKey))
			{
				if (result == null)
				{
					result = new HashMap<String, Object>();
				}
				
				result.put(sKey, entry.getValue());
			}
		}
		
		return result;
	}
}
