/* Stand-in for the application frame's listener that adds properties to a connection before it is opened. */
package com.obnodor.apps.projx.event.type.app;

import com.obnodor.apps.projx.ProjX;

import jvx.rad.remote.AbstractConnection;

public interface ISetAdditionalConnectionPropertiesListener
{
	public void setAdditionalConnectionProperties(ProjX pProjX, AbstractConnection pConnection) throws Throwable;
}
