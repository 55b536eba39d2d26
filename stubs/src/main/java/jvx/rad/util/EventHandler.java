/* Stand-in for the framework's EventHandler: a list of listeners of one interface, called on dispatch. */
package jvx.rad.util;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * Dispatches events to listeners of a listener interface with one method.
 * Internal listeners are called first and are not listed by {@link #getListeners()}.
 * 
 * @param <L> the listener type
 */
public class EventHandler<L>
{
	/** the listener interface. */
	private Class<L> clListener;

	/** the listeners. */
	private ArrayList<L> alListeners = new ArrayList<L>();

	/** the internal listeners. */
	private ArrayList<L> alInternal = new ArrayList<L>();

	/**
	 * Creates a new instance of <code>EventHandler</code>.
	 * 
	 * @param pListenerType the listener interface
	 */
	public EventHandler(Class<L> pListenerType)
	{
		clListener = pListenerType;
	}

	public void addListener(L pListener)
	{
		alListeners.add(pListener);
	}

	public void removeListener(L pListener)
	{
		alListeners.remove(pListener);
	}

	public void addInternalListener(L pListener)
	{
		alInternal.add(pListener);
	}

	public void removeInternalListener(L pListener)
	{
		alInternal.remove(pListener);
	}

	public int getListenerCount()
	{
		return alListeners.size();
	}

	@SuppressWarnings("unchecked")
	public L[] getListeners()
	{
		return alListeners.toArray((L[])Array.newInstance(clListener, alListeners.size()));
	}

	/**
	 * Calls the listener method of all listeners.
	 * 
	 * @param pEventParameter the parameters of the listener method
	 * @throws Throwable what a listener throws
	 */
	public void dispatchEvent(Object... pEventParameter) throws Throwable
	{
		Method method = clListener.getMethods()[0];
		ArrayList<L> all = new ArrayList<L>(alInternal);

		all.addAll(alListeners);

		for (L listener : all)
		{
			try
			{
				method.invoke(listener, pEventParameter);
			}
			catch (InvocationTargetException e)
			{
				throw e.getCause();
			}
		}
	}
}
