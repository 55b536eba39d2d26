/* Stand-in for the framework's IFileHandleReceiver: takes a file that the launcher hands over. */
package jvx.rad.application;

import jvx.rad.io.IFileHandle;

/**
 * Receives a file handle.
 */
public interface IFileHandleReceiver
{
	/**
	 * Receives a file.
	 * 
	 * @param pFileHandle the file
	 * @throws Throwable if the file can't be handled
	 */
	public void receiveFileHandle(IFileHandle pFileHandle) throws Throwable;
}
