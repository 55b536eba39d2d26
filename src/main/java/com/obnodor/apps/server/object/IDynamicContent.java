package com.obnodor.apps.server.object;

/**
 * A content that the server creates on request, e.g. the data of the signed-in user. The
 * application asks for it by its name.
 */
public interface IDynamicContent
{
	/**
	 * Gets the name under which the content is requested.
	 * 
	 * @return the content name
	 */
	public String getContentName();
	
	/**
	 * Creates the content for the current session.
	 * 
	 * @return the content or <code>null</code> if there is none
	 */
	public Object getDynamicContent();
}
