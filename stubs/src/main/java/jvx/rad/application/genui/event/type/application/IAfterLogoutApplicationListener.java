/* Stand-in for the framework's IAfterLogoutApplicationListener: told after a sign-out. */
package jvx.rad.application.genui.event.type.application;

import jvx.rad.application.genui.RemoteApplication;

public interface IAfterLogoutApplicationListener
{
	public void afterLogout(RemoteApplication pApplication) throws Throwable;
}
