package com.obnodor.rad.server.http.rest.bean.response.api.legacy.crud;

import com.obnodor.rad.server.http.rest.bean.response.api.ViewResponse;

import java.util.List;

/**
 * The {@link CRUDResponse} acts as an base for other responses which are used
 * for the CRUD operations. It contains the primary key columns used for
 * finding.
 * 
 */
public class CRUDResponse extends ViewResponse
{
	/** The prefix of this view. */
	public static final String PREFIX = "crud";

	/**
	 * Sets the primary key columns of this response.
	 * 
	 * @param pColumns
	 *            the primary key columns of this response.
	 */
	public void setPrimaryKeyColumns(List<String> pColumns)
	{
		// This class sets no name of its own. Subclasses build NAME from PREFIX and set it, for
		// example "crud.modification".
		put("primaryKeyColumns", pColumns);
	}

	/**
	 * Returns the primary key columns of this response.
	 * 
	 * @return the primary key columns of this response.
	 */
	public List<String> getPrimaryKeyColumns()
	{
		// The cast is unchecked; String.class is passed as the element type of the stored list.
		return (List<String>)get(String.class, "primaryKeyColumns");
	}

}
