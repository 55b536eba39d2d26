/* Stand-in for the framework's HttpUtil: HTML escaping and posting a named stream over HTTP. */
package com.obnodor.util.type;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Locale;
import java.util.Map;

/**
 * HTTP helpers.
 */
public final class HttpUtil
{
	private HttpUtil()
	{
	}

	/**
	 * Escapes the HTML special characters.
	 * 
	 * @param pText the text
	 * @return the escaped text or {@code null} for {@code null}
	 */
	public static String escapeHtml(String pText)
	{
		if (pText == null)
		{
			return null;
		}
		
		return pText.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
		            .replace("\"", "&quot;").replace("'", "&#39;");
	}

	/**
	 * Posts the content of a stream as named file; the name goes into Content-Disposition, each
	 * property becomes a request header.
	 * 
	 * @param pURL the URL
	 * @param pStream the content
	 * @param pName the file name
	 * @param pProperties the headers or {@code null}
	 * @return the response body
	 * @throws IOException if the request fails or the server answers with an error
	 */
	public static InputStream post(String pURL, InputStream pStream, String pName, Map<String, String> pProperties) throws IOException
	{
		HttpURLConnection con = (HttpURLConnection)new URL(pURL).openConnection();
		con.setRequestMethod("POST");
		con.setDoOutput(true);
		
		String sType = URLConnection.guessContentTypeFromName(pName);
		
		con.setRequestProperty("Content-Type", sType != null ? sType : "application/octet-stream");
		con.setRequestProperty("Content-Disposition", "attachment; filename=\"" + pName + "\"");
		
		if (pProperties != null)
		{
			for (Map.Entry<String, String> entry : pProperties.entrySet())
			{
				con.setRequestProperty(entry.getKey(), entry.getValue());
			}
		}
		
		try (OutputStream out = con.getOutputStream())
		{
			pStream.transferTo(out);
		}
		
		int iCode = con.getResponseCode();
		
		if (iCode >= 300)
		{
			throw new IOException("HTTP " + iCode + " from " + pURL + ": " + con.getResponseMessage());
		}
		
		return con.getInputStream();
	}

	/**
	 * Gets a weak entity tag from the length and modification time of a file.
	 * 
	 * @param pFile the file
	 * @return the ETag header value
	 */
	public static String getETag(File pFile)
	{
		return "W/\"" + pFile.length() + "-" + pFile.lastModified() + "\"";
	}

	/**
	 * Gets the modification time of a file as HTTP date.
	 * 
	 * @param pFile the file
	 * @return the Last-Modified header value
	 */
	public static String getLastModified(File pFile)
	{
		return DateTimeFormatter.ofPattern("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US).format(Instant.ofEpochMilli(pFile.lastModified()).atOffset(ZoneOffset.UTC));
	}
}
