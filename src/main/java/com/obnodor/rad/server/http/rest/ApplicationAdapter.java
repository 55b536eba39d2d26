package com.obnodor.rad.server.http.rest;

import com.obnodor.rad.server.http.rest.event.IResourcePhaseController;
import com.obnodor.rad.server.http.rest.event.ResourcePhaseEvent;
import com.obnodor.rad.server.http.rest.transfer.base.analyze.IAnalyzerFactory;
import com.obnodor.rad.server.http.rest.transfer.full.CommandRouterFull;
import com.obnodor.rad.server.http.rest.transfer.partial.CommandRouter;
import com.obnodor.rad.server.http.rest.transfer.partial.UploadRouter;
import com.obnodor.rad.server.http.rest.transfer.partial.analyze.IPartialAnalyzerFactory;
import com.obnodor.rad.server.http.rest.transfer.partial.analyze.PartialAnalyzerFactory;
import com.obnodor.util.ArrayUtil;
import com.obnodor.util.log.LoggerFactory;
import com.obnodor.util.type.ResourceUtil;
import com.obnodor.util.type.StringUtil;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.restlet.Application;
import org.restlet.Context;
import org.restlet.Request;
import org.restlet.Response;
import org.restlet.Restlet;
import org.restlet.data.Parameter;
import org.restlet.engine.application.CorsFilter;
import org.restlet.routing.Router;
import org.restlet.routing.TemplateRoute;
import org.restlet.routing.Variable;
import org.restlet.util.Series;

/**
 * Restlet application which configures the routes and provides adjustable extensions.
 */
public class ApplicationAdapter extends Application
{
	/** parameters, that can be used. */
	private HashMap<String, String> hmpParameters;
	/** the resource phase controller, that controls the application. */
	private IResourcePhaseController controller;
	/** the secured resource phase controller. */
	private IResourcePhaseController ctrlSecured;
	/** the configured analyzer factory. */
	private IPartialAnalyzerFactory factoryUser;
	/** the default analyzer factory. */
	private IPartialAnalyzerFactory factoryDefault;
	/** the push token handler, that is used by the server. */
	private IPushTokenHandler pushTokenHandler;
	/** the http session handler, that is used by the server. */
	private ISessionHandler shHttp;
	/** the internal session handler, that is used by the server. */
	private ISessionHandler shIntern;
	/** the session timeout. */
	private Integer iSessionTimeout;
	/** whether json should be written pretty-printed. */
	private Boolean bJsonPrettyPrint;
	/** if only an internal session must be used. */
	private Boolean bUseInternOnly;

	/**
	 * Creates a new instance of <code>ApplicationAdapter</code>.
	 */
	public ApplicationAdapter()
	{
		hmpParameters = new HashMap<String, String>();
	}

	@Override
	public synchronized Restlet createInboundRoot()
	{
	    Context ctxt = getContext();

		Router routerCommands = new Router(ctxt);

		TemplateRoute route = routerCommands.attach("/api/{COMMAND}", CommandRouter.class);
		Map routeVariables = route.getTemplate().getVariables();
		routeVariables.put("COMMAND", new Variable(Variable.TYPE_ALL));

		routerCommands.attach("/download", DownloadRouter.class);
		routerCommands.attach("/upload", UploadRouter.class);
		
		//version 2
		route = routerCommands.attach("/v2/api/{COMMAND}", CommandRouterFull.class);
		routeVariables = route.getTemplate().getVariables();
		routeVariables.put("COMMAND", new Variable(Variable.TYPE_ALL));

		routerCommands.attach("/v2/download", DownloadRouter.class);
		routerCommands.attach("/v2/upload", UploadRouter.class);

		//resource-request
		route = routerCommands.attach("/resource/{APPNAME}/{RESOURCE}", ResourceRouter.class);
		routeVariables = route.getTemplate().getVariables();
		routeVariables.put("RESOURCE", new Variable(Variable.TYPE_ALL));

		Series<Parameter> serParam = ctxt.getParameters();

		String sCorsOrigin = getConfig(serParam, "cors.origin", null);
		
		if (!StringUtil.isEmpty(sCorsOrigin))
		{
			CorsFilter cfCommand = new CorsFilter(ctxt, routerCommands);
			cfCommand.setAllowedOrigins(new HashSet<String>(StringUtil.separateList(sCorsOrigin, ",", true)));
			cfCommand.setAllowedCredentials(true);
			cfCommand.setSkippingResourceForCorsOptions(true);

			return cfCommand;
		}
		else
		{
			return routerCommands;
		}
	}	
	
	@Override
	public void handle(Request request, Response response)
	{
	    String sOrigin = request.getHeaders().getFirstValue("Origin", true);
	    
	    if (sOrigin != null)
	    {
	        request.getHeaders().set("X-CORS-REQUEST", "" + !sOrigin.equalsIgnoreCase(request.getHostRef().toString(false, false)));
	    }
	    
	    super.handle(request, response);
	}

	//************************************************************************
	//*  initializing
	//************************************************************************

