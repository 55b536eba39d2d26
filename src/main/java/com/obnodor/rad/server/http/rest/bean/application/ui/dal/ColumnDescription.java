package com.obnodor.rad.server.http.rest.bean.application.ui.dal;

import com.obnodor.rad.server.http.rest.bean.AbstractBean;

/**
 * The <code>ColumnDescription</code> describes a column of a data provider.
 */
public class ColumnDescription extends AbstractBean
{
	/**
	 * Creates a new instance of <code>ColumnDescription</code>.
	 */
	public ColumnDescription()
	{
	}

	/**
	 * Creates a new instance of <code>ColumnDescription</code>.
	 * 
	 * @param pName the column name
	 */
	public ColumnDescription(String pName)
	{
		put("name", pName);
	}

	/**
	 * Sets the label.
	 * 
	 * @param pLabel the label
	 */
	public void setLabel(String pLabel)
	{
		put("label", pLabel);
	}

	/**
	 * Sets whether the column is read-only.
	 * 
	 * @param pReadOnly <code>true</code> if read-only
	 */
	public void setReadOnly(boolean pReadOnly)
	{
		put("readOnly", pReadOnly);
	}

	/**
	 * Sets whether the column is nullable.
	 * 
	 * @param pNullable <code>true</code> if nullable
	 */
	public void setNullable(boolean pNullable)
	{
		put("nullable", pNullable);
	}

	/**
	 * Sets whether the column is movable.
	 * 
	 * @param pMovable <code>true</code> if movable
	 */
	public void setMovable(boolean pMovable)
	{
		put("movable", pMovable);
	}

	/**
	 * Sets whether the column is resizable.
	 * 
	 * @param pResizable <code>true</code> if resizable
	 */
	public void setResizable(boolean pResizable)
	{
		put("resizable", pResizable);
	}

	/**
	 * Sets whether the column is sortable.
	 * 
	 * @param pSortable <code>true</code> if sortable
	 */
	public void setSortable(boolean pSortable)
	{
		put("sortable", pSortable);
	}

	/**
	 * Sets whether the column is forced stateless.
	 * 
	 * @param pStateless <code>true</code> if forced stateless
	 */
	public void setForcedStateless(boolean pStateless)
	{
		put("forcedStateless", pStateless);
	}

	/**
	 * Sets the width.
	 * 
	 * @param pWidth the width
	 */
	public void setWidth(int pWidth)
	{
		put("width", pWidth);
	}

	/**
	 * Sets the cell editor. It is sent as bean.
	 * 
	 * @param pCellEditor the cell editor
	 */
	public void setCellEditor(Object pCellEditor)
	{
		put("cellEditor", pCellEditor);
	}

	/**
	 * Gets the cell editor.
	 * 
	 * @return the cell editor
	 */
	public Object getCellEditor()
	{
		return get("cellEditor");
	}
	
}	// ColumnDescription
