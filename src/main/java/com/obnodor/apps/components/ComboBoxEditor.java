package com.obnodor.apps.components;

import jvx.rad.genui.control.UIEditor;
import jvx.rad.model.IDataRow;
import jvx.rad.model.ModelException;

/**
 * The <code>ComboBoxEditor</code> is an editor that offers the allowed values of its column in a drop down list;
 * clients show it as a combo box.
 */
public class ComboBoxEditor extends UIEditor
{
	/**
	 * Creates a new instance of <code>ComboBoxEditor</code>.
	 */
	public ComboBoxEditor()
	{
		addStyleNames("appscomboboxeditor");
	}

	/**
	 * Creates a new instance of <code>ComboBoxEditor</code>.
	 * 
	 * @param pDataRow the data row
	 * @param pColumnName the column name
	 * @throws ModelException if the column doesn't exist
	 */
	public ComboBoxEditor(IDataRow pDataRow, String pColumnName) throws ModelException
	{
		this();
		setDataRow(pDataRow);
		setColumnName(pColumnName);
	}

}	// ComboBoxEditor
