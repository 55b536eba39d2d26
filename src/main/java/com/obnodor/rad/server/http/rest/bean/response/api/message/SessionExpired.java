package com.obnodor.rad.server.http.rest.bean.response.api.message;

import com.obnodor.rad.server.http.rest.bean.response.api.MessageView;

/**
 * The {@link SessionExpired} is a message view which has no content and
 * signals that the session has expired.
 * 
 */
public class SessionExpired extends MessageView
{
	/** the title of this view. */
	public static final String TITLE = "Session Expired";

	/** the type/name of this view. */
	public static final String NAME = "message." + TITLE.toLowerCase().replace(" ", "");

	/**
	 * Default constructor, sets the name and the title of this dialog.
	 */
	public SessionExpired()
	{
		// NAME lowercases TITLE and removes the space, which gives "message.sessionexpired".
		setName(NAME);

		// The title is set explicitly because the no-argument MessageView constructor is used
		// here.
		setTitle(TITLE);
	}
}
