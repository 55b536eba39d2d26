/* Stand-in for the framework's UIComponent (minimal): the static invokeLater queue that runs code in the next event cycle. */
package jvx.rad.genui;

import java.util.ArrayList;

/**
 * The base of the UI components.
 * 
 * @param <C> the component type
 */
public class UIComponent<C>
{
	/** the code that runs in the next event cycle. */
	private static ArrayList<Runnable> alInvokeLater = new ArrayList<Runnable>();

	/**
	 * Runs code in the next event cycle.
	 * 
	 * @param pRunnable the code
	 */
	public static synchronized void invokeLater(Runnable pRunnable)
	{
		alInvokeLater.add(pRunnable);
	}

	/**
	 * Calls a public method without parameters in the next event cycle.
	 * 
	 * @param pObject the object
	 * @param pMethod the method name
	 */
	public static void invokeLater(Object pObject, String pMethod)
	{
		invokeLater(() ->
		{
			try
			{
				pObject.getClass().getMethod(pMethod).invoke(pObject);
			}
			catch (ReflectiveOperationException e)
			{
				throw new IllegalStateException(e);
			}
		});
	}
}
