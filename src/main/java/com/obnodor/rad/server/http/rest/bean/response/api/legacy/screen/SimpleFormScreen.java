package com.obnodor.rad.server.http.rest.bean.response.api.legacy.screen;

import com.obnodor.rad.server.http.rest.bean.application.ui.legacy.ActionItem;
import com.obnodor.rad.server.http.rest.bean.application.ui.legacy.table.Cell;
import com.obnodor.rad.server.http.rest.bean.response.api.ScreenView;

import java.util.List;

/**
 * The {@link SimpleFormScreen} is a simple form which has no sub-components
 * like tables or other forms, flexible except by using it as sub-component.
 * 
 */
public class SimpleFormScreen extends ScreenView
{
	/** The type/name of this view. */
	public static final String NAME = "screen.simpleForm";

	/**
	 * Default constructor, sets the name.
	 */
	public SimpleFormScreen()
	{
		// Every instance is named "screen.simpleForm" before any data is put.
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
		// Stored under "cells". Unlike FormView, this class has no primary key columns to go with
		// the cells.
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

	/**
	 * Sets the action items of this view, these items declare the action-cycle
	 * for the screen.
	 * 
	 * @param pActionItems
	 *            items resolve actually button actions
	 */
	public void setActionItems(List<ActionItem> pActionItems)
	{
		// Stored under "actionItems", the key getActionItems reads.
		put("actionItems", pActionItems);
	}

	/**
	 * Returns the action items of this view, these items declare the
	 * action-cycle for the screen.
	 * 
	 * @return items resolve actually button actions
	 */
	public List<ActionItem> getActionItems()
	{
		// The cast is unchecked; ActionItem.class is passed as the element type.
		return (List<ActionItem>)get(ActionItem.class, "actionItems");
	}
}
