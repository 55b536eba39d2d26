/* Stand-in for the application frame ProjX: the application that the server launches. It signs in through the
 * connection class of the launcher parameters (the sign-in stand-in checks the users of the application's config),
 * keeps the login values and mode, the menu of the config's work screens (and sets the config's translation on
 * its launcher), open work screens and contents
 * (messages, errors, about), and tells its listeners about login, logout and work screens. */
package com.obnodor.apps.projx;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.ServiceLoader;

import com.obnodor.apps.projx.event.type.app.ISetAdditionalConnectionPropertiesListener;
import com.obnodor.apps.projx.event.type.app.WorkScreenEvent;
import com.obnodor.apps.projx.screens.DataSourceWorkScreen;
import com.obnodor.apps.server.object.IDynamicContent;
import com.obnodor.rad.application.Error;
import com.obnodor.rad.application.Message;
import com.obnodor.rad.server.DirectServerConnection;
import com.obnodor.rad.server.Server;
import com.obnodor.rad.server.config.ApplicationZone;
import com.obnodor.rad.server.config.Configuration;
import com.obnodor.rad.server.security.AbstractSecurityManager;
import com.obnodor.util.xml.XmlNode;
import com.obnodor.rad.ui.web.impl.WebFactory;
import com.obnodor.rad.ui.web.impl.WebLauncher;

import jvx.rad.application.IApplication;
import jvx.rad.application.IContent;
import jvx.rad.application.ILauncher;
import jvx.rad.application.IWorkScreen;
import jvx.rad.application.genui.Content;
import jvx.rad.application.genui.RemoteWorkScreenApplication;
import jvx.rad.genui.UIComponent;
import jvx.rad.genui.UIFactoryManager;
import jvx.rad.genui.container.UIPanel;
import jvx.rad.model.IDataBook;
import jvx.rad.remote.AbstractConnection;
import jvx.rad.remote.IConnection;
import jvx.rad.remote.MasterConnection;
import jvx.rad.remote.event.CallErrorEvent;
import jvx.rad.server.SessionContext;
import jvx.rad.ui.IComponent;
import jvx.rad.ui.IContainer;
import jvx.rad.ui.IFactory;
import jvx.rad.ui.event.UIActionEvent;
import jvx.rad.util.EventHandler;
import jvx.rad.util.TranslationMap;
import jvx.rad.util.ExceptionHandler;

public class ProjX extends RemoteWorkScreenApplication
{
	private final Login login = new Login();
	private final Menu menu;
	private final InternalFrameWorkScreenManager workScreenManager;
	private final java.util.Map<IWorkScreen, IContainer> mpContainers = new java.util.HashMap<IWorkScreen, IContainer>();
	private final List<IContent> liContents = new ArrayList<IContent>();
	private final EventHandler<Object> eventAfterOpenWorkScreen = new EventHandler<Object>(Object.class, "afterOpenWorkScreen");
	private final EventHandler<Object> eventAfterCloseWorkScreen = new EventHandler<Object>(Object.class, "afterCloseWorkScreen");
	private final EventHandler<ISetAdditionalConnectionPropertiesListener> eventSetAdditionalConnectionProperties = 
		new EventHandler<ISetAdditionalConnectionPropertiesListener>(ISetAdditionalConnectionPropertiesListener.class);
	private final String sApplicationName;
	private Error error;
	private boolean bLoggingOut;
	private boolean bDestroyed;
	private Boolean bAutoCommit;

	/**
	 * Creates the application; with the launcher parameters Application.Login.username and password it signs in
	 * at once.
	 */
	public ProjX(ILauncher pLauncher) throws Throwable
	{
		super(pLauncher);
		sApplicationName = pLauncher.getParameter("Application.Login.application");
		menu = new Menu(getZone().getNode("/application/workscreens"));
		String sManager = pLauncher.getParameter("Application.workScreenManager");
		workScreenManager = sManager != null ? (InternalFrameWorkScreenManager)Class.forName(sManager).getConstructor().newInstance() : new InternalFrameWorkScreenManager();
		workScreenManager.init(this);
		List<XmlNode> liTranslation = getZone().getNode("/application").getNodes("/translation/entry");
		if (liTranslation != null)
		{
			TranslationMap translation = new TranslationMap();
			for (XmlNode entry : liTranslation)
			{
				translation.put(entry.getNodeValue("/text"), entry.getNodeValue("/translation"));
			}
			((UIComponent<?>)pLauncher).setTranslation(translation);
		}
		String sUserName = pLauncher.getParameter("Application.Login.username");
		if (sUserName != null)
		{
			login.setUserName(sUserName);
			login.setPassword(pLauncher.getParameter("Application.Login.password"));
			doLogin(null);
		}
	}

