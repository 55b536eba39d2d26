/* Stand-in for the framework's ExceptionHandler: hands an error to the registered listeners, or prints it if none. */
package jvx.rad.util;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ExceptionHandler
{
	private static final List<IExceptionListener> LISTENERS = new CopyOnWriteArrayList<IExceptionListener>();

	private ExceptionHandler()
	{
	}

	public static void addExceptionListener(IExceptionListener pListener)
	{
		LISTENERS.add(pListener);
	}

	public static void removeExceptionListener(IExceptionListener pListener)
	{
		LISTENERS.remove(pListener);
	}

	public static void raise(Throwable pThrowable)
	{
		if (LISTENERS.isEmpty())
		{
			pThrowable.printStackTrace();
		}
		for (IExceptionListener listener : LISTENERS)
		{
			listener.handleException(pThrowable);
		}
	}

	public static void show(Throwable pThrowable)
	{
		raise(pThrowable);
	}
}
