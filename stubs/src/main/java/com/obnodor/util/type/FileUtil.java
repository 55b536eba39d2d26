/* Stand-in for the framework's FileUtil: file name, copy and read helpers. */
package com.obnodor.util.type;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.regex.Pattern;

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
		return getContent(pIn, true);
	}

	/** Reads a stream, and closes it if pClose is set. */
	public static byte[] getContent(InputStream pIn, boolean pClose) throws IOException
	{
		if (!pClose && pIn != null)
		{
			return pIn.readAllBytes();
		}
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

	/**
	 * Writes a stream into a file, replacing its content, and closes the stream.
	 * 
	 * @param pFile the target file
	 * @param pIn the source
	 * @throws IOException if reading or writing fails
	 */
	public static void save(File pFile, InputStream pIn) throws IOException
	{
		try (InputStream in = pIn; OutputStream out = new FileOutputStream(pFile))
		{
			in.transferTo(out);
		}
	}

	/**
	 * Gets whether a path matches a pattern: {@code **} stands for any characters, {@code *} for
	 * any characters but {@code /}, {@code ?} for one character but {@code /}.
	 * 
	 * @param pPath the path
	 * @param pPattern the pattern, e.g. "**&#47;restapi.json"
	 * @return {@code true} if the path matches
	 */
	public static boolean like(String pPath, String pPattern)
	{
		StringBuilder sb = new StringBuilder();
		
		for (int i = 0, len = pPattern.length(); i < len; i++)
		{
			char ch = pPattern.charAt(i);
			
			if (pPattern.startsWith("**", i))
			{
				sb.append(".*");
				i++;
			}
			else
			{
				sb.append(ch == '*' ? "[^/]*" : ch == '?' ? "[^/]" : Pattern.quote(String.valueOf(ch)));
			}
		}
		
		return pPath != null && pPath.matches(sb.toString());
	}
}