	/**
	 * Sets the given parameter.
	 * 
	 * @param pName name of the parameter.
	 * @param pValue value of the parameter.
	 */
	void setParameter(String pName, String pValue)
	{
		hmpParameters.put(pName, pValue);
	}

	/**
	 * Gets the given parameter.
	 * 
	 * @param pName name of the parameter.
	 * @return the parameter value or null if unknown.
	 */
	String getParameter(String pName)
	{
		return hmpParameters.get(pName);
	}

	//************************************************************************
	//*  Maybe overwritten
	//************************************************************************

	/**
	 * Creates an {@link IResourcePhaseController} instance.
	 * 
	 * @return An {@link IResourcePhaseController} instance.
	 */
	public IResourcePhaseController getResourcePhaseController()
	{
		if (controller != null)
		{
			return controller;
		}

		String sClassName = getParameter("resourcePhaseController");
		if (sClassName != null)
		{
			try
			{
				ClassLoader loader = ResourceUtil.getThreadClassLoader();
				
				if (loader == null)
				{
					controller = (IResourcePhaseController)Class.forName(sClassName).getDeclaredConstructor().newInstance();
				}
				else
				{
					controller = (IResourcePhaseController)Class.forName(sClassName, false, loader).getDeclaredConstructor().newInstance();
				}
				ctrlSecured = null;

				return controller;
			}
			catch (InvocationTargetException ite)
			{
				Throwable thCause = ite.getCause();

				if (thCause instanceof SecurityException)
				{
					if (ctrlSecured == null)
					{
						ctrlSecured = new SecuredResourcePhaseController((SecurityException)thCause);
					}

					return ctrlSecured;
				}
				else
				{
					LoggerFactory.getInstance(ServerServlet.class.getPackage().getName()).error(ite);
					return null;
				}
			}
			catch (Throwable th)
			{
				LoggerFactory.getInstance(ServerServlet.class.getPackage().getName()).error(th);
				return null;
			}
		}
		return null;
	}

	/**
	 * Creates an {@link IAnalyzerFactory} instance.
	 * 
	 * @return An {@link IAnalyzerFactory} instance.
	 */
	public IAnalyzerFactory getAnalyzerFactory()
	{
		if (factoryUser == null)
		{
			if (factoryDefault != null)
			{
				return factoryDefault;
			}

			String sAnalyzerFactory = getParameter("analyzerfactory");
			if (sAnalyzerFactory != null)
			{
				try
				{
					IPartialAnalyzerFactory factory;
					
					ClassLoader loader = ResourceUtil.getThreadClassLoader();

					if (loader == null)
					{
						factory = (IPartialAnalyzerFactory)Class.forName(sAnalyzerFactory).getDeclaredConstructor().newInstance();
					}
					else
					{
						factory = (IPartialAnalyzerFactory)Class.forName(sAnalyzerFactory, false, loader).getDeclaredConstructor().newInstance();
					}

					factoryUser = factory;

					return factoryUser;
				}
				catch (Throwable th)
				{
					LoggerFactory.getInstance(ServerServlet.class.getPackage().getName()).error(th);
				}
			}

			if (factoryDefault == null)
			{
				factoryDefault = new PartialAnalyzerFactory();
			}
			return factoryDefault;
		}
		else
		{
			return factoryUser;
		}
	}

	/**
	 * Sets the given push token handler.
	 * 
	 * @param pHandler the pushtoken handler.
	 */
	void setPushTokenHandler(IPushTokenHandler pHandler)
	{
		pushTokenHandler = pHandler;
	}

	/**
	 * Returns the current push token handler.
	 * 
	 * @return the push token handler.
	 */
	public IPushTokenHandler getPushTokenHandler()
	{
		return pushTokenHandler;
	}

	/**
	 * Gets the analyzer class name, which should replace the supplied class name.
	 * 
	 * @param pClass the class to replace
	 * @return the replace class name
	 */
	public String getAnalyzerClassName(Class<?> pClass)
	{
		return getParameter("replace:" + pClass.getName());
	}

	/**
	 * Gets the configured command manager.
	 * @return the commandmanager.
	 */
	public String getCommandManager()
	{
		return getParameter("commandManager");
	}

	/**
	 * Returns the configured commands.
	 * 
	 * @return the configured commands or null if none are configured.
	 */
	List<String[]> getCommands()
	{
		List<String[]> liCommands = null;
		
		for (Map.Entry<String, String> entry : hmpParameters.entrySet())
		{
			String sName = entry.getKey();
			if (sName.startsWith("command:"))
			{
				if (liCommands == null)
				{
					liCommands = new ArrayUtil<String[]>();
				}
				liCommands.add(new String[]{sName.substring("command:".length()).trim(), entry.getValue()});
			}
		}
		return liCommands;
	}

	/**
	 * Gets the command class name, which should replace the supplied class name.
	 * 
	 * @param pClassName the command to replace
	 * @return the replace command class name
	 */
	public String getCommandClassName(String pClassName)
	{
		String sCommand = getParameter("replace:" + pClassName);
		if (sCommand == null)
		{
			return pClassName;
		}
		else
		{
			return sCommand;
		}

	}

