/* Stand-in for the server's WebContext: the web settings of the current request, bound to its thread until released. */
package com.obnodor.rad.ui.web.impl;

public class WebContext
{
	private static final ThreadLocal<WebContext> CURRENT = new ThreadLocal<WebContext>();

	private String sImagePrefix;

	public WebContext()
	{
		CURRENT.set(this);
	}

	public static WebContext getCurrentInstance()
	{
		return CURRENT.get();
	}

	public void release()
	{
		if (CURRENT.get() == this)
		{
			CURRENT.remove();
		}
	}

	/** Sets the prefix of image names that the client gets, e.g. /app:demo. */
	public void setImagePrefix(String pPrefix)
	{
		sImagePrefix = pPrefix;
	}

	public String getImagePrefix()
	{
		return sImagePrefix;
	}
}
