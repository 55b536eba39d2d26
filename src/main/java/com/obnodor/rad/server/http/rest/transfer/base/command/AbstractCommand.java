package com.obnodor.rad.server.http.rest.transfer.base.command;

import java.util.List;

import com.obnodor.rad.server.http.rest.AbstractCommandRouter;
import com.obnodor.rad.server.http.rest.ClientProperties;
import com.obnodor.rad.server.http.rest.MobileLauncher;
import com.obnodor.rad.server.http.rest.Util;
import com.obnodor.rad.server.http.rest.bean.request.ApplicationRequest;
import com.obnodor.rad.server.http.rest.bean.response.ApplicationResponse;
import com.obnodor.util.log.ILogger;
import com.obnodor.util.log.LoggerFactory;

/**
 * The <code>AbstractCommand</code> is a command that a router runs for one request: the router
 * creates it with the public constructor <code>(AbstractCommandRouter, ApplicationRequest)</code>,
 * calls {@link #init()}, and if {@link #isUpdateUI()}: {@link #updateUI()} and
 * {@link #addResponse(List)}; {@link #destroy()} runs in any case.
 */
public abstract class AbstractCommand
{
	/** the router. */
	private AbstractCommandRouter router;
	
	/** the request. */
	private ApplicationRequest request;
	
	/** the launcher of the request's client. */
	private MobileLauncher launcher;
	
	/** the logger. */
	private ILogger logger;
	
	/**
	 * Creates a new instance of <code>AbstractCommand</code>.
	 * 
	 * @param pRouter the router
	 * @param pRequest the request
	 */
	public AbstractCommand(AbstractCommandRouter pRouter, ApplicationRequest pRequest)
	{
		router = pRouter;
		request = pRequest;
	}
	
	/**
	 * Initializes the command before the UI update. A command that doesn't update the UI does its
	 * work here.
	 * 
	 * @throws Throwable if the initialization fails
	 */
	public void init() throws Throwable
	{
	}
	
	/**
	 * Gets whether the command updates the UI and sends responses.
	 * 
	 * @return <code>true</code> by default
	 */
	public boolean isUpdateUI()
	{
		return true;
	}
	
	/**
	 * Updates the UI: does what the request asks for.
	 * 
	 * @throws Throwable if the update fails
	 */
	public void updateUI() throws Throwable
	{
	}
	
	/**
	 * Adds the responses of this command.
	 * 
	 * @param pResponse the responses
	 * @throws Throwable if a response can't be created
	 */
	public void addResponse(List<ApplicationResponse> pResponse) throws Throwable
	{
	}
	
	/**
	 * Releases what the command holds; called after every run.
	 * 
	 * @throws Throwable if releasing fails
	 */
	public void destroy() throws Throwable
	{
	}
	
	/**
	 * Gets the router.
	 * 
	 * @return the router
	 */
	public AbstractCommandRouter getCommandRouter()
	{
		return router;
	}
	
	/**
	 * Gets the request.
	 * 
	 * @return the request
	 */
	public ApplicationRequest getRequest()
	{
		return request;
	}
	
	/**
	 * Gets the launcher of the request's client.
	 * 
	 * @return the launcher
	 */
	public MobileLauncher getLauncher()
	{
		if (launcher == null)
		{
			launcher = router.getLauncher(request.getClientId());
		}
		
		return launcher;
	}
	
	/**
	 * Gets the properties of the client; before startup those of the current request.
	 * 
	 * @return the client properties
	 */
	protected ClientProperties getClientProperties()
	{
		return router.getClientProperties(request.getClientId());
	}
	
	/**
	 * Translates a text with the launcher's translation.
	 * 
	 * @param pText the text
	 * @return the translated text
	 */
	protected String translate(String pText)
	{
		return Util.translate(getLauncher(), pText);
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
	 * Gets the logger.
	 * 
	 * @return the logger of this command class
	 */
	private ILogger getLogger()
	{
		if (logger == null)
		{
			logger = LoggerFactory.getInstance(getClass());
		}
		
		return logger;
	}
	
}	// AbstractCommand