	private ApplicationZone getZone() throws Exception
	{
		return Configuration.getApplicationZone(sApplicationName);
	}

	public String getName()
	{
		return sApplicationName;
	}

	public ILogin getLogin()
	{
		return login;
	}

	@Override
	public jvx.rad.application.genui.UILauncher getLauncher()
	{
		return (jvx.rad.application.genui.UILauncher)super.getLauncher();
	}

	/** Gets the manager that shows the work screens (launcher parameter Application.workScreenManager). */
	public InternalFrameWorkScreenManager getWorkScreenManager()
	{
		return workScreenManager;
	}

	/** Gets the title of a work screen: the text of its menu item, else its class name. */
	public String getTitle(IWorkScreen pScreen)
	{
		for (jvx.rad.ui.menu.IMenuItem item : menu.getMenuItems())
		{
			if (pScreen.getClass().getName().equals(item.getActionCommand()))
			{
				return translate(item.getText());
			}
		}
		return pScreen.getClass().getSimpleName();
	}

	/** Whether the login must change the password first: a one-time password has to be changed. */
	public boolean isForceChangePassword()
	{
		return login.getMode() == ILogin.LoginMode.ChangeOneTimePassword;
	}

	public Menu getMenu()
	{
		return menu;
	}

	/** Signs in with the login values; a refused sign-in stays at the login with its error. */
	public void doLogin(UIActionEvent pEvent) throws Throwable
	{
		if (login.getMode() == ILogin.LoginMode.LostPassword)
		{
			// the request for a new password is taken; the stand-in sends no mail
			login.setMode(ILogin.LoginMode.Manual);
			return;
		}
		String sClass = getLauncher().getParameter("Application.connectionClass");
		MasterConnection con = new MasterConnection((IConnection)Class.forName(sClass != null ? sClass : DirectServerConnection.class.getName())
		                                                                .getDeclaredConstructor().newInstance());
		con.setProperty(AbstractConnection.PROP_APPLICATION, sApplicationName);
		con.setProperty(AbstractConnection.PROP_USERNAME, login.getUserName());
		con.setProperty(AbstractConnection.PROP_PASSWORD, login.getPassword());
		eventSetAdditionalConnectionProperties.dispatchEvent(this, con);
		try
		{
			con.open();
			if (login.getMode() == ILogin.LoginMode.ChangePassword && login.getNewPassword() != null)
			{
				AbstractSecurityManager.changePassword(getZone(), login.getUserName(), login.getPassword(), login.getNewPassword());
			}
		}
		catch (Throwable th)
		{
			login.setError(th.getMessage());
			return;
		}
		setConnection(con);
		login.setError(null);
		doChangePasswordDone(pEvent);
		eventAfterLogin().dispatchEvent(this);
	}

	/** Changes the password of the signed-in user; a refusal is thrown (the caller shows it, the login keeps no error). */
	public boolean changePassword(String pOldPassword, String pNewPassword) throws Throwable
	{
		if (!isConnected())
		{
			throw new SecurityException("No user is signed in!");
		}
		AbstractSecurityManager.changePassword(getZone(), getConnection().getUserName(), pOldPassword, pNewPassword);
		return true;
	}

	public void doChangePasswordDone(UIActionEvent pEvent)
	{
		login.setPassword(null);
		login.setNewPassword(null);
		login.setMode(ILogin.LoginMode.Manual);
	}

	public void doCancelLogin(UIActionEvent pEvent)
	{
		doChangePasswordDone(pEvent);
		login.setError(null);
	}

	public void doResetLogin(UIActionEvent pEvent)
	{
		login.setConfirmationCode(null);
		login.setMode(ILogin.LoginMode.Manual);
	}

	public void doLostPassword(UIActionEvent pEvent)
	{
		login.setMode(ILogin.LoginMode.LostPassword);
	}

	public void doHideLostPassword(UIActionEvent pEvent)
	{
		login.setMode(ILogin.LoginMode.Manual);
	}

	public void doHideChangePassword(UIActionEvent pEvent)
	{
		doCancelLogin(pEvent);
	}

	public void doHideLogin(UIActionEvent pEvent)
	{
		doChangePasswordDone(pEvent);
	}

	/** Closes the work screens and contents and signs out. */
	public void doLogout(UIActionEvent pEvent) throws Throwable
	{
		bLoggingOut = true;
		try
		{
			doCloseAllContainers(pEvent);
			for (IContent content : getContents())
			{
				close(content, true);
			}
			if (getConnection() != null)
			{
				getConnection().close();
				setConnection(null);
			}
			eventAfterLogout().dispatchEvent(this);
		}
		finally
		{
			bLoggingOut = false;
		}
	}

