/* Stand-in for the framework's FileHandle: a file handle that keeps its content in memory. */
package jvx.rad.io;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A file handle with its content in memory.
 */
public class FileHandle implements IFileHandle
{
	/** the file name. */
	private String sFileName;

	/** the content. */
	private ByteArrayOutputStream baosContent = new ByteArrayOutputStream();

	/**
	 * Creates an empty <code>FileHandle</code>.
	 */
	public FileHandle()
	{
	}

	/**
	 * Creates a new instance of <code>FileHandle</code>.
	 * 
	 * @param pFileName the file name
	 * @param pContent the content
	 */
	public FileHandle(String pFileName, byte[] pContent)
	{
		sFileName = pFileName;
		baosContent.writeBytes(pContent);
	}

	public String getFileName()
	{
		return sFileName;
	}

	public void setFileName(String pFileName)
	{
		sFileName = pFileName;
	}

	public InputStream getInputStream() throws IOException
	{
		return new ByteArrayInputStream(baosContent.toByteArray());
	}

	public long getLength() throws IOException
	{
		return baosContent.size();
	}

	/**
	 * Gets a stream that replaces the content.
	 * 
	 * @return the stream
	 * @throws IOException if the stream can not be opened
	 */
	public OutputStream getOutputStream() throws IOException
	{
		baosContent = new ByteArrayOutputStream();

		return baosContent;
	}

	/**
	 * Replaces the content by a stream's data; <code>null</code> empties it.
	 * 
	 * @param pStream the stream
	 * @throws IOException if the stream can not be read
	 */
	public void setContent(InputStream pStream) throws IOException
	{
		OutputStream out = getOutputStream();

		if (pStream != null)
		{
			pStream.transferTo(out);
		}
	}
}
