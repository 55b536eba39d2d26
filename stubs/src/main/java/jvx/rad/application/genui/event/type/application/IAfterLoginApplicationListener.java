/* Stand-in for the framework's IAfterLoginApplicationListener: told after a sign-in. */
package jvx.rad.application.genui.event.type.application;

import jvx.rad.application.genui.RemoteApplication;

public interface IAfterLoginApplicationListener
{
	public void afterLogin(RemoteApplication pApplication) throws Throwable;
}
