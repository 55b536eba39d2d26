/* Stand-in for the framework's ResourceLoader: the loader that resources of a call are read from; here only passed on as a value (ResourceUtil reads through the thread's class loader). */
package com.obnodor.util.type;

/**
 * Loads resources of a call.
 */
public class ResourceLoader
{
}
