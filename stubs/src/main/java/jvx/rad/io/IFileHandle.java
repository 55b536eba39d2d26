/* Stand-in for the framework's IFileHandle: a named file content. */
package jvx.rad.io;

import java.io.IOException;
import java.io.InputStream;

/**
 * A file with name and content.
 */
public interface IFileHandle
{
	public String getFileName();

	public InputStream getInputStream() throws IOException;

	public long getLength() throws IOException;
}
