/* Stand-in for the framework's ResourceLoader: the class loader that resources of a call are read from. */
package com.obnodor.util.type;

/**
 * Loads resources through a class loader.
 */
public class ResourceLoader
{
	private final ClassLoader loader;

	/**
	 * Creates a loader.
	 * 
	 * @param pLoader the class loader
	 */
	public ResourceLoader(ClassLoader pLoader)
	{
		loader = pLoader;
	}

	/**
	 * Gets the class loader.
	 * 
	 * @return the class loader
	 */
	public ClassLoader getClassLoader()
	{
		return loader;
	}
}
