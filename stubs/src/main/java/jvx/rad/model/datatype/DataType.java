/* Stand-in for the framework's DataType: the common base of the data types. */
package jvx.rad.model.datatype;

import jvx.rad.model.ModelException;
import jvx.rad.model.ui.ICellEditor;

/**
 * The base of the data types.
 */
public abstract class DataType implements IDataType, Cloneable
{
	/** No caller sets a cell editor of a type, nor registers default ones, so there is none. */
	public ICellEditor getCellEditor()
	{
		return null;
	}

	public ICellEditor getDefaultCellEditor()
	{
		return null;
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
