/* Stand-in for the framework's ApplicationUtil: finds the launcher and the work screen of a component among its parents. */
package jvx.rad.application;

import jvx.rad.ui.IComponent;

public final class ApplicationUtil
{
	private ApplicationUtil()
	{
	}

	/** Gets the launcher of a component (its UI model launcher if there is one), or null. */
	public static ILauncher getLauncher(IComponent pComponent)
	{
		for (IComponent comp = pComponent; comp != null; comp = comp.getParent())
		{
			if (comp instanceof ILauncher)
			{
				return comp.getEventSource() instanceof ILauncher ? (ILauncher)comp.getEventSource() : (ILauncher)comp;
			}
		}
		return null;
	}

	/** Gets the name of a screen (class) in navigation paths: its simple name's words in lower case joined by '-', e.g. example.ContactsEdit gives contacts-edit. */
	public static String toNavigationName(String pName)
	{
		return pName == null ? null : pName.substring(pName.lastIndexOf('.') + 1).replaceAll("([a-z0-9])([A-Z])", "$1-$2").replaceAll("[^A-Za-z0-9-]+", "-").toLowerCase();
	}

	public static IWorkScreen getWorkScreen(IComponent pComponent)
	{
		for (IComponent comp = pComponent; comp != null; comp = comp.getParent())
		{
			if (comp instanceof IWorkScreen)
			{
				return (IWorkScreen)comp;
			}
		}
		return null;
	}
}
