package com.obnodor.rad.server.http.rest.bean.response.api.legacy;

import com.obnodor.rad.server.http.rest.bean.application.ui.legacy.table.Cell;
import com.obnodor.rad.server.http.rest.bean.response.api.ViewResponse;

import java.util.List;

/**
 * The {@link FormView} is a simple object very much like the
 * {@link SimpleFormScreen} but for compatibility reasons old legacy styled.
 * This is the successor for the {@link TableView#setTable(Table)} if a user
 * selected a single row. Contains the primary keys along with the modifiable
 * form data.
 * 
 */
public class FormView extends ViewResponse
{
	/** The type/name of this view. */
	public static final String NAME = "form";

	/**
	 * Default constructor, sets the name.
	 */
	public FormView()
	{
		// Every instance is named "form" before any data is put.
		setName(NAME);
	}

	/**
	 * Sets the values of the form.
	 * 
	 * @param pValues
	 *            the values of the form
	 */
	public void setCells(List<Cell> pValues)
	{
		// Stored under "cells"; the other form and screen views in this package use the same key.
		put("cells", pValues);
	}

	/**
	 * Returns the cells of the form.
	 * 
	 * @return the cells of the form
	 */
	public List<Cell> getCells()
	{
		// The cast is unchecked; Cell.class is passed as the element type of the stored list.
		return (List<Cell>)get(Cell.class, "cells");
	}

	/**
	 * Sets the visible columns of this form.
	 * 
	 * @param pColumns
	 *            the visible columns of this form.
	 */
	public void setVisibleColumns(List<String> pColumns)
	{
		// Stored under "visibleColumns", the key getVisibleColumns reads.
		put("visibleColumns", pColumns);
	}

	/**
	 * Returns the visible columns of this form.
	 * 
	 * @return the visible columns of this form.
	 */
	public List<String> getVisibleColumns()
	{
		return (List<String>)get(String.class, "visibleColumns");
	}

	/**
	 * Sets the primary key columns of this form.
	 * 
	 * @param pColumns
	 *            the primary key columns of this form.
	 */
	public void setPrimaryKeyColumns(List<String> pColumns)
	{
		// Uses the same "primaryKeyColumns" key as CRUDResponse, but this class extends
		// ViewResponse, so it keeps its own accessor pair.
		put("primaryKeyColumns", pColumns);
	}

	/**
	 * Returns the primary key columns of this form.
	 * 
	 * @return the primary key columns of this form.
	 */
	public List<String> getPrimaryKeyColumns()
	{
		return (List<String>)get(String.class, "primaryKeyColumns");
	}

	/**
	 * Sets the labels of this form.
	 * 
	 * @param pLabels
	 *            the labels of the form.
	 */
	public void setLabels(List<String> pLabels)
	{
		// This class does not check labels against visible columns for count or order.
		put("labels", pLabels);
	}

	/**
	 * Returns the labels of this form.
	 * 
	 * @return the labels of the form.
	 */
	public List<String> getLabels()
	{
		return (List<String>)get(String.class, "labels");
	}
}
