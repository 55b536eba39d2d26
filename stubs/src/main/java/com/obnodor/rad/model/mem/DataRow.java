/* Stand-in for the framework's mem.DataRow: a row of values in memory, with bound controls, value events and an object store. */
package com.obnodor.rad.model.mem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import jvx.rad.model.IDataRow;
import jvx.rad.model.IRowDefinition;
import jvx.rad.model.ModelException;
import jvx.rad.model.RowDefinition;
import jvx.rad.model.event.DataRowEvent;
import jvx.rad.model.event.DataRowHandler;
import jvx.rad.model.ui.IControl;

/**
 * A row of values in memory.
 */
public class DataRow implements IDataRow
{
	/** the row definition. */
	protected IRowDefinition rowDefinition;

	/** the values. */
	private Object[] oaValues = new Object[0];

	/** the objects stored with the row. */
	private HashMap<String, Object> hmpObjects = new HashMap<String, Object>();

	/** the bound controls. */
	private ArrayList<IControl> alControls = new ArrayList<IControl>();

	/** the value change listeners. */
	private DataRowHandler eventValuesChanged;

	/**
	 * Creates a row with an empty row definition.
	 */
	public DataRow()
	{
		this(new RowDefinition());
	}

	/**
	 * Creates a new instance of <code>DataRow</code>.
	 * 
	 * @param pRowDefinition the row definition
	 */
	public DataRow(IRowDefinition pRowDefinition)
	{
		rowDefinition = pRowDefinition;
	}

	public IRowDefinition getRowDefinition()
	{
		return rowDefinition;
	}

	/**
	 * Gets the value array, one entry per column.
	 * 
	 * @return the values
	 * @throws ModelException if there are no values to read
	 */
	protected Object[] getStorage() throws ModelException
	{
		return raw();
	}

	/**
	 * Gets the own value array, grown to the column count.
	 * 
	 * @return the values
	 */
	Object[] raw()
	{
		if (oaValues.length < rowDefinition.getColumnCount())
		{
			oaValues = Arrays.copyOf(oaValues, rowDefinition.getColumnCount());
		}
		return oaValues;
	}

	/**
	 * Gets the value array for changing it.
	 * 
	 * @return the values
	 * @throws ModelException if the values may not be changed
	 */
	protected Object[] getStorageForWrite() throws ModelException
	{
		return getStorage();
	}

	/**
	 * Gets the index of a column.
	 * 
	 * @param pColumnName the column
	 * @return the index
	 * @throws ModelException if the column does not exist
	 */
	protected int index(String pColumnName) throws ModelException
	{
		int index = rowDefinition.getColumnDefinitionIndex(pColumnName);

		if (index < 0)
		{
			throw new ModelException("Column '" + pColumnName + "' doesn't exist!");
		}
		return index;
	}

	public Object getValue(String pColumnName) throws ModelException
	{
		return getStorage()[index(pColumnName)];
	}

	public String getValueAsString(String pColumnName) throws ModelException
	{
		Object value = getValue(pColumnName);

		return value != null ? value.toString() : null;
	}

	public Object[] getValues(String[] pColumnNames) throws ModelException
	{
		String[] names = pColumnNames != null ? pColumnNames : rowDefinition.getColumnNames();
		Object[] values = new Object[names.length];

		for (int i = 0; i < names.length; i++)
		{
			values[i] = getValue(names[i]);
		}
		return values;
	}

	public void setValue(String pColumnName, Object pValue) throws ModelException
	{
		setValues(new String[] {pColumnName}, new Object[] {pValue});
	}

	public void setValues(String[] pColumnNames, Object[] pValues) throws ModelException
	{
		String[] names = pColumnNames != null ? pColumnNames : rowDefinition.getColumnNames();
		ArrayList<String> changed = new ArrayList<String>();

		Object[] values = getStorage();

		for (int i = 0; i < names.length; i++)
		{
			if (!same(values[index(names[i])], pValues != null && i < pValues.length ? pValues[i] : null))
			{
				changed.add(names[i]);
			}
		}

		if (!changed.isEmpty())
		{
			values = getStorageForWrite();

			for (int i = 0; i < names.length; i++)
			{
				values[index(names[i])] = pValues != null && i < pValues.length ? pValues[i] : null;
			}
			valuesChanged(changed.toArray(new String[changed.size()]));
		}
	}

	public void setEditorValues(String[] pColumnNames, Object[] pValues) throws ModelException
	{
		setValues(pColumnNames, pValues);
	}

	/**
	 * Tells the listeners and controls about changed values.
	 * 
	 * @param pChangedColumnNames the changed columns
	 * @throws ModelException if a listener fails
	 */
	protected void valuesChanged(String[] pChangedColumnNames) throws ModelException
	{
		if (eventValuesChanged != null)
		{
			try
			{
				eventValuesChanged.dispatchEvent(new DataRowEvent(this, pChangedColumnNames));
			}
			catch (Throwable th)
			{
				throw th instanceof ModelException ? (ModelException)th : new ModelException("Value change failed!", th);
			}
		}
		notifyControls();
	}

	/**
	 * Calls notifyRepaint of all bound controls.
	 */
	protected void notifyControls()
	{
		for (IControl control : getControls())
		{
			control.notifyRepaint();
		}
	}

	/**
	 * Compares two values; numbers by value.
	 * 
	 * @param pFirst the first value
	 * @param pSecond the second value
	 * @return <code>true</code> if equal
	 */
	static boolean same(Object pFirst, Object pSecond)
	{
		if (pFirst instanceof Number && pSecond instanceof Number)
		{
			return ((Number)pFirst).doubleValue() == ((Number)pSecond).doubleValue();
		}
		return pFirst == null ? pSecond == null : pFirst.equals(pSecond);
	}

	public boolean equals(IDataRow pDataRow, String[] pColumnNames)
	{
		try
		{
			return Arrays.equals(getValues(pColumnNames), pDataRow.getValues(pColumnNames), (a, b) -> same(a, b) ? 0 : 1);
		}
		catch (ModelException e)
		{
			return false;
		}
	}

	public IDataRow createDataRow(String[] pColumnNames) throws ModelException
	{
		DataRow row = new DataRow(rowDefinition);

		row.setValues(pColumnNames, getValues(pColumnNames));

		return row;
	}

	public IControl[] getControls()
	{
		return alControls.toArray(new IControl[alControls.size()]);
	}

	public boolean hasControls()
	{
		return !alControls.isEmpty();
	}

	public void addControl(IControl pControl)
	{
		if (!alControls.contains(pControl))
		{
			alControls.add(pControl);
		}
	}

	public void removeControl(IControl pControl)
	{
		alControls.remove(pControl);
	}

	public DataRowHandler eventValuesChanged()
	{
		if (eventValuesChanged == null)
		{
			eventValuesChanged = new DataRowHandler();
		}
		return eventValuesChanged;
	}

	public Object getObject(String pKey)
	{
		return hmpObjects.get(pKey);
	}

	/**
	 * Stores an object with the row; <code>null</code> removes it.
	 * 
	 * @param pKey the key
	 * @param pObject the object
	 * @return the object stored before
	 */
	public Object putObject(String pKey, Object pObject)
	{
		return pObject != null ? hmpObjects.put(pKey, pObject) : hmpObjects.remove(pKey);
	}
}
