/* Stand-in for the framework's IDataRow: a row of values described by a row definition. */
package jvx.rad.model;

import jvx.rad.model.event.DataRowHandler;
import jvx.rad.model.ui.IControl;

/**
 * A row of column values.
 */
public interface IDataRow
{
	/**
	 * Gets the row definition.
	 * 
	 * @return the row definition
	 */
	public IRowDefinition getRowDefinition();

	/**
	 * Gets the value of a column.
	 * 
	 * @param pColumnName the column name
	 * @return the value
	 * @throws ModelException if the column does not exist
	 */
	public Object getValue(String pColumnName) throws ModelException;

	/**
	 * Gets the value of a column as string.
	 * 
	 * @param pColumnName the column name
	 * @return the value as string or <code>null</code>
	 * @throws ModelException if the column does not exist
	 */
	public String getValueAsString(String pColumnName) throws ModelException;

	/**
	 * Gets the values of columns.
	 * 
	 * @param pColumnNames the column names, <code>null</code> for all
	 * @return the values
	 * @throws ModelException if a column does not exist
	 */
	public Object[] getValues(String[] pColumnNames) throws ModelException;

	/**
	 * Sets the value of a column.
	 * 
	 * @param pColumnName the column name
	 * @param pValue the value
	 * @throws ModelException if the value can not be set
	 */
	public void setValue(String pColumnName, Object pValue) throws ModelException;

	/**
	 * Sets the values of columns.
	 * 
	 * @param pColumnNames the column names, <code>null</code> for all
	 * @param pValues the values, <code>null</code> sets all to <code>null</code>
	 * @throws ModelException if the values can not be set
	 */
	public void setValues(String[] pColumnNames, Object[] pValues) throws ModelException;

	/**
	 * Sets the values that editors hold.
	 * 
	 * @param pColumnNames the column names, <code>null</code> for all
	 * @param pValues the values
	 * @throws ModelException if the values can not be set
	 */
	public void setEditorValues(String[] pColumnNames, Object[] pValues) throws ModelException;

	/**
	 * Compares the values of the given columns with another row.
	 * 
	 * @param pDataRow the other row
	 * @param pColumnNames the column names, <code>null</code> for all
	 * @return <code>true</code> if all values are equal
	 */
	public boolean equals(IDataRow pDataRow, String[] pColumnNames);

	/**
	 * Creates a detached copy of this row.
	 * 
	 * @param pColumnNames the column names, <code>null</code> for all
	 * @return the copy
	 * @throws ModelException if the copy fails
	 */
	public IDataRow createDataRow(String[] pColumnNames) throws ModelException;

	/**
	 * Gets the controls bound to this row.
	 * 
	 * @return the controls
	 */
	public IControl[] getControls();

	/**
	 * Binds a control to this row.
	 * 
	 * @param pControl the control
	 */
	public void addControl(IControl pControl);

	/**
	 * Unbinds a control from this row.
	 * 
	 * @param pControl the control
	 */
	public void removeControl(IControl pControl);

	/**
	 * Gets the handler of value changes.
	 * 
	 * @return the handler
	 */
	public DataRowHandler eventValuesChanged();
}
