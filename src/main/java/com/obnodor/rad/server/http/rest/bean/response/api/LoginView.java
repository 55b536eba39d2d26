package com.obnodor.rad.server.http.rest.bean.response.api;

import com.obnodor.apps.projx.ILogin;
import com.obnodor.rad.server.http.rest.bean.AbstractBean;
import com.obnodor.util.type.StringUtil;

/**
 * The <code>LoginView</code> asks the client for a login, in the given mode.
 */
public class LoginView extends ViewResponse
{
	/** the response name. */
	public static final String NAME = "login";

	/**
	 * Creates a new instance of <code>LoginView</code>.
	 */
	public LoginView()
	{
		setName(NAME);
	}

	/**
	 * Sets the user name.
	 * 
	 * @param pUserName the user name
	 */
	public void setUserName(String pUserName)
	{
		put("userName", pUserName);
	}

	/**
	 * Sets the error message.
	 * 
	 * @param pMessage the error message
	 */
	public void setErrorMessage(String pMessage)
	{
		put("errorMessage", pMessage);
	}

	/**
	 * Sets the login mode.
	 * 
	 * @param pMode the login mode
	 */
	public void setMode(ILogin.LoginMode pMode)
	{
		put("mode", pMode != null ? StringUtil.firstCharLower(pMode.toString()) : null);
	}

	/**
	 * Sets the confirmation code of a multi-factor login.
	 * 
	 * @param pCode the confirmation code
	 */
	public void setConfirmationCode(String pCode)
	{
		put("confirmationCode", pCode);
	}

	/**
	 * Sets the link of a multi-factor login.
	 * 
	 * @param pLink the link
	 */
	public void setLink(Link pLink)
	{
		put("link", pLink);
	}

	/**
	 * Sets the timeout of a multi-factor login.
	 * 
	 * @param pTimeout the timeout in millis
	 */
	public void setTimeout(long pTimeout)
	{
		put("timeout", pTimeout);
	}

	/**
	 * Sets whether the timeout starts again.
	 * 
	 * @param pReset <code>true</code> to start the timeout again
	 */
	public void setTimeoutReset(boolean pReset)
	{
		put("timeoutReset", pReset);
	}

	/**
	 * The <code>Link</code> of a multi-factor login.
	 */
	public static class Link extends AbstractBean
	{
		/**
		 * Sets the url.
		 * 
		 * @param pUrl the url
		 */
		public void setUrl(String pUrl)
		{
			put("url", pUrl);
		}

		/**
		 * Sets the width.
		 * 
		 * @param pWidth the width
		 */
		public void setWidth(String pWidth)
		{
			put("width", pWidth);
		}

		/**
		 * Sets the height.
		 * 
		 * @param pHeight the height
		 */
		public void setHeight(String pHeight)
		{
			put("height", pHeight);
		}

		/**
		 * Sets the target.
		 * 
		 * @param pTarget the target
		 */
		public void setTarget(String pTarget)
		{
			put("target", pTarget);
		}
	}
	
}	// LoginView
