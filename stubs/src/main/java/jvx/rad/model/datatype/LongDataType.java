/* Stand-in for the framework's LongDataType: a column of whole numbers. */
package jvx.rad.model.datatype;

import java.sql.Types;

import jvx.rad.model.ModelException;

/**
 * Long values.
 */
public class LongDataType extends DataType
{
	public int getTypeIdentifier()
	{
		return Types.BIGINT;
	}

	public Class<?> getTypeClass()
	{
		return Long.class;
	}

	@Override
	public Object convertToTypeClass(Object pObject) throws ModelException
	{
		try
		{
			if (pObject instanceof Number)
			{
				return Long.valueOf(((Number)pObject).longValue());
			}
			return pObject instanceof String ? Long.valueOf(((String)pObject).trim()) : super.convertToTypeClass(pObject);
		}
		catch (NumberFormatException e)
		{
			throw new ModelException("'" + pObject + "' is no number!", e);
		}
	}
}
