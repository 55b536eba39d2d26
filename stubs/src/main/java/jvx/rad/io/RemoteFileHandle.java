/* Stand-in for the framework's RemoteFileHandle: the file handle of an upload or download between client and server. */
package jvx.rad.io;

/**
 * A file handle that travels between client and server.
 */
public class RemoteFileHandle extends FileHandle
{
}