	/**
	 * Gets the session handler depending on the configuration and the CORS header flag.
	 * 
	 * @param pRequest the current request which contains the cors header flag.
	 * @return the session handler.
	 */
	public ISessionHandler getSessionHandler(Request pRequest)
	{
		if (bUseInternOnly == null)
		{
			bUseInternOnly = Boolean.valueOf(getParameter("useInternSession"));
		}
		
		if (bUseInternOnly || Boolean.parseBoolean(pRequest.getHeaders().getFirstValue("X-CORS-REQUEST")))
		{
			if (shIntern == null)
			{
				shIntern = new InternSessionHandler();
			}
			return shIntern;
		}
		else
		{
			if (shHttp == null)
			{
				shHttp = new HttpSessionHandler();
			}
			return shHttp;
		}
	}

	/**
	 * The session key we are looking for.
	 */
	private static final String TIMEOUT = "#session-timeout";

	/**
	 * Gets the session timeout.
	 * 
	 * @param pLauncher the launcher on which to cache the session timeout or null for global default timeout.
	 * @return the session timeout in seconds.
	 */
	public int getSessionTimeout(MobileLauncher pLauncher)
	{
		if (pLauncher != null)
		{
			Integer iTimeout = (Integer)pLauncher.getObject(TIMEOUT);

			if (iTimeout != null)
			{
				return iTimeout.intValue();
			}

			String sTechnology = pLauncher.getStartupRequest().getTechnology();

			if (sTechnology != null)
			{
				String sTimeout = getParameter("session-timeout." + sTechnology);

				if (sTimeout != null)
				{
    				try
    				{
    					iTimeout = Integer.valueOf(sTimeout);
    					pLauncher.putObject(TIMEOUT, iTimeout);

    					return iTimeout;
    				}
    				catch (Throwable th)
    				{
    					LoggerFactory.getInstance(ApplicationAdapter.class.getPackage().getName()).error(th);
    				}
				}
			}

			int iDefaultTimeout = getDefaultSessionTimeout();
			pLauncher.putObject(TIMEOUT, iDefaultTimeout);

			return iDefaultTimeout;
		}
		else
		{
			return getDefaultSessionTimeout();
		}
	}
	
	/**
	 * Gets the default session timeout set by the application configuration.
	 * 
	 * @return the session timeout in seconds.
	 */
	private int getDefaultSessionTimeout()
	{
		if (iSessionTimeout == null)
		{
			String sTimeout = getParameter("session-timeout");
			if (sTimeout != null)
			{
				try
				{
					iSessionTimeout = Integer.valueOf(sTimeout);
				}
				catch (Throwable th)
				{
					LoggerFactory.getInstance(ApplicationAdapter.class.getPackage().getName()).error(th);
				}
			}
			if (iSessionTimeout == null)
			{
				iSessionTimeout = -1;
			}
		}
		
		return iSessionTimeout;
	}
	
	/**
	 * Gets if the result should be written pretty-printed.
	 * 
	 * @return if the result should be written pretty-printed.
	 */
	public boolean isJsonPrettyPrint()
	{
		if (bJsonPrettyPrint == null)
		{
			bJsonPrettyPrint = Boolean.valueOf(getParameter("json.prettyPrint"));
		}
		return bJsonPrettyPrint;
	}
	
    /**
     * Gets the default configuration.
     *
     * @param pConfig application configuration
     * @param pKey key name
     * @param pDefault default value
     * 
     * @return the default configuration value
     */
    private String getConfig(Series<Parameter> pConfig, String pKey, String pDefault)
    {
        String sValue = pConfig.getFirstValue(pKey);
        
        if (StringUtil.isEmpty(sValue))
        {
            return pDefault;
        }
        
        return sValue;
    }

    /**
     * Returns the configured default application name, null if there is no 
     * such property.
     * 
     * @return name of default application for this connection.
     */
    public String getDefaultApplicationName()
    {
        return getParameter("applicationName.default");
    }

	/**
	 * Extend the IResourcePhaseController, to throw an {@link SecurityException} if specific
	 * resource phase events occur.
	 * 
	 * @see IResourcePhaseController
	 */
	public final class SecuredResourcePhaseController implements IResourcePhaseController
	{
		/** the SecurityException. */
		private SecurityException se;

		/**
		 * Creates a new instance of <code>SecuredResourcePhaseController</code>.
		 * 
		 * @param pException the security exception to throw.
		 */
		public SecuredResourcePhaseController(SecurityException pException)
		{
			se = pException;
		}

		/** {@inheritDoc} */
		public void resourcePhaseChanged(ResourcePhaseEvent pEvent)
		{
			switch (pEvent.getPhase())
			{
				case 1 :
				case 3 :
				case 5 :
				case 6 :
					throw se;
			}
		}

		/** {@inheritDoc} */
		public ClassLoader getResourceClassLoader(String applicationName)
		{
			return null;
		}
	}
}
