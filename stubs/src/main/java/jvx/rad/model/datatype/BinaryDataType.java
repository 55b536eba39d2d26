/* Stand-in for the framework's BinaryDataType: a column of binary content (bytes or file handles). */
package jvx.rad.model.datatype;

import com.obnodor.util.type.FileUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Types;

import jvx.rad.io.IFileHandle;

/**
 * Binary content.
 */
public class BinaryDataType extends DataType
{
	public int getTypeIdentifier()
	{
		return Types.BINARY;
	}

	public Class<?> getTypeClass()
	{
		return byte[].class;
	}

	/**
	 * Gets the bytes of a value: byte[], InputStream, File or IFileHandle.
	 * 
	 * @param pValue the value
	 * @return the bytes or <code>null</code>
	 * @throws IOException if the content can't be read or the value kind is unknown
	 */
	public static byte[] getContent(Object pValue) throws IOException
	{
		if (pValue == null || pValue instanceof byte[])
		{
			return (byte[])pValue;
		}
		else if (pValue instanceof InputStream)
		{
			return FileUtil.getContent((InputStream)pValue);
		}
		else if (pValue instanceof File)
		{
			return FileUtil.getContent((File)pValue);
		}
		else if (pValue instanceof IFileHandle)
		{
			return FileUtil.getContent(((IFileHandle)pValue).getInputStream());
		}
		
		throw new IOException("No binary content in " + pValue.getClass().getName());
	}

	@Override
	public BinaryDataType clone()
	{
		return (BinaryDataType)super.clone();
	}
}
