/* Stand-in for the framework's RemoteApplication: an application panel in a launcher, with the connection to its
 * server (opened by a sign-in) and the events after login and logout. */
package jvx.rad.application.genui;

import java.util.HashMap;
import java.util.Map;

import jvx.rad.application.IApplication;
import jvx.rad.application.IConnectable;
import jvx.rad.application.ILauncher;
import jvx.rad.application.genui.event.type.application.IAfterLoginApplicationListener;
import jvx.rad.application.genui.event.type.application.IAfterLogoutApplicationListener;
import jvx.rad.genui.container.UIPanel;
import jvx.rad.remote.MasterConnection;
import jvx.rad.util.EventHandler;

public abstract class RemoteApplication extends UIPanel implements IApplication, IConnectable
{
	private final ILauncher launcher;
	private final EventHandler<IAfterLoginApplicationListener> eventAfterLogin = new EventHandler<IAfterLoginApplicationListener>(IAfterLoginApplicationListener.class);
	private final EventHandler<IAfterLogoutApplicationListener> eventAfterLogout = new EventHandler<IAfterLogoutApplicationListener>(IAfterLogoutApplicationListener.class);
	private final Map<String, Object> mpParameters = new HashMap<String, Object>();
	private MasterConnection connection;

	protected RemoteApplication(ILauncher pLauncher)
	{
		launcher = pLauncher;
	}

	public ILauncher getLauncher()
	{
		return launcher;
	}

	public Object getParameter(String pName)
	{
		return mpParameters.get(pName);
	}

	public void setParameter(String pName, Object pValue)
	{
		mpParameters.put(pName, pValue);
	}

	public MasterConnection getConnection()
	{
		return connection;
	}

	protected void setConnection(MasterConnection pConnection)
	{
		connection = pConnection;
	}

	public boolean isConnected()
	{
		return connection != null && connection.isOpen();
	}

	public EventHandler<IAfterLoginApplicationListener> eventAfterLogin()
	{
		return eventAfterLogin;
	}

	public EventHandler<IAfterLogoutApplicationListener> eventAfterLogout()
	{
		return eventAfterLogout;
	}

}
