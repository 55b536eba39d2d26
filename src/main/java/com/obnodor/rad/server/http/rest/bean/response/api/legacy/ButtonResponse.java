package com.obnodor.rad.server.http.rest.bean.response.api.legacy;

import com.obnodor.rad.server.http.rest.bean.response.api.NamedResponse;

import java.util.List;

/**
 * The {@link ButtonResponse} contains all the data that is needed from the
 * server after an action button has been executed.
 * 
 */
public class ButtonResponse extends NamedResponse
{
	/** the type/name of this view. */
	public static final String NAME = "button";

	/**
	 * Default constructor, sets the name.
	 */
	public ButtonResponse()
	{
		// Every instance is named "button" before any data is put.
		setName(NAME);
	}

	/**
	 * Sets the component names that were changed by the executed action (names
	 * which are client IDs). This is not insurance to obtain all modified
	 * components, but it is very probable.
	 * 
	 * @param pComponentIds
	 *            the component names that were changed by the executed action
	 */
	public void setChangedComponents(List<String> pComponentIds)
	{
		// Stored under "changedComponents", the key getChangedComponents reads.
		put("changedComponents", pComponentIds);
	}

	/**
	 * Returns the component names that were changed by the executed action
	 * (names which are client IDs). This is not insurance to obtain all
	 * modified components, but it is very probable.
	 * 
	 * @return the component names that were changed by the executed action
	 */
	public List<String> getChangedComponents()
	{
		// The cast is unchecked; String.class is passed as the element type, so only component IDs
		// are expected in the list.
		return (List<String>)get(String.class, "changedComponents");
	}
}
