/* Stand-in for the framework's ResourceLoaderContext: binds a ResourceLoader to the current thread during a call. */
package com.obnodor.util.type;

/**
 * The resource loader of the running call.
 */
public class ResourceLoaderContext
{
	private static final ThreadLocal<ResourceLoaderContext> CURRENT = new ThreadLocal<ResourceLoaderContext>();

	private final ResourceLoader loader;

	/**
	 * Binds a new loader.
	 */
	public ResourceLoaderContext()
	{
		this(null);
	}

	/**
	 * Binds a loader.
	 * 
	 * @param pLoader the loader or {@code null} for a new one
	 */
	public ResourceLoaderContext(ResourceLoader pLoader)
	{
		loader = pLoader != null ? pLoader : new ResourceLoader();
		CURRENT.set(this);
	}

	public ResourceLoader getResourceLoader()
	{
		return loader;
	}

	/**
	 * Unbinds this context from the thread.
	 */
	public void release()
	{
		if (CURRENT.get() == this)
		{
			CURRENT.remove();
		}
	}
}
