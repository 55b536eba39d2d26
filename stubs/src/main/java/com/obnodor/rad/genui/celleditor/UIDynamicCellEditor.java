/* Stand-in for the framework's UIDynamicCellEditor: a cell editor that reads and writes the row's stored value; its
 * resource is a text cell editor. */
package com.obnodor.rad.genui.celleditor;

import jvx.rad.genui.UIFactoryManager;
import jvx.rad.genui.celleditor.UICellEditor;
import jvx.rad.model.IDataRow;
import jvx.rad.model.ModelException;
import jvx.rad.ui.celleditor.ITextCellEditor;

/**
 * A cell editor chosen per row; the value of the column is the stored one.
 */
public class UIDynamicCellEditor extends UICellEditor<ITextCellEditor>
{
	public UIDynamicCellEditor()
	{
		super(UIFactoryManager.getFactory().createTextCellEditor());
	}

	/**
	 * Gets the stored value of a column.
	 * 
	 * @param pDataRow the row
	 * @param pColumnName the column
	 * @return the value
	 * @throws ModelException if the column does not exist
	 */
	public static Object getValue(IDataRow pDataRow, String pColumnName) throws ModelException
	{
		return pDataRow.getValue(pColumnName);
	}

	/**
	 * Sets the stored value of a column.
	 * 
	 * @param pDataRow the row
	 * @param pColumnName the column
	 * @param pValue the value
	 * @throws ModelException if the value can not be set
	 */
	public static void setValue(IDataRow pDataRow, String pColumnName, Object pValue) throws ModelException
	{
		pDataRow.setValue(pColumnName, pValue);
	}
}
