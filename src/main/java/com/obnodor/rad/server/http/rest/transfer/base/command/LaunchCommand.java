/*
 * Handles a launch request by building the parameter table for a JVx client application, creating
 * a MobileLauncher for it and registering that launcher with the command router. The constructor
 * rejects clients whose declared server version does not fit 4.1.0. updateUI resolves the
 * application name, chooses the main class and config resource from the mobile config by
 * technology and device mode, and merges parameters from the servlet request, the context, the
 * config, the device data, the authenticators and custom_ entries. addResponse then puts the
 * metadata from createMetaData first in the response. The nested ApplicationSetup is always
 * installed as the setup class: it runs the configured setup, turns off the ProjX login thread and
 * attaches a SessionExpiredListener, which reports an expired server session to the application.
 */
package com.obnodor.rad.server.http.rest.transfer.base.command;

import com.obnodor.apps.auth.AutoLoginAuthenticator;
import com.obnodor.apps.auth.UserPwdAuthenticator;
import com.obnodor.apps.projx.ProjX;
import com.obnodor.apps.projx.event.type.app.ISetAdditionalConnectionPropertiesListener;
import com.obnodor.rad.server.DirectServerConnection;
import com.obnodor.rad.server.Server;
import com.obnodor.rad.server.config.Configuration;
import com.obnodor.rad.server.http.rest.AbstractCommandRouter;
import com.obnodor.rad.server.http.rest.IPushTokenHandler;
import com.obnodor.rad.server.http.rest.IncompatibleVersionException;
import com.obnodor.rad.server.http.rest.MobileLauncher;
import com.obnodor.rad.server.http.rest.Util;
import com.obnodor.rad.server.http.rest.bean.request.ApplicationRequest;
import com.obnodor.rad.server.http.rest.bean.request.api.StartupRequest;
import com.obnodor.rad.server.http.rest.bean.response.ApplicationResponse;
import com.obnodor.rad.server.http.rest.bean.response.api.ApplicationMetaData;
import com.obnodor.rad.server.http.rest.event.ApplicationEvent;
import com.obnodor.rad.server.http.rest.event.IResourcePhaseController;
import com.obnodor.rad.server.http.rest.event.LaunchParameterEvent;
import com.obnodor.rad.server.http.rest.transfer.base.command.util.ApplicationHelper;
import com.obnodor.rad.server.http.rest.transfer.base.command.util.DeviceHelper;
import com.obnodor.rad.ui.web.impl.WebContext;
import com.obnodor.rad.ui.web.impl.WebFactory;
import com.obnodor.util.Reflective;
import com.obnodor.util.Version;
import com.obnodor.util.log.LoggerFactory;
import com.obnodor.util.type.CommonUtil;
import com.obnodor.util.type.ResourceUtil;
import com.obnodor.util.type.StringUtil;
import com.obnodor.util.xml.XmlNode;
import com.obnodor.util.xml.XmlWorker;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import jvx.rad.application.IApplication;
import jvx.rad.application.ILauncher;
import jvx.rad.application.genui.IApplicationSetup;
import jvx.rad.application.genui.RemoteApplication;
import jvx.rad.application.genui.event.type.application.IAfterLoginApplicationListener;
import jvx.rad.application.genui.event.type.application.IAfterLogoutApplicationListener;
import jvx.rad.remote.AbstractConnection;
import jvx.rad.remote.MasterConnection;
import jvx.rad.remote.SessionExpiredException;
import jvx.rad.remote.event.CallErrorEvent;
import jvx.rad.server.ISession;
import jvx.rad.server.event.ISessionListener;

import org.restlet.data.Parameter;
import org.restlet.data.Status;
import org.restlet.ext.servlet.ServletUtils;
import org.restlet.util.Series;

/**
 * The <code>LaunchCommand</code> initializes or reinitializes the JVx client application.
 */
public class LaunchCommand extends AbstractCommand
{

	/**
	 * The supported server version for UI.
	 */
	private static Version verServer = Version.parse("4.1.0");

	/**
	 * The name of the map implementation parameter for which library to use.
	 */
	public static final String PARAM_MAPIMPL = "mapImpl";
	
	/**
	 * Original application setup.
	 */
	private static final String PARAM_SETUP_CLASS_ORIGINAL = "Application.setup.classname.original";

	// ****************************************************************************
	// Instance variables
	// ****************************************************************************

	/**
	 * The startup information to start the JVx <code>Application</code>.
	 */
	private StartupRequest suRequest;

	// ****************************************************************************
	// Constructors
	// ****************************************************************************

	/**
	 * Creates a new instance of <code>LaunchCommand</code>.
	 * 
	 * @param pRouter the command router.
	 * @param pRequest the arguments or parameters of the command.
	 */
	public LaunchCommand(AbstractCommandRouter pRouter, ApplicationRequest pRequest)
	{
		super(pRouter, pRequest);

		// The generic request is viewed as a StartupRequest; every later step reads startup data
		// through suRequest.
		suRequest = pRequest.cast(StartupRequest.class);

		String sSupportedServerVersion = suRequest.getServerVersion();
		
		// The check runs only when the client sends a version, so a client that sends none is
		// accepted.
		if (sSupportedServerVersion != null)
		{
			Version vSupported = Version.parse(sSupportedServerVersion);
			
			// The client version must have the same major number as 4.1.0 and must not be higher
			// at minor level. For example, "4.0.5" passes, "4.2.0" fails on the minor level,
			// "5.0.0" fails on the major level, and an unparsable string fails isValid.
			if (!vSupported.isValid() || vSupported.compareTo(verServer, Version.Level.Major) != 0 || 
				vSupported.compareTo(verServer, Version.Level.Minor) > 0)
			{
				throw new IncompatibleVersionException("UI is incompatible with server [" + sSupportedServerVersion + " ! " + "4.1.0" + "]");
			}
		}
	}

