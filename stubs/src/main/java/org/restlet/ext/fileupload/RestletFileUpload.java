/* Stand-in for Restlet's file upload extension (not served on Maven Central): parses a multipart representation with commons-fileupload. */
package org.restlet.ext.fileupload;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileItemFactory;
import org.apache.commons.fileupload.FileUpload;
import org.apache.commons.fileupload.FileUploadException;
import org.apache.commons.fileupload.UploadContext;
import org.restlet.representation.Representation;

/**
 * Parses a multipart representation with commons-fileupload; this stub lacks Restlet's methods
 * that parse a Request or give an item iterator.
 */
public class RestletFileUpload extends FileUpload
{
	public RestletFileUpload(FileItemFactory pFactory)
	{
		super(pFactory);
	}

	/** Parses the parts of a multipart/form-data representation. */
	public List<FileItem> parseRepresentation(final Representation pRequest) throws FileUploadException
	{
		return parseRequest(new UploadContext()
		{
			public String getCharacterEncoding()
			{
				return pRequest.getCharacterSet() != null ? pRequest.getCharacterSet().getName() : null;
			}

			public String getContentType()
			{
				return pRequest.getMediaType() != null ? pRequest.getMediaType().toString() : null;
			}

			@Deprecated
			public int getContentLength()
			{
				return (int)pRequest.getSize();
			}

			public long contentLength()
			{
				return pRequest.getSize();
			}

			public InputStream getInputStream() throws IOException
			{
				return pRequest.getStream();
			}
		});
	}
}
