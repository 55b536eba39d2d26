package com.obnodor.rad.server.http.rest.json;

import com.obnodor.rad.server.http.rest.MobileLauncher;
import com.obnodor.rad.ui.web.impl.WebContext;
import com.obnodor.rad.ui.web.impl.WebLauncher;

import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.GZIPOutputStream;

import org.restlet.data.MediaType;
import org.restlet.ext.jackson.JacksonRepresentation;

/**
 * This class represents the JSON data as gzipped OctetStream.
 *
 * @param <T> the type of data
 */
public class GzipJacksonRepresentation<T> extends JacksonRepresentation<T>
{
	/**
	 * The application context to the client, used in callback.
	 */
	private MobileLauncher launcher = null;

	/**
	 * Enables/disables compression.
	 */
	private boolean bCompressionEnabled = true;

	/**
	 * Creates an instance with a given POJO to represent. A default Jackson {@link ObjectMapper} will
	 * be used to serialize the object to JSON.
	 * 
	 * @param pObject
	 *            POJO to convert to a JSON representation.
	 */
	public GzipJacksonRepresentation(T pObject)
	{
		super(pObject);

		// Compression is on by default, so the media type starts as octet stream to match;
		// setCompressionEnabled keeps the two in step.
		setMediaType(MediaType.APPLICATION_OCTET_STREAM);
	}

	@Override
	public void write(OutputStream pOutput) throws IOException
	{
		WebContext ctxtweb = null;

		if (launcher != null)
		{
			// A web context exists only while a launcher is set and is released in the outer
			// finally, even when writing fails.
			ctxtweb = new WebContext();
		}

		
		try
		{
			if (launcher != null)
			{
				// Paired with notifyAfterUI in the inner finally, so the after-notification runs
				// even if serialization throws.
				launcher.notifyBeforeUI();
			}
			try
			{
				if (bCompressionEnabled)
				{
					GZIPOutputStream gzos = new GZIPOutputStream(pOutput);
					super.write(gzos);
					gzos.flush();
					// Closing finishes the gzip stream and writes its trailer; without it the
					// client gets truncated data. This also closes pOutput.
					gzos.close();				
				}
				else
				{
					super.write(pOutput);
				}
			}
			finally
			{
				if (launcher != null)
				{
					WebLauncher.notifyAfterUI();
				}
			}
		}
		finally
		{
			if (ctxtweb != null)
			{
				ctxtweb.release();
			}
		}
	}
	
	/**
	 * Write uncompressed output data.
	 * 
	 * @param pStream the output stream
	 * @throws IOException if an IO error occurs
	 */
	public void writeUncompressed(OutputStream pStream) throws IOException
	{
		// Always plain JSON, whatever the compression flag, and without launcher notification or
		// web context.
		super.write(pStream);
	}
	
	/**
	 * Enables or disables compression.
	 * 
	 * @param pEnabled <code>true</code> to zip data; <code>false</code> for json.
	 */
	public void setCompressionEnabled(boolean pEnabled)
	{
		if (pEnabled)
		{
			setMediaType(MediaType.APPLICATION_OCTET_STREAM);
		}
		else
		{
			setMediaType(MediaType.APPLICATION_JSON);
		}
		
		// The flag decides the stream in write, and the media type above must agree with it.
		bCompressionEnabled = pEnabled;
	}
	
	/**
	 * Returns if compression is enabled.
	 * 
	 * @return <code>true</code> if data will be zipped, <code>false</code> otherwise
	 */
	public boolean isCompressionEnabled()
	{
		return bCompressionEnabled;
	}

	/**
	 * Sets the {@link MobileLauncher}.
	 * 
	 * @param pLauncher the {@link MobileLauncher}
	 */
	public void setLauncher(MobileLauncher pLauncher)
	{
		launcher = pLauncher;
	}

	/**
	 * Gets the {@link MobileLauncher}.
	 * 
	 * @return the {@link MobileLauncher}
	 */
	public MobileLauncher getLauncher()
	{
		return launcher;
	}

}
