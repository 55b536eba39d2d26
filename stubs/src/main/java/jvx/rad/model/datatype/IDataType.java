/* Stand-in for the framework's IDataType: the value class, type id and cell editor of a column. */
package jvx.rad.model.datatype;

import jvx.rad.model.ModelException;
import jvx.rad.model.ui.ICellEditor;

/**
 * The data type of a column.
 */
public interface IDataType
{
	/**
	 * Gets the type identifier (a <code>java.sql.Types</code> value).
	 * 
	 * @return the identifier
	 */
	public int getTypeIdentifier();

	public Class<?> getTypeClass();

	public ICellEditor getCellEditor();

	/**
	 * Gets the default cell editor for the type class.
	 * 
	 * @return the default cell editor or <code>null</code>
	 */
	public ICellEditor getDefaultCellEditor();

	/**
	 * Converts a value to the type class.
	 * 
	 * @param pObject the value
	 * @return the converted value
	 * @throws ModelException if the value can not be converted
	 */
	public Object convertToTypeClass(Object pObject) throws ModelException;
}
