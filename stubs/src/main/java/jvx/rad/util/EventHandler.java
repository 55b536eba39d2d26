/* Stand-in for the framework's EventHandler: a list of listeners, either listener objects of the handler's type or
 * (object, method name) pairs called by reflection with as many of the event parameters as the method takes. */
package jvx.rad.util;

import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class EventHandler<L>
{
	private final Class<L> clListener;
	private final String sListenerMethod;
	private final List<Object[]> liListeners = new ArrayList<Object[]>();
	private final List<Object[]> liInternal = new ArrayList<Object[]>();
	private Object[] oDefault;

	/** Creates a handler whose listener type has one method. */
	public EventHandler(Class<L> pListenerType)
	{
		this(pListenerType, pListenerType.getMethods()[0].getName());
	}

	public EventHandler(Class<L> pListenerType, String pListenerMethod)
	{
		clListener = pListenerType;
		sListenerMethod = pListenerMethod;
	}

	public void addListener(L pListener)
	{
		liListeners.add(new Object[] {pListener, sListenerMethod});
	}

	public void addListener(Object pListener, String pMethodName)
	{
		liListeners.add(new Object[] {pListener, pMethodName});
	}

	public void addInternalListener(L pListener)
	{
		liInternal.add(new Object[] {pListener, sListenerMethod});
	}

	public void setDefaultListener(Object pListener, String pMethodName)
	{
		oDefault = new Object[] {pListener, pMethodName};
	}

	public void removeListener(Object pListener)
	{
		liListeners.removeIf(o -> o[0] == pListener);
		liInternal.removeIf(o -> o[0] == pListener);
	}

	public void removeInternalListener(Object pListener)
	{
		liInternal.removeIf(o -> o[0] == pListener);
	}

	public int getListenerCount()
	{
		return liListeners.size();
	}

	/** Gets the listeners that are of the listener type. */
	@SuppressWarnings("unchecked")
	public L[] getListeners()
	{
		return liListeners.stream().map(o -> o[0]).filter(clListener::isInstance).toArray(n -> (L[])Array.newInstance(clListener, n));
	}

	public boolean isDispatchable()
	{
		return !liListeners.isEmpty() || oDefault != null;
	}

	public void dispatchEvent(Object... pEventParameter) throws Throwable
	{
		List<Object[]> li = new ArrayList<Object[]>(liInternal);
		li.addAll(liListeners.isEmpty() && oDefault != null ? List.<Object[]>of(oDefault) : liListeners);
		for (Object[] listener : li)
		{
			invoke(listener[0], (String)listener[1], pEventParameter);
		}
	}

	/**
	 * Gets the exception that reflection or a proxy wrapped; a SilentAbortException comes back as it is.
	 * 
	 * @param pThrowable the caught throwable
	 * @return the wrapped throwable or the throwable itself
	 */
	public static Throwable getWrappedExceptionAllowSilent(Throwable pThrowable)
	{
		Throwable th = pThrowable;
		while ((th instanceof java.lang.reflect.InvocationTargetException || th instanceof java.lang.reflect.UndeclaredThrowableException) && th.getCause() != null)
		{
			th = th.getCause();
		}
		return th;
	}

	private static void invoke(Object pTarget, String pMethod, Object[] pParams) throws Throwable
	{
		for (int n = pParams.length; n >= 0; n--)
		{
			List<Method> liMethods = new ArrayList<Method>();
			for (Class<?> cls = pTarget.getClass(); cls != null; cls = cls.getSuperclass())
			{
				for (Class<?> itf : cls.getInterfaces())
				{
					liMethods.addAll(List.of(itf.getMethods()));
				}
				liMethods.addAll(List.of(cls.getDeclaredMethods()));
			}
			for (Method met : liMethods)
			{
				{
					if (met.getName().equals(pMethod) && met.getParameterCount() == n && fits(met.getParameterTypes(), pParams))
					{
						met.setAccessible(true);
						try
						{
							met.invoke(pTarget, java.util.Arrays.copyOf(pParams, n));
							return;
						}
						catch (java.lang.reflect.InvocationTargetException ite)
						{
							throw ite.getCause();
						}
					}
				}
			}
		}
		throw new NoSuchMethodException(pTarget.getClass().getName() + "." + pMethod);
	}

	private static boolean fits(Class<?>[] pTypes, Object[] pParams)
	{
		for (int i = 0; i < pTypes.length; i++)
		{
			if (pParams[i] != null && !pTypes[i].isInstance(pParams[i]))
			{
				return false;
			}
		}
		return true;
	}

	/** Whether the handler is there and has a listener. */
	public static boolean isDispatchable(EventHandler<?> pHandler)
	{
		return pHandler != null && pHandler.isDispatchable();
	}
}
