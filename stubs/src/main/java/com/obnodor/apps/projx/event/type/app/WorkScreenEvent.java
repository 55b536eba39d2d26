/* Stand-in for the application frame's WorkScreenEvent: a work screen was opened or closed. */
package com.obnodor.apps.projx.event.type.app;

import jvx.rad.application.IWorkScreen;

public class WorkScreenEvent
{
	private final IWorkScreen workScreen;

	public WorkScreenEvent(IWorkScreen pWorkScreen)
	{
		workScreen = pWorkScreen;
	}

	public IWorkScreen getWorkScreen()
	{
		return workScreen;
	}
}
