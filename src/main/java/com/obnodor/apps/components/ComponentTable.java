package com.obnodor.apps.components;

import jvx.rad.genui.container.UIPanel;
import jvx.rad.ui.IComponent;

/**
 * The <code>ComponentTable</code> shows one component a row; each component added is the component of the next
 * row.
 */
public class ComponentTable extends UIPanel
{
	/**
	 * Creates a new instance of <code>ComponentTable</code>.
	 */
	public ComponentTable()
	{
		addStyleNames("appscomponenttable");
	}

	/**
	 * Gets the number of rows with a component.
	 * 
	 * @return the row count
	 */
	public int getRowComponentCount()
	{
		return getComponentCount();
	}

	/**
	 * Gets the component of a row.
	 * 
	 * @param pRow the row index
	 * @return the component
	 */
	public IComponent getRowComponent(int pRow)
	{
		return getComponent(pRow);
	}

}	// ComponentTable
