/* Stand-in for the application frame's ProjXUtil: finds the launcher that a component is shown in. */
package com.obnodor.apps.projx;

import com.obnodor.rad.ui.web.impl.WebFactory;
import com.obnodor.rad.ui.web.impl.WebLauncher;

import jvx.rad.ui.IComponent;

public final class ProjXUtil
{
	private ProjXUtil()
	{
	}

	/** Gets the launcher of the factory that made the component. */
	public static WebLauncher getLauncher(IComponent pComponent)
	{
		return ((WebFactory)pComponent.getFactory()).getLauncher();
	}
}
