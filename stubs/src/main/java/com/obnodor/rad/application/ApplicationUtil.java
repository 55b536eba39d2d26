/* Stand-in for the framework's com.obnodor.rad.application.ApplicationUtil: finds the launcher of a component. */
package com.obnodor.rad.application;

import jvx.rad.application.ILauncher;
import jvx.rad.ui.IComponent;

public final class ApplicationUtil
{
	private ApplicationUtil()
	{
	}

	public static ILauncher getLauncher(IComponent pComponent)
	{
		return jvx.rad.application.ApplicationUtil.getLauncher(pComponent);
	}
}
