/* Stand-in for the framework's UIFactoryManager: holds the factory that the UI model uses: the one set for the current thread, else the global one (by default a WebFactory). */
package jvx.rad.genui;

import com.obnodor.rad.ui.web.impl.WebFactory;

import jvx.rad.ui.IFactory;

public final class UIFactoryManager
{
	private static final ThreadLocal<IFactory> THREAD_FACTORY = new ThreadLocal<IFactory>();
	private static IFactory factory;

	private UIFactoryManager()
	{
	}

	public static synchronized IFactory getFactory()
	{
		if (THREAD_FACTORY.get() != null)
		{
			return THREAD_FACTORY.get();
		}
		if (factory == null)
		{
			factory = new WebFactory();
		}
		return factory;
	}

	/** Sets the factory of the current thread. */
	public static void setFactory(IFactory pFactory)
	{
		THREAD_FACTORY.set(pFactory);
	}
}
