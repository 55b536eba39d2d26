package com.obnodor.rad.server.http.rest.bean.request;

/**
 * The <code>NamedRequest</code> is a request with an explicit name.
 */
public class NamedRequest extends ApplicationRequest 
{
	/**
	 * Sets the name of this request.
	 * 
	 * @param pName request name
	 */
	public void setName(String pName)
	{
		put("name", pName);
	}

	/**
	 * Returns name of this request.
	 * 
	 * @return the name of this request.
	 */
	public String getName()
	{
		return getString("name");
	}
	
	/**
	 * Returns simple name of this request.
	 * 
	 * @return the simple name of this request (name after the first dot, if present).
	 */
	public String getSimpleName()
	{
		// Only the part before the first dot is dropped: "feedback.error" gives "error" and
		// "a.b.c" gives "b.c". A name without a dot is returned unchanged, and a missing name
		// gives null.
		String sName = getName();
		
		if (sName != null)
		{
			int iPos = sName.indexOf('.');
			
			if (iPos >= 0)
			{
				return sName.substring(iPos + 1);
			}
			else
			{
				return sName;
			}
		}
		
		return null;
	}

	/**
	 * Check whether the given name is the same as this request name.
	 * 
	 * @param pName request name
	 * @return <code>true</code> if given name is the same as this request name, <code>false</code> otherwise.
	 */
	public boolean isRequest(String pName)
	{
		// pName must not be null, since equals is called on it. A null stored name simply yields
		// false.
		return pName.equals(getName());
	}
	
	/**
	 * Checks whether the given name is the same as the given request name.
	 * 
	 * @param pRequest the application request
	 * @param pName the name of the request
	 * @return <code>true</code> if the name is the same as the request name, <code>false</code> otherwise
	 */
	public static boolean isRequest(ApplicationRequest pRequest, String pName)
	{
		// This static form reads the raw "name" entry, so it works on any ApplicationRequest. A
		// missing or null name never matches, not even a null pName.
		if (!pRequest.containsKey("name"))
		{
			return false;
		}
		else
		{
			// A non-String value under "name" makes this cast throw ClassCastException.
			String sName = (String)pRequest.get("name");
			
			return sName != null && sName.equals(pName);
		}
	}
	
	/**
	 * Checks whether the request name is prefixed with the given prefix.
	 * 
	 * @param pPrefix a prefix
	 * @return <code>true</code> if name of this request starts with prefix and dot
	 */
	public boolean isPrefixed(String pPrefix)
	{
		String sName = getName();
		
		if (sName != null)
		{
			// The dot is part of the test, so prefix "feedback" matches "feedback.user" but not
			// "feedbackx" or a bare "feedback".
			return sName.startsWith(pPrefix + ".");
		}
		
		return false;
	}
}