	/** Shows the application name and version as message. */
	public void doAbout(UIActionEvent pEvent) throws Throwable
	{
		String sVersion = getLauncher().getParameter("Application.version");
		showMessage(null, 0, 0, sApplicationName + (sVersion != null ? " " + sVersion : ""), null, null);
	}

	/** Shows a message as content in the application panel. */
	public IContent showMessage(IComponent pOpener, int pIconType, int pButtonType, String pMessage, String pOkAction, String pCancelAction)
	{
		Message message = new Message(pMessage);
		liContents.add(message);
		add(message);
		return message;
	}

	static
	{
		// an error raised while a launcher handles its client (its factory is the thread's) goes to its application
		ExceptionHandler.addExceptionListener(pThrowable ->
		{
			IFactory factory = UIFactoryManager.getFactory();
			WebLauncher launcher = factory instanceof WebFactory ? ((WebFactory)factory).getLauncher() : null;

			if (launcher != null && launcher.getApplication() instanceof ProjX)
			{
				((ProjX)launcher.getApplication()).handleException(pThrowable);
			}
			else
			{
				pThrowable.printStackTrace();
			}
		});
	}

	/** Shows an error of a call. */
	public void callError(CallErrorEvent pEvent)
	{
		handleException(pEvent.getCause());
	}

	/** Shows an error in the error content. */
	public void handleException(Throwable pThrowable)
	{
		if (error == null)
		{
			error = new Error();
			error.setDetailsVisible(isShowErrorDetails());
			liContents.add(error);
			add(error);
		}
		error.addError(pThrowable);
	}

	public Error getError()
	{
		return error;
	}

	public boolean isShowErrorDetails()
	{
		return Boolean.parseBoolean(getLauncher().getParameter("Application.showErrorDetails"));
	}

	public IContent[] getContents()
	{
		return liContents.toArray(new IContent[liContents.size()]);
	}

	public void close(IComponent pComponent) throws Throwable
	{
		close(pComponent, false);
	}

	/** Closes a content or work screen; a work screen with unsaved changes stays open and asks, unless pForce. */
	public void close(IComponent pComponent, boolean pForce) throws Throwable
	{
		if (!pForce && pComponent instanceof DataSourceWorkScreen && ((DataSourceWorkScreen)pComponent).isSomethingChanged())
		{
			showMessage(pComponent, 0, 0, "Save or discard the changes before closing!", null, null);
			return;
		}
		if (pComponent == error)
		{
			error = null;
		}
		boolean bContent = liContents.remove(pComponent);
		if (bContent && pComponent.getParent() == this)
		{
			remove(pComponent);
		}
		if (bContent && pComponent instanceof Content)
		{
			((Content)pComponent).notifyDestroy();
		}
		if (getWorkScreenList().remove(pComponent))
		{
			workScreenManager.destroyContainer(mpContainers.remove(pComponent));
			eventAfterCloseWorkScreen.dispatchEvent(new WorkScreenEvent((IWorkScreen)pComponent));
		}
	}

	/** Closes all work screens; an error of a screen goes to the ExceptionHandler. */
	public void doCloseAllContainers(UIActionEvent pEvent)
	{
		for (IWorkScreen screen : getWorkScreens())
		{
			try
			{
				close(screen, true);
			}
			catch (Throwable th)
			{
				jvx.rad.util.ExceptionHandler.show(th);
			}
		}
	}

	/**
	 * Opens a work screen (a DataSourceWorkScreen class) with its parameters in an internal frame that comes to the
	 * front; a screen of that class that is open already only gets the parameters and comes to the front.
	 */
	public IWorkScreen openWorkScreen(String pClassName) throws Throwable
	{
		return openWorkScreen(pClassName, null);
	}

	public IWorkScreen openWorkScreen(String pClassName, Map<String, Object> pParameters) throws Throwable
	{
		if (!isConnected())
		{
			throw new SecurityException("No user is signed in!");
		}
		IWorkScreen screen = getWorkScreenList().stream().filter(ws -> ws.getClass().getName().equals(pClassName)).findFirst().orElse(null);
		boolean bNew = screen == null;
		if (bNew)
		{
			screen = (IWorkScreen)Class.forName(pClassName).getConstructor(IApplication.class).newInstance(this);
		}
		if (pParameters != null)
		{
			for (Map.Entry<String, Object> entry : pParameters.entrySet())
			{
				screen.setParameter(entry.getKey(), entry.getValue());
			}
		}
		if (bNew)
		{
			IContainer container = workScreenManager.createContainer(screen, screen.isModal() ? Modality.Modal : Modality.None);
			workScreenManager.setTitle(container, getTitle(screen));
			workScreenManager.doConfigureContainer(this, container, screen);
			mpContainers.put(screen, container);
			getWorkScreenList().add(screen);
			setAutoCommit(screen);
			eventAfterOpenWorkScreen.dispatchEvent(new WorkScreenEvent(screen));
		}
		workScreenManager.activate(mpContainers.get(screen));
		return screen;
	}

