/* Stand-in for the framework's FileUtil: file name, copy and read helpers. */
package com.obnodor.util.type;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers.
 */
public final class FileUtil
{
	private FileUtil()
	{
	}

	/**
	 * Gets the extension of a file name, e.g. "rtf" from "x.rtf".
	 * 
	 * @param pName the file name or path
	 * @return the extension or {@code null} if there is none
	 */
	public static String getExtension(String pName)
	{
		if (pName == null)
		{
			return null;
		}
		
		String sName = getName(pName);
		int iPos = sName.lastIndexOf('.');
		
		return iPos < 0 ? null : sName.substring(iPos + 1);
	}

	/**
	 * Gets the name of a path without its folders.
	 * 
	 * @param pPath the path
	 * @return the name
	 */
	public static String getName(String pPath)
	{
		return pPath.substring(Math.max(pPath.lastIndexOf('/'), pPath.lastIndexOf('\\')) + 1);
	}

	/**
	 * Deletes a file or a folder with its content.
	 * 
	 * @param pFile the file
	 * @return {@code true} if it is gone
	 */
	public static boolean delete(File pFile)
	{
		File[] files = pFile.listFiles();
		
		if (files != null)
		{
			for (File file : files)
			{
				delete(file);
			}
		}
		
		return pFile.delete() || !pFile.exists();
	}

	/**
	 * Copies a stream into another; neither is closed.
	 * 
	 * @param pIn the source
	 * @param pOut the target
	 * @return the number of bytes copied
	 * @throws IOException if reading or writing fails
	 */
	public static long copy(InputStream pIn, OutputStream pOut) throws IOException
	{
		return pIn.transferTo(pOut);
	}

	/**
	 * Reads a stream to its end and closes it.
	 * 
	 * @param pIn the stream
	 * @return the bytes or {@code null} for a {@code null} stream
	 * @throws IOException if reading fails
	 */
	public static byte[] getContent(InputStream pIn) throws IOException
	{
		if (pIn == null)
		{
			return null;
		}
		
		try (InputStream in = pIn)
		{
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			in.transferTo(baos);
			
			return baos.toByteArray();
		}
	}

	/**
	 * Reads a file.
	 * 
	 * @param pFile the file
	 * @return the bytes
	 * @throws IOException if reading fails
	 */
	public static byte[] getContent(File pFile) throws IOException
	{
		return getContent(new FileInputStream(pFile));
	}
}
