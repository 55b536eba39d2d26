/* Stand-in for the framework's BinaryDataType: reads binary content from the usual value kinds. */
package jvx.rad.model.datatype;

import com.obnodor.util.type.FileUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import jvx.rad.io.IFileHandle;

/**
 * The binary data type.
 */
public class BinaryDataType
{
	/**
	 * Gets the bytes of a value: byte[], InputStream, File or IFileHandle.
	 * 
	 * @param pValue the value
	 * @return the bytes or {@code null} for {@code null}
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
}
