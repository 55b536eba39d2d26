/* Stand-in for the framework's ObjectDataType: a column of any value. */
package jvx.rad.model.datatype;

import java.sql.Types;

/**
 * Any object.
 */
public class ObjectDataType extends DataType
{
	public int getTypeIdentifier()
	{
		return Types.JAVA_OBJECT;
	}

	public Class<?> getTypeClass()
	{
		return Object.class;
	}
}
