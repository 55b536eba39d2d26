/* Stand-in for the framework's ExceptionHandler: hands an error to the registered listeners, or prints it if none;
   raise then aborts the running action. */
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

	/** Shows an error and aborts the running action silently. */
	public static void raise(Throwable pThrowable)
	{
		show(pThrowable);
		throw new SilentAbortException();
	}

	/** Shows an error; an abort after a shown error is not shown again. */
	public static void show(Throwable pThrowable)
	{
		if (pThrowable instanceof SilentAbortException)
		{
			return;
		}
		if (LISTENERS.isEmpty())
		{
			pThrowable.printStackTrace();
		}
		for (IExceptionListener listener : LISTENERS)
		{
			listener.handleException(pThrowable);
		}
	}
}