	public void save() throws Throwable
	{
		for (IWorkScreen screen : getWorkScreens())
		{
			((DataSourceWorkScreen)screen).save();
		}
	}

	public void reload() throws Throwable
	{
		for (IWorkScreen screen : getWorkScreens())
		{
			((DataSourceWorkScreen)screen).reload();
		}
	}

	public void rollback() throws Throwable
	{
		for (IWorkScreen screen : getWorkScreens())
		{
			((DataSourceWorkScreen)screen).rollback();
		}
	}

	/** Auto commit saves a changed row when another one is selected; else only save does. */
	public void setAutoCommit(boolean pAutoCommit)
	{
		bAutoCommit = Boolean.valueOf(pAutoCommit);
		for (IWorkScreen screen : getWorkScreens())
		{
			setAutoCommit(screen);
		}
	}

	private void setAutoCommit(IWorkScreen pScreen)
	{
		for (IDataBook book : bAutoCommit == null ? new IDataBook[0] : ((DataSourceWorkScreen)pScreen).getDataSource().getDataBooks())
		{
			book.setWritebackIsolationLevel(bAutoCommit.booleanValue() ? IDataBook.WriteBackIsolationLevel.DATA_ROWS : IDataBook.WriteBackIsolationLevel.DATASOURCE);
		}
	}

	/** Gets the desktop: the frames of the work screens are in the application panel itself. */
	public IContainer getDesktopPane()
	{
		return this;
	}

	/** Gets the container that shows a work screen or content: its parent. */
	public IContainer getContainer(IComponent pComponent)
	{
		return pComponent.getParent();
	}

	/** The users of the example config have no roles. */
	public String[] getRoles()
	{
		return new String[0];
	}

	/** Gets the dynamic content of that name (ServiceLoader of IDynamicContent) in the session of the user. */
	public Object getDynamicContent(String pName)
	{
		for (IDynamicContent content : ServiceLoader.load(IDynamicContent.class))
		{
			if (content.getContentName().equals(pName) && isConnected())
			{
				SessionContext ctxt = new SessionContext(Server.getInstance().getSessionManager().getSession(getConnection().getConnectionId()));
				try
				{
					return content.getDynamicContent();
				}
				finally
				{
					ctxt.release();
				}
			}
		}
		return null;
	}

	public boolean isAutomaticAuthenticated()
	{
		return false;
	}

	public EventHandler<Object> eventAfterOpenWorkScreen()
	{
		return eventAfterOpenWorkScreen;
	}

	public EventHandler<Object> eventAfterCloseWorkScreen()
	{
		return eventAfterCloseWorkScreen;
	}

	public EventHandler<ISetAdditionalConnectionPropertiesListener> eventSetAdditionalConnectionProperties()
	{
		return eventSetAdditionalConnectionProperties;
	}

	public boolean isLoggingOut()
	{
		return bLoggingOut;
	}

	public boolean isDestroyed()
	{
		return bDestroyed;
	}

	/** The stand-in always signs in on the calling thread. */
	public void setUseLoginThread(boolean pUseLoginThread)
	{
	}

	public void setLanguage(String pLanguage)
	{
		getLauncher().setParameter("Application.language", pLanguage);
	}

	public void setTimeZoneId(String pTimeZoneId)
	{
		getLauncher().setParameter("Application.timeZone", pTimeZoneId);
	}

	/** The login values, held by a panel that is shown while nobody is signed in. */
	private static final class Login extends UIPanel implements ILogin
	{
		private String sUserName;
		private String sPassword;
		private String sNewPassword;
		private String sError;
		private String sConfirmationCode;
		private LoginMode mode = LoginMode.Manual;

		public void setUserName(String pUserName)
		{
			sUserName = pUserName;
		}

		public String getUserName()
		{
			return sUserName;
		}

		public void setPassword(String pPassword)
		{
			sPassword = pPassword;
		}

		public String getPassword()
		{
			return sPassword;
		}

		public void setNewPassword(String pNewPassword)
		{
			sNewPassword = pNewPassword;
		}

		public String getNewPassword()
		{
			return sNewPassword;
		}

		public void setError(String pError)
		{
			sError = pError;
		}

		public String getError()
		{
			return sError;
		}

		public void setMode(LoginMode pMode)
		{
			mode = pMode;
		}

		public LoginMode getMode()
		{
			return mode;
		}

		public void setConfirmationCode(String pCode)
		{
			sConfirmationCode = pCode;
		}

		public String getConfirmationCode()
		{
			return sConfirmationCode;
		}

		/** No multi-factor confirmation in the stand-in. */
		public long getTimeout()
		{
			return 0;
		}
	}
}