	// ****************************************************************************
	// Overwritten methods
	// ****************************************************************************

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void updateUI() throws Exception
	{
		AbstractCommandRouter router = getCommandRouter();
		String sDevMode = suRequest.getDeviceMode();

		//get config and technology information
		String sApplicationName = getApplicationName(suRequest);

		// The name is resolved in this order: the request, then the application's default name,
		// then the only visible configured application, and only in the two desktop modes.
		if (sApplicationName == null)
		{
			sApplicationName = getCommandRouter().getApplication().getDefaultApplicationName();
			
			if (!StringUtil.isEmpty(sApplicationName))
			{
				suRequest.setApplicationName(sApplicationName);
			}
			else
			{
				sApplicationName = null;
				
				if ("desktop".equals(sDevMode) || "mobileDesktop".equals(sDevMode))
				{
					List<String> liApps = Configuration.listApplicationNames(Configuration.ApplicationListOption.Visible);
					
					// An application is chosen only when exactly one is visible. With zero or
					// several visible applications the name stays null and the request fails
					// below.
					if (liApps.size() == 1)
					{
						sApplicationName = liApps.get(0);
						suRequest.setApplicationName(sApplicationName);
					}
				}
			}
			
			// Without a name no launcher is created, and the client gets a 400 status.
			if (sApplicationName == null)
			{
				error("Application name is missing!");
				router.setStatus(Status.CLIENT_ERROR_BAD_REQUEST);
				return;
			}
		}

		String sTechnology = suRequest.getTechnology();

		// The mobile config supplies main and config at up to three levels: global, per technology
		// and per technology plus device mode. Each more specific value that is not null replaces
		// the general one.
		XmlNode ndConfig = Util.getMobileConfig(suRequest);

		//mobile.config
		String sMain = ndConfig.getNodeValue("/main");
		String sConfig = ndConfig.getNodeValue("/config");

		//platform specific config
		if (sTechnology != null)
		{
			String sTempMain = ndConfig.getNodeValue("/" + sTechnology + "/main");
			String sTempConfig = ndConfig.getNodeValue("/" + sTechnology + "/config");
	
			sMain = sTempMain != null ? sTempMain : sMain;
			sConfig = sTempConfig != null ? sTempConfig : sConfig;

			//platform and device mode specific config
			if (sDevMode != null)
			{
				sTempMain = ndConfig.getNodeValue("/" + sTechnology + "/" + sDevMode + "/main");
				sTempConfig = ndConfig.getNodeValue("/" + sTechnology + "/" + sDevMode + "/config");
			}
			
			// When sDevMode is null, the temporaries still hold the technology values, so
			// repeating this assignment has no effect.
			sMain = sTempMain != null ? sTempMain : sMain;
			sConfig = sTempConfig != null ? sTempConfig : sConfig;
		}

		//fallback for Projx
		if ((sMain == null) || (sMain.trim().length() == 0))
		{
			// When no level names a main class, ProjX is used.
			sMain = ProjX.class.getName();
		}

		// Sources are merged with containsKey checks, so earlier sources win: servlet request
		// parameters, then context parameters, then config parameters, then custom_ entries. The
		// fixed Application.* keys set later are written with plain put and override all of these.
		Hashtable<String, String> htParams = new Hashtable<String, String>();

		//add request parameters
		HttpServletRequest servlet = ServletUtils.getRequest(router.getRequest());

		// A remote user is present only when the servlet container has authenticated the caller.
		String sUser = servlet.getRemoteUser();
		if (sUser != null)
		{
			htParams.put("remoteuser", sUser);
		}
		
		htParams.put("remoteaddr", servlet.getRemoteAddr());
		htParams.put("remotehost", servlet.getRemoteHost());

		//check if parameters where submitted
		Enumeration en = servlet.getParameterNames();			

		while (en.hasMoreElements())
		{
			String sName = (String)en.nextElement();

			String sValues[] = servlet.getParameterValues(sName);
			if (sValues != null && sValues.length > 0)
			{
				// For a parameter that has several values the last one wins: "?a=1&a=2" gives "a"
				// = "2".
				htParams.put(sName, sValues[sValues.length - 1]);
			}
			else
			{
				// A parameter with no values is kept with an empty string.
				htParams.put(sName, "");
			}
		}
		
		String sBaseUrl = suRequest.getBaseUrl();
		if (!StringUtil.isEmpty(sBaseUrl))
		{
			htParams.put("Mobile.baseUrl", sBaseUrl);
		}
		
		// The request URL comes from the request URI, then the base URL, then the servlet's own
		// URL. Only an explicit request URI is also stored as Application.requestURL.
		String sRequestURL = suRequest.getRequestUri();
		
		if (StringUtil.isEmpty(sRequestURL))
		{
			sRequestURL = sBaseUrl;
			
			if (StringUtil.isEmpty(sRequestURL))
			{
				sRequestURL = servlet.getRequestURL().toString();
			}
		}
		else
		{
			htParams.put("Application.requestURL", sRequestURL);
		}
		
		int iServicePos = sRequestURL.indexOf("/services/");
		
		// Server base example: "/app/services/mobile/api" gives "/app". Without a "/services/"
		// segment only the query is cut, so "/app/launch?x=1" gives "/app/launch".
		if (iServicePos >= 0)
		{
			htParams.put("Application.serverbase", sRequestURL.substring(0, iServicePos));
		}
		else
		{
			//cut request parameter, if present
			int pos = sRequestURL.indexOf('?');
			
			if (pos >= 0)
			{
				sRequestURL = sRequestURL.substring(0, pos);
			}
			
			htParams.put("Application.serverbase", sRequestURL);
		}

		//from context
		Series<Parameter> serParam = router.getContext().getParameters();

		for (String name : serParam.getNames())
		{
			// Context parameters "application.foo" become "foo", because the 12-character prefix
			// is removed. They are added only when the request did not already set that key.
			if (name.startsWith("application."))
			{
				String sParamName = name.substring(12);

				if (!htParams.containsKey(sParamName))
				{
					htParams.put(sParamName, serParam.getFirstValue(name));
				}
			}			
		}

		// The three config levels are collected first, so a more specific level overwrites a
		// general one here. They are then merged only for keys that the request and context did
		// not set.
		Hashtable<String, String> htAdditionalParams = new Hashtable<String, String>();

		//mobile.config
		applyParameters(htAdditionalParams, ndConfig.getNode("/parameters"));

		//platform specific config
		if (sTechnology != null)
		{
			applyParameters(htAdditionalParams, ndConfig.getNode("/" + sTechnology + "/parameters"));

			//platform and device mode specific config
			if (sDevMode != null)
			{
				applyParameters(htAdditionalParams, ndConfig.getNode("/" + sTechnology + "/" + sDevMode + "/parameters"));
			}
		}

		for (Map.Entry<String, String> entry : htAdditionalParams.entrySet())
		{
			String sKey = entry.getKey();
			
			if (!htParams.containsKey(sKey))
			{
				htParams.put(sKey, entry.getValue());
			}
		}

		// The config resource is loaded with the thread context class loader. loadXml throws when
		// sConfig is null or the resource is missing, which aborts the launch.
		HashMap<String, String> hmpConfig = LaunchCommand.loadXml(Thread.currentThread().getContextClassLoader(), sConfig);

		String sOldApplicationSetup = hmpConfig.get("Application.setup.classname");
		
		// The configured setup class is kept under a separate key, because the next lines replace
		// it with ApplicationSetup, which runs it later.
		if (!StringUtil.isEmpty(sOldApplicationSetup))
		{
			htParams.put(LaunchCommand.PARAM_SETUP_CLASS_ORIGINAL, sOldApplicationSetup);
		}
		
		// The setup, the connection class and the alive, save and login keys are forced here and
		// overwrite any value from the merged sources.
		htParams.put("Application.setup.classname", ApplicationSetup.class.getName());
		htParams.put("Application.setup.classname", ApplicationSetup.class.getName());
		htParams.put("Application.connectionClass", DirectServerConnection.class.getName());
		htParams.put("Application.connection.alive", Boolean.FALSE.toString());		
		htParams.put("Application.InternalFrame.saveOnDeactivate.silent", Boolean.TRUE.toString());
		
		// Both timeouts default to "false" only when no earlier source gave a value.
		if (StringUtil.isEmpty(htParams.get("Application.connection.timeout")))
		{
			htParams.put("Application.connection.timeout", Boolean.FALSE.toString());
		}

		if (StringUtil.isEmpty(htParams.get("Application.subconnection.timeout")))
		{
			htParams.put("Application.subconnection.timeout", Boolean.FALSE.toString());
		}

		htParams.put("Application.Login.application", sApplicationName);
		
		if (!StringUtil.isEmpty(suRequest.getLanguageCode()))
		{
			htParams.put("Application.language", suRequest.getLanguageCode());
		}
			
		if (!StringUtil.isEmpty(suRequest.getTimeZoneCode()))
		{
			htParams.put("Application.timeZone", suRequest.getTimeZoneCode());
		}
		
		String sOSName = suRequest.getOSName();
		// An empty OS name is normalised to null, so the push token handler receives null rather
		// than "". The install id below gets the same treatment.
		if (!StringUtil.isEmpty(sOSName))
		{
			htParams.put("Mobile.OS.name", sOSName);
		}
		else
		{
			sOSName = null;
		}

		if (!StringUtil.isEmpty(suRequest.getOSVersion()))
		{
			htParams.put("Mobile.OS.version", suRequest.getOSVersion());
		}

		// The screen size is passed only when both dimensions are positive; a zero or negative
		// value in either drops both keys.
		if (suRequest.getScreenWidth() > 0 && suRequest.getScreenHeight() > 0)
		{
			htParams.put("Mobile.screen.width", "" + suRequest.getScreenWidth());
			htParams.put("Mobile.screen.height", "" + suRequest.getScreenHeight());
		}

		if (!StringUtil.isEmpty(suRequest.getDeviceId()))
		{
			htParams.put("Mobile.device.id", suRequest.getDeviceId());
		}

		String sInstallId = suRequest.getInstallId();
		
		if (!StringUtil.isEmpty(sInstallId))
		{
			htParams.put("Mobile.install.id", sInstallId);
		}
		else
		{
			sInstallId = null;
		}

		if (!StringUtil.isEmpty(suRequest.getDeviceType()))
		{
			htParams.put("Mobile.device.type", suRequest.getDeviceType());
		}

		if (!StringUtil.isEmpty(suRequest.getDeviceTypeModel()))
		{
			htParams.put("Mobile.device.type.model", suRequest.getDeviceTypeModel());
		}

		if (!StringUtil.isEmpty(suRequest.getAppVersion()))
		{
			htParams.put("Mobile.app.version", suRequest.getAppVersion());
		}

		if (!StringUtil.isEmpty(sTechnology))
		{
			htParams.put("Mobile.technology", sTechnology);
		}

		if (!StringUtil.isEmpty(sDevMode))
		{
			htParams.put("Mobile.device.mode", sDevMode);
		}
		
		String sAppMode = suRequest.getAppMode();
		
		if (!StringUtil.isEmpty(sAppMode))
		{
			// The app mode is stored in upper case, so "full" becomes "FULL".
			sAppMode = sAppMode.toUpperCase();
			htParams.put("Mobile.app.mode", sAppMode);
		}
		
		if (suRequest.isDarkModeSet()) // send dark mode to server, too
		{
			htParams.put("Mobile.darkMode", Boolean.TRUE.toString());
		}
		
		// send generic screen view to server
		htParams.put("Mobile.layout.generic", Boolean.toString(isGeneric()));
		
		if (isResponsive())
		{
			htParams.put("Application.responsive", "true");
		}

		List<XmlNode> liPropNodes = ndConfig.getNodes("/properties/property");
		
		if (liPropNodes != null)
		{
			for (XmlNode node : liPropNodes)
			{
				String sName = node.getNodeValue("/name");
				String sValue = node.getNodeValue("/value");
				
				if (sName != null)
				{
					// Each config property becomes "Mobile.property.<name>". A missing value is
					// stored as "", and a property without a name is skipped.
					htParams.put("Mobile.property.".concat(sName), sValue != null ? sValue : "");
				}
			}
		}
		
		//initialize authenticator with default value from config
		if (suRequest.getUserName() != null)
		{
			// UserPwdAuthenticator is put first unless the configured list already contains its
			// class name. A configured "x.Auth" becomes "<UserPwd class>,x.Auth", and a missing
			// entry becomes the UserPwd class alone.
			String sAuth = hmpConfig.get("Application.authenticator");

			if (sAuth == null)
			{
				sAuth = UserPwdAuthenticator.class.getName();
			}
			else
			{
				if (sAuth.indexOf(UserPwdAuthenticator.class.getName()) < 0)
				{
					sAuth = UserPwdAuthenticator.class.getName() + "," + sAuth;
				}
			}

			htParams.put("Application.authenticator", sAuth);
			htParams.put("Application.Login.username", suRequest.getUserName());
			if (suRequest.getPassword() != null)
			{
				htParams.put("Application.Login.password", suRequest.getPassword());
			}
		}

		//tell application that we use SaveAuthentication
		Hashtable<String, String> htRegistry = null;
		if (suRequest.getAuthenticationKey() != null)
		{
			// This starts again from the config value, not from the value set above. When both a
			// user name and a key are sent, the stored authenticator is the AutoLogin chain only.
			String sAuth = hmpConfig.get("Application.authenticator");

			if (sAuth == null)
			{
				sAuth = AutoLoginAuthenticator.class.getName();
			}
			else
			{
				if (sAuth.indexOf(AutoLoginAuthenticator.class.getName()) < 0)
				{
					sAuth = AutoLoginAuthenticator.class.getName() + "," + sAuth;
				}
			}
			htParams.put("Application.authenticator", sAuth);

			htRegistry = new Hashtable<String, String>();

			String sKey = suRequest.getAuthenticationKey();

			// The authentication key goes into the registry table that the launcher receives, not
			// into the parameters.
			htRegistry.put("login.key", sKey);
		}

		for (Map.Entry<String, Object> entry : suRequest.entrySet())			
		{
			String sKey = entry.getKey();

			// A request entry "custom_foo" becomes "foo", because the 7-character prefix is
			// removed. It is added only when no earlier source set that key, and null values are
			// skipped.
			if (sKey.startsWith("custom_"))
			{
				sKey = sKey.substring(7);

				if (!htParams.containsKey(sKey))										
				{
					Object oValue = entry.getValue();
					if (oValue != null)
					{
						htParams.put(sKey, oValue.toString());
					}
				}				
			}									
		}

		// This is a subclass hook; the default does nothing. It and the controller below get the
		// live table before the launcher is built, so they can still change what it receives.
		setAdditionalLauncherParameters(suRequest, htParams);
		
		notifyInitLauncher(suRequest, htParams);

		IPushTokenHandler handler = getCommandRouter().getApplication().getPushTokenHandler();
		// The debug flag is inverted: the handler receives true unless Mobile.client.debugMode is
		// "true".
		if (handler != null)
		{
			handler.init(sInstallId, sApplicationName, htParams.get("Mobile.client.push.token"), sOSName, htParams.get("Mobile.client.packageName"), 
						 !Boolean.parseBoolean(htParams.get("Mobile.client.debugMode")));
		}
		
		MobileLauncher launcher = createLauncher(suRequest, sMain, sConfig, htParams, htRegistry);

		WebFactory uifactory = (WebFactory)launcher.getFactory();
		
		configureFactory(uifactory);
		
		// The map settings are moved from the parameter table into factory properties. When the
		// key is absent, remove returns null.
		uifactory.setProperty("web.component.map.google", 
				              htParams.remove("web.component.map.google"));

		uifactory.setProperty("web.component.map.google.key", 
				              htParams.remove("web.component.map.google.key"));
		
		// mapImpl "google", in any case, forces the map flag to TRUE regardless of the value set
		// above.
		if ("google".equalsIgnoreCase(htParams.get(PARAM_MAPIMPL)))
		{
			uifactory.setProperty("web.component.map.google", Boolean.TRUE);
		}

		// The router returns the client id for the new launcher. It is stored in the request so
		// that createMetaData can report it.
		Object oClientId = router.setLauncher(launcher);
		router.setClientProperties(oClientId, getClientProperties());

		suRequest.setClientId(oClientId);
		
		if (isResponsive())
		{
			DeviceHelper.updateLauncher(launcher, suRequest);
		}
		
		// The title is the translated application name. It is set after launch because it needs
		// the created application.
		launcher.setParameter("Application.title.name", translate(launcher.getApplication().getName()));
		
		getCommandRouter().configure(WebContext.getCurrentInstance(), launcher);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void addResponse(List<ApplicationResponse> pResponse) throws Throwable
	{
		MobileLauncher launcher = getLauncher();
		
		// The metadata goes in at index 0, so the client receives it before any other response.
		pResponse.add(0, LaunchCommand.createMetaData(launcher));
		
		// destroy temporary applied custom language
		launcher.putObject("CUSTOM_LANGUAGE", null);
		
		DeviceHelper.addDeviceStatusResponse(launcher, pResponse);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public StartupRequest getRequest()
	{
		return suRequest;
	}
	
	// ****************************************************************************
	// Public methods
	// ****************************************************************************

	/**
	 * Returns the application name fetches the application name from request parameters. 
	 * 
	 * @return the application name
	 */
	public String getApplicationName()
	{
		return getApplicationName(suRequest);
	}

	// ****************************************************************************
	// Protected methods
	// ****************************************************************************

	/**
	 * Creates the used {@link MobileLauncher}.
	 * 
	 * @param pRequest the startup request
	 * @param pApplicationClassName the application class name
	 * @param pResourceName the resource name
	 * @param pParams the application parameters
	 * @param pRegistry the registry values to set to login properties
	 * @return new {@link MobileLauncher}.
	 */
	protected MobileLauncher createLauncher(StartupRequest pRequest, String pApplicationClassName, String pResourceName, Hashtable<String, String> pParams, Hashtable<String, String> pRegistry)
	{
		// An anonymous subclass wraps application creation so that the controller is notified and
		// mobile data is passed to connections.
		MobileLauncher launcher = new MobileLauncher(pRequest, pApplicationClassName, pResourceName, pParams, pRegistry)
		{
			@Override
			protected IApplication createApplication(ILauncher pLauncher, ClassLoader pClassLoader, 
													 String pClassName) throws Throwable
			{
				IApplication app = super.createApplication(pLauncher, pClassLoader, pClassName);

				notifyCreateApplication(suRequest, app);
				
				// This snapshot is built once per created application. The listener below captures
				// it, so later changes to pParams do not reach it.
				final Hashtable<String, String> htMobileParams = new Hashtable<String, String>();

				if (pParams != null)
				{
					for (Map.Entry<String, String> entry : pParams.entrySet())
					{
						String sKey = entry.getKey();
						
						// All Mobile.client.* keys are copied, plus the fixed device keys below
						// when present.
						if (sKey.startsWith("Mobile.client."))
						{
							htMobileParams.put(sKey, entry.getValue());
						}
					}

					String[] sProperties = new String[] 
										   {
										       "Mobile.OS.name", "Mobile.OS.version",
										       "Mobile.device.id", "Mobile.device.type",
										       "Mobile.device.type.model", "Mobile.app.version",
										       "Mobile.technology", "Mobile.device.mode",
										       "Mobile.install.id", "Mobile.baseUrl"
										   };
					
					for (String sPropName : sProperties)
					{
						if (pParams.containsKey(sPropName))
						{
							htMobileParams.put(sPropName, pParams.get(sPropName));
						}
					}
				}

				// Only ProjX applications offer the connection-property event. Other application
				// types get no mobile properties on their connections.
				if (app instanceof ProjX)
				{
					((ProjX)app).eventSetAdditionalConnectionProperties().addListener(
						new ISetAdditionalConnectionPropertiesListener()
						{

							/**
							 * {@inheritDoc}
							 */
							public void setAdditionalConnectionProperties(ProjX pProjX, AbstractConnection pConnection) throws Throwable
							{
								if (!htMobileParams.isEmpty())
								{
									for (Map.Entry<String, String> entry : htMobileParams.entrySet())
									{
										String sKey = entry.getKey();
										
										// Existing connection properties win; a mobile value fills
										// only a key that is still unset.
										if (pConnection.getProperty(sKey) == null)
										{
											pConnection.setProperty(sKey, entry.getValue());
										}
									}
								}
							}
						}
					);
				}
				
				return app;
			}
		};
		
		// Deep analysis follows the generic screen view setting.
		launcher.setDeepAnalyzation(isGeneric());
		
		return launcher;
	}

	/**
	 * Configures the WebComponentFactory.
	 * 
	 * @param pFactory the web component factory
	 */
	protected void configureFactory(WebFactory pFactory)
	{
	}

	/**
	 * Returns the application name fetches the application name from request parameters. 
	 * 
	 * @param pRequest the startup request
	 * @return the application name
	 */
	private String getApplicationName(StartupRequest pRequest)
	{
		return pRequest.getApplicationName();
	}

	/**
	 * Sets additional launch parameter into the given hashtable.
	 * 
	 * @param pRequest the startup request
	 * @param pParams the launcher parameters
	 */
	protected void setAdditionalLauncherParameters(StartupRequest pRequest, Hashtable<String, String> pParams)
	{
	}

	/**
	 * Notify the {@link IResourcePhaseController} if the launcher is initialized.
	 * 
	 * @param pRequest the startup request
	 * @param pParams the launcher parameters
	 */
	protected void notifyInitLauncher(StartupRequest pRequest, Hashtable<String, String> pParams)
	{
		// Nothing is sent when the application has no resource phase controller.
		IResourcePhaseController ctrl = getCommandRouter().getApplication().getResourcePhaseController();
		if (ctrl != null)
		{
			ctrl.resourcePhaseChanged(new LaunchParameterEvent(7, pRequest, this, pParams));
		}
	}
	
	/**
	 * Notify the {@link IResourcePhaseController} if the application was created.
	 * 
	 * @param pRequest the startup request
	 * @param pApplication the application
	 */
	protected void notifyCreateApplication(StartupRequest pRequest, IApplication pApplication)
	{
		// This is called from the launcher's createApplication right after the application exists,
		// before the connection listener is attached.
		IResourcePhaseController ctrl = getCommandRouter().getApplication().getResourcePhaseController();
		if (ctrl != null)
		{
			ctrl.resourcePhaseChanged(new ApplicationEvent(9, pRequest, pApplication));
		}
	}

	// ****************************************************************************
	// Private methods
	// ****************************************************************************
	
	/**
	 * Load from XML.
	 * 
	 * @param pLoader the classloader
	 * @param pConfig the configuration name
	 * @return the parameters map
	 * @throws Exception if an error occurred while parsing configuration
	 */
	private static HashMap<String, String> loadXml(ClassLoader pLoader, String pConfig) throws Exception
	{
		// A null config name or a missing resource is a hard failure with a RuntimeException.
		if (pConfig == null)
		{
			throw new RuntimeException("Missing configuration definition!");
		}
	
		XmlNode xmnAppConfig = null;
	
		InputStream isConfig = ResourceUtil.getResourceAsStream(pLoader, pConfig);
	
		if (isConfig == null)
		{
			throw new RuntimeException("Configuration '" + pConfig + "' was not found!");
		}
		
		HashMap<String, String> hmpConfig = new HashMap<String, String>();
	
		try 
		{
			XmlWorker xmw = new XmlWorker();
	
			xmnAppConfig = xmw.read(isConfig);
	
			// Only direct children of /application are read, each as name to value. A repeated
			// element name keeps its last value.
			List<XmlNode> liNodes = xmnAppConfig.getNode("/application").getNodes();
	
		    for (XmlNode xmnSub : liNodes) 
			{
		        hmpConfig.put(xmnSub.getName(), xmnSub.getValue());
		    }
		}
		finally
		{
			// The stream is closed even when parsing fails; a failure on close is ignored so that
			// it cannot hide the parse error.
			if (isConfig != null)
			{
				try
				{
					isConfig.close();
				}
				catch (IOException e)
				{
					//ignore
				}
			}
		}
		
		return hmpConfig;
	}

	/**
	 * Apply the parameter to the parameter map.
	 * 
	 * @param pParameter the parameters
	 * @param pNode the parameter node
	 */
	private void applyParameters(Map<String, String> pParameter, XmlNode pNode)
	{
		// A null node adds nothing, so a level missing from the config is a no-op.
		if (pNode != null)
		{
			for (XmlNode nd : pNode.getNodes())
			{
				String sParamName = nd.getName();
				
				//ignore comment nodes
				if (!"comment".equals(sParamName))
				{
					// A node with a null value is stored as "", so the key exists and blocks
					// lower-precedence sources.
					pParameter.put(sParamName, CommonUtil.nvl(nd.getValue(), ""));
				}
			}
		}
	}

	/**
	 * Creates an instance of {@link ApplicationMetaData}.
	 * 
	 * @param pLauncher the application launcher
	 * @return new instance of {@link ApplicationMetaData}
	 */
	public static ApplicationMetaData createMetaData(MobileLauncher pLauncher)
	{
		// All values are read back from the launcher parameters, so the result reflects what the
		// launch actually stored, including the forced and merged keys.
		StartupRequest sr = pLauncher.getStartupRequest();
		
		String sVersion = pLauncher.getParameter("Application.version");

		ApplicationMetaData appMetaData = new ApplicationMetaData();
		appMetaData.setServerVersion("4.1.0");
		appMetaData.setClientId(sr.getClientId());
		appMetaData.setApplicationName(sr.getApplicationName());
		// The version falls back to "0.1" when Application.version is empty.
		appMetaData.setVersion(StringUtil.isEmpty(sVersion) ? "0.1" : sVersion);

		appMetaData.setLostPasswordEnabled(
				Boolean.parseBoolean(pLauncher.getParameter("Application.Login.lostPassword")));
		
		String sUrl = pLauncher.getParameter("Company.url");
		
		if (!StringUtil.isEmpty(sUrl))
		{
			appMetaData.setCompanyUrl(sUrl);
		}

		//check for auto login via cookie
		String sAuth = pLauncher.getParameter("Application.authenticator");
		
		// Remember-me is offered when the authenticator chain contains AutoLoginAuthenticator or
		// either login flag is "true".
		if (((sAuth != null) && (sAuth.indexOf(AutoLoginAuthenticator.class.getName()) >= 0)) 
			|| Boolean.parseBoolean(pLauncher.getParameter("Application.Login.autologin"))
			|| Boolean.parseBoolean(pLauncher.getParameter("Application.Login.saveAuthentication")))
		{
			appMetaData.setRememberMeEnabled(true);
		}

		String sPreserve = pLauncher.getParameter("Mobile.preserveOnReload");
		
		// Optional flags are set only when non-empty, so otherwise the metadata keeps its own
		// default.
		if (!StringUtil.isEmpty(sPreserve))
		{
			appMetaData.setPreserveOnReload(Boolean.parseBoolean(sPreserve));
		}

		String sAppLayout = pLauncher.getParameter("Mobile.layout");
		
		if (!StringUtil.isEmpty(sAppLayout))
		{
			appMetaData.setApplicationLayout(sAppLayout);
		}

		String sAppTheme = pLauncher.getParameter("Mobile.theme");
		
		if (!StringUtil.isEmpty(sAppTheme))
		{
			appMetaData.setApplicationTheme(sAppTheme);
		}

		String sColorScheme = pLauncher.getParameter("Mobile.colorScheme");
		
		if (!StringUtil.isEmpty(sColorScheme))
		{
			appMetaData.setApplicationColorScheme(sColorScheme);
		}

		String sAliveInterval = pLauncher.getParameter("Mobile.aliveInterval");
		
		if (!StringUtil.isEmpty(sAliveInterval))
		{
			try
			{
				// A non-numeric interval is logged and left unset instead of failing the response.
				appMetaData.setAliveInterval(Long.parseLong(sAliveInterval));
			}
			catch (Exception e)
			{
				LoggerFactory.getInstance(LaunchCommand.class).error(e);
			}
		}

		String sUserRestart = pLauncher.getParameter("Mobile.userRestart");
		
		if (!StringUtil.isEmpty(sUserRestart))
		{
			appMetaData.setUserRestart(Boolean.parseBoolean(sUserRestart));
		}
		
		String sFold = pLauncher.getParameter("Mobile.menu.foldOnCollapse");
		
		if (!StringUtil.isEmpty(sFold))
		{
			appMetaData.setFoldMenuOnCollapse(Boolean.parseBoolean(sFold));
		}
		
		String sMandatoryMarkVisible = pLauncher.getParameter("Mobile.mandatoryMarkVisible");
		
		if (!StringUtil.isEmpty(sMandatoryMarkVisible))
		{
			appMetaData.setMandatoryMarkVisible(Boolean.parseBoolean(sMandatoryMarkVisible));
		}
		
		String sMandatoryMark = pLauncher.getParameter("Mobile.mandatoryMark");
		
		// Only null is checked here, so an empty mark is passed through and can clear the mark.
		if (sMandatoryMark != null)
		{
			appMetaData.setMandatoryMark(sMandatoryMark);
		}

		String sBiometricLogin = pLauncher.getParameter("Mobile.login.biometric");
		
		if (!StringUtil.isEmpty(sBiometricLogin))
		{
			appMetaData.setBiometricLogin(Boolean.parseBoolean(sBiometricLogin));
		}
		
		String sBiometricLoginSecure = pLauncher.getParameter("Mobile.login.biometric.secure");
		
		if (!StringUtil.isEmpty(sBiometricLoginSecure))
		{
			appMetaData.setBiometricLoginSecure(Boolean.parseBoolean(sBiometricLoginSecure));
		}
		
		String sBiometricLoginMaxTimeout = pLauncher.getParameter("Mobile.login.biometric.maxtimeout");
		
		if (!StringUtil.isEmpty(sBiometricLoginMaxTimeout))
		{
			try
			{
				// A malformed timeout is logged and skipped, the same as the alive interval.
				appMetaData.setBiometricLoginMaxTimeout(Long.parseLong(sBiometricLoginMaxTimeout));
			}
			catch (Exception e)
			{
				LoggerFactory.getInstance(LaunchCommand.class).error(e);
			}
		}

		ApplicationHelper.setLanguage(pLauncher, appMetaData);
		
		return appMetaData;
	}
	
	/**
	 * Checks if the UI shows a generic screen view for responsive mode.
	 * 
	 * @return <code>true</code> if a generic screen view is shown for responsive mode, <code>false</code> if not
	 */
	protected boolean isGeneric()
	{
		// Generic mode comes from the client property "genericScreenView".
		return getClientProperties().isPropertyEnabled("genericScreenView");
	}

	/**
	 * Checks whether the application is a responsive one.
	 * 
	 * @return <code>true</code> if the application is responsive.
	 */
	protected boolean isResponsive()
	{
		// By default responsive equals generic; subclasses can separate the two.
		return isGeneric();
	}
	
	// ****************************************************************************
	// Inner classes
	// ****************************************************************************

	/**
	 * The {@link ApplicationSetup} applies the original setup and disables the login thread.
	 */
	public static final class ApplicationSetup implements IApplicationSetup
	{
		/**
		 * The listener belongs to this setup instance and is replaced on each apply.
		 */
		private SessionExpiredListener listener;
		
		/**
		 * {@inheritDoc}
		 */
		@Override
		public void apply(IApplication pApplication)
		{
			// A repeated apply first removes the earlier listener's registrations, so listeners do
			// not pile up.
			if (listener != null)
			{
				listener.destroy();
				listener = null;
			}

			// This reads the setup class saved by updateUI under PARAM_SETUP_CLASS_ORIGINAL; when
			// it is absent, only the ProjX part runs.
			String sOldApplicationSetup = 
					(String)pApplication.getLauncher().getParameter(PARAM_SETUP_CLASS_ORIGINAL);
			
			if (sOldApplicationSetup != null)
			{
				try
				{
					// The original setup is built with the application's resource class loader. A
					// failure to construct or apply it is logged and does not stop the rest of
					// apply.
					IApplicationSetup setup = (IApplicationSetup)Reflective.construct(ResourceUtil.getResourceClassLoader(pApplication), sOldApplicationSetup);
					
					setup.apply(pApplication);
				}
				catch (Throwable th)	
				{
					LoggerFactory.getInstance(LaunchCommand.class).error(th);
				}
			}
			
			// Only ProjX gets the login thread disabled and a session listener.
			if (pApplication instanceof ProjX)
			{
				((ProjX)pApplication).setUseLoginThread(false);
				
				listener = new SessionExpiredListener((ProjX)pApplication);
			}
		}
	}
	
	/**
	 * The {@link SessionExpiredListener} will check if a session is deleted.
	 * Then the session expired error is set for the {@link ProjX}.
	 */
	private static final class SessionExpiredListener implements ISessionListener, IAfterLoginApplicationListener,
	                                                             IAfterLogoutApplicationListener
	{
		/**
		 * A weak reference, so that a registration with the server session manager does not keep
		 * the application alive.
		 */
		private WeakReference<ProjX> wrProjx;

		private SessionExpiredListener(ProjX pApplication)
		{
			wrProjx = new WeakReference<ProjX>(pApplication);
			
			// Only the login and logout events are registered here; the server session listener is
			// added later, in afterLogin.
			pApplication.eventAfterLogin().addListener(this);
			pApplication.eventAfterLogout().addListener(this);
		}
		
		private void destroy()
		{
			ProjX projx = wrProjx.get();
			
			if (projx != null)
			{
				projx.eventAfterLogin().removeListener(this);
				projx.eventAfterLogout().removeListener(this);
			}
			
			// The session listener is removed even when the application has already been
			// collected.
			Server.getInstance().getSessionManager().removeSessionListener(this);
		}
		
		/**
		 * {@inheritDoc}
		 */
		public void sessionCreated(ISession pSession)
		{
		}

		/**
		 * {@inheritDoc}
		 */
		public void sessionDestroyed(final ISession pSession)
		{
			final ProjX projx = wrProjx.get();
			
			// When the application is gone, destroyed or disconnected, the listener just
			// unregisters itself.
			if (projx == null || projx.isDestroyed() || !projx.isConnected())
			{
				Server.getInstance().getSessionManager().removeSessionListener(this);
			}
			else
			{
				// Only the destroyed session whose id equals this connection's id is relevant;
				// other sessions are ignored.
				if (pSession.getId().equals(projx.getConnection().getConnectionId()))
				{
					try
					{
						// The finally block makes sure the expiry is still reported even if
						// unregistering throws.
						Server.getInstance().getSessionManager().removeSessionListener(this);
					}
					finally
					{
						// A session that ends during a logout is expected, so no error is raised.
						if (!projx.isLoggingOut())
						{
							// The error is raised later through the factory's invokeLater, not on
							// the caller's thread; any throwable is logged.
							projx.getFactory().invokeLater(new Runnable()
							{
								@Override
								public void run()
								{
									try
									{
										projx.callError(new CallErrorEvent(
												projx.getConnection(), new SessionExpiredException("Session expired '" + pSession.getId() + "'")));
									}
									catch (Throwable th)
									{
										LoggerFactory.getInstance(LaunchCommand.class).error(th);
									}
								}
							});
						}
					}
				}
			}
		}

		/**
		 * {@inheritDoc}
		 */
		public void afterLogout(RemoteApplication pApplication) throws Throwable
		{
			// After logout the session is no longer watched; afterLogin adds the listener again.
			Server.getInstance().getSessionManager().removeSessionListener(this);
		}

		/**
		 * {@inheritDoc}
		 */
		public void afterLogin(RemoteApplication pApplication) throws Throwable
		{
			ProjX projx = wrProjx.get();
			
			// Events from other applications are ignored; only the referenced ProjX counts.
			if (projx != null && projx == pApplication)
			{
				MasterConnection con = projx.getConnection();
				
				// The server session is watched only when a connection exists and its alive
				// interval is negative.
				if (con != null && con.getAliveInterval() < 0)
				{
					Server.getInstance().getSessionManager().addSessionListener(this);
				}
			}
		}
	}
	
}	// LaunchCommand
