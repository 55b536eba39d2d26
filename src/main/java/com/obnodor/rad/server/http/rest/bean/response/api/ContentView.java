package com.obnodor.rad.server.http.rest.bean.response.api;

import java.util.List;
import java.util.Map;

import jvx.rad.application.IContent;

/**
 * The <code>ContentView</code> sends a content, e.g. a popup, as its changed components.
 */
public class ContentView extends NamedResponse
{
	/** the response name. */
	public static final String NAME = "content";

	/** the content, kept out of the map so that it isn't sent. */
	private IContent content;

	/**
	 * Creates a new instance of <code>ContentView</code>.
	 */
	public ContentView()
	{
		setName(NAME);
	}

	/**
	 * Sets the content.
	 * 
	 * @param pContent the content
	 */
	public void setContent(IContent pContent)
	{
		content = pContent;
	}

	/**
	 * Sets the changed components.
	 * 
	 * @param pChanges the changed components
	 */
	public void setChangedComponents(List<Map<String, Object>> pChanges)
	{
		put("changedComponents", pChanges);
	}

	/**
	 * Sets whether the content is only updated.
	 * 
	 * @param pUpdate <code>true</code> if the client knows the content already
	 */
	public void setUpdate(boolean pUpdate)
	{
		put("update", pUpdate);
	}
	
}	// ContentView
