/* Stand-in for the framework's DataType: the common base of the data types. */
package jvx.rad.model.datatype;

import java.util.HashMap;

import jvx.rad.model.ModelException;
import jvx.rad.model.ui.ICellEditor;

/**
 * The base of the data types.
 */
public abstract class DataType implements IDataType, Cloneable
{
	/** the default cell editors per type class. */
	private static HashMap<Class<?>, ICellEditor> hmpDefaultCellEditors = new HashMap<Class<?>, ICellEditor>();

	/** the cell editor. */
	private ICellEditor cellEditor;

	public ICellEditor getCellEditor()
	{
		return cellEditor;
	}

	public void setCellEditor(ICellEditor pCellEditor)
	{
		cellEditor = pCellEditor;
	}

	public ICellEditor getDefaultCellEditor()
	{
		return hmpDefaultCellEditors.get(getTypeClass());
	}

	/**
	 * Sets the default cell editor for a type class.
	 * 
	 * @param pClass the type class
	 * @param pCellEditor the cell editor
	 */
	public static void setDefaultCellEditor(Class<?> pClass, ICellEditor pCellEditor)
	{
		hmpDefaultCellEditors.put(pClass, pCellEditor);
	}

	public Object convertToTypeClass(Object pObject) throws ModelException
	{
		if (pObject == null || getTypeClass().isInstance(pObject))
		{
			return pObject;
		}
		throw new ModelException("Conversion of " + pObject.getClass().getName() + " to " + getTypeClass().getName() + " is not supported!");
	}

	@Override
	public DataType clone()
	{
		try
		{
			return (DataType)super.clone();
		}
		catch (CloneNotSupportedException e)
		{
			throw new IllegalStateException(e);
		}
	}
}
