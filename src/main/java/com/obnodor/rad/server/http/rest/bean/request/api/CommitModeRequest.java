package com.obnodor.rad.server.http.rest.bean.request.api;

import com.obnodor.rad.server.http.rest.bean.request.ApplicationRequest;
import com.obnodor.util.type.StringUtil;

/**
 * The <code>CommitModeRequest</code> represents a request to set the commit mode.
 */
public class CommitModeRequest extends ApplicationRequest
{
	/**
	 * A commit mode either automatic or manual.
	 */
	public enum CommitMode 
	{
		Automatic, 
		Manual
	}
	
	/**
	 * Sets the mode.
	 * 
	 * @param pMode mode to set
	 */
	public void setMode(CommitMode pMode)
	{
		// Stored lowercased, e.g. Manual becomes "manual". getMode restores the constant by
		// upper-casing only the first character.
		put("mode", pMode == null ? null : pMode.toString().toLowerCase());
	}

	/**
	 * Returns the mode.
	 * 
	 * @return mode
	 */
	public CommitMode getMode()
	{
		String sMode = (String) get("mode");
		
		if (sMode == null)
		{
			// A missing mode means Automatic.
			return CommitMode.Automatic;
		}
		else
		{
			// A value that is not a constant name after that step, such as "MANUAL", makes valueOf
			// throw IllegalArgumentException.
			return CommitMode.valueOf(StringUtil.firstCharUpper(sMode));
		}
	}
}
