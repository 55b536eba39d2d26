/* Stand-in for the framework's IFileHandle: a handle to file content. */
package jvx.rad.io;

import java.io.IOException;
import java.io.InputStream;

/**
 * A handle to the content of a file.
 */
public interface IFileHandle
{
	/**
	 * Opens the content.
	 * 
	 * @return a new stream on the content
	 * @throws IOException if it can't be read
	 */
	public InputStream getInputStream() throws IOException;
}
