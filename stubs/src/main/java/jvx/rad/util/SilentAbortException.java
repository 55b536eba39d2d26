/* Stand-in for the framework's SilentAbortException: ends an action without showing an error. */
package jvx.rad.util;

/**
 * Aborts an action silently.
 */
public class SilentAbortException extends RuntimeException
{
}
