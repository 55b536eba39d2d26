package com.obnodor.rad.server.http.rest.transfer.base.analyze;

import java.util.List;

import com.obnodor.rad.server.http.rest.ApplicationResource;
import com.obnodor.rad.server.http.rest.ClientProperties;
import com.obnodor.rad.server.http.rest.MobileLauncher;
import com.obnodor.rad.server.http.rest.bean.request.ApplicationRequest;
import com.obnodor.rad.server.http.rest.bean.response.ApplicationResponse;
import com.obnodor.util.log.ILogger;
import com.obnodor.util.log.LoggerFactory;

/**
 * The <code>AbstractAnalyzer</code> looks at the state of a client's application after a command
 * and adds the responses that describe it. Analyzers are created by the analyzer factory of the
 * application adapter.
 */
public abstract class AbstractAnalyzer
{
	/** the launcher object that marks a full UI refresh. */
	public static final String OBJECT_REFRESH = "#refresh#mode";
	
	/** the resource. */
	private ApplicationResource resource;
	
	/** the request. */
	private ApplicationRequest request;
	
	/** the logger. */
	private ILogger logger;
	
	/**
	 * Creates a new instance of <code>AbstractAnalyzer</code>.
	 * 
	 * @param pResource the resource that handles the request
	 * @param pRequest the request
	 */
	protected AbstractAnalyzer(ApplicationResource pResource, ApplicationRequest pRequest)
	{
		resource = pResource;
		request = pRequest;
	}
	
	/**
	 * Analyzes the application and adds responses.
	 * 
	 * @param pResponse the responses
	 * @throws Throwable if the analysis fails
	 */
	public abstract void analyze(List<ApplicationResponse> pResponse) throws Throwable;
	
	/**
	 * Gets the launcher of the request's client.
	 * 
	 * @return the launcher
	 */
	protected MobileLauncher getLauncher()
	{
		return resource.getLauncher(request.getClientId());
	}
	
	/**
	 * Gets the request.
	 * 
	 * @return the request
	 */
	protected ApplicationRequest getRequest()
	{
		return request;
	}
	
	/**
	 * Gets the client properties.
	 * 
	 * @return the client properties
	 */
	protected ClientProperties getClientProperties()
	{
		return resource.getClientProperties(request.getClientId());
	}
	
	/**
	 * Gets whether the whole UI is sent again (UI refresh).
	 * 
	 * @return <code>true</code> during a UI refresh
	 */
	protected boolean isRefreshMode()
	{
		return Boolean.TRUE.equals(getLauncher().getObject(OBJECT_REFRESH));
	}
	
	/**
	 * Gets whether a log level is enabled.
	 * 
	 * @param pLevel the level
	 * @return <code>true</code> if enabled
	 */
	protected boolean isLogEnabled(ILogger.LogLevel pLevel)
	{
		return getLogger().isEnabled(pLevel);
	}
	
	/**
	 * Logs an error.
	 * 
	 * @param pInfo the message parts
	 */
	protected void error(Object... pInfo)
	{
		getLogger().error(pInfo);
	}
	
	/**
	 * Logs debug output.
	 * 
	 * @param pInfo the message parts
	 */
	protected void debug(Object... pInfo)
	{
		getLogger().debug(pInfo);
	}
	
	/**
	 * Gets the logger.
	 * 
	 * @return the logger of this analyzer class
	 */
	private ILogger getLogger()
	{
		if (logger == null)
		{
			logger = LoggerFactory.getInstance(getClass());
		}
		
		return logger;
	}
	
}	// AbstractAnalyzer
