package com.obnodor.rad.server.http.rest.bean.response.api.message;

import com.obnodor.rad.server.http.rest.bean.response.api.MessageView;

/**
 * The {@link InformationView} specializes the {@link MessageView} and is
 * an information view. Clients should show some icons hinting an information
 * message.
 * 
 */
public class InformationView extends MessageView
{
	/** the title of this view. */
	public static final String TITLE = "Information";
	
	/** the type/name of this view. */
	public static final String NAME = "message." + TITLE.toLowerCase();
	
	/**
	 * Default constructor, defines the title.
	 */
	public InformationView()
	{
		// The title "Information" is passed to MessageView before the name is set.
		super(TITLE);
		
		// NAME is derived from TITLE: "message." + "information" gives "message.information".
		setName(NAME);
	}
	
	/**
	 * Default constructor, defines the title and the message.
	 * 
	 * @param pMessage
	 *            the message of this information
	 */
	public InformationView(String pMessage)
	{
		super(TITLE, pMessage);
		
		// The name is set after the MessageView constructor has taken the message.
		setName(NAME);
	}
}
