package com.obnodor.rad.server.http.rest;

import com.obnodor.rad.server.http.HttpContext;
import com.obnodor.rad.ui.web.impl.WebFactory;
import com.obnodor.util.log.ILogObject;
import com.obnodor.util.log.ILogger;
import com.obnodor.util.log.LoggerFactory;
import com.obnodor.util.type.ResourceUtil;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.ServiceLoader;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.restlet.engine.adapter.HttpServerHelper;

/**
 * The <code>ServerServlet</code> is the servlet of the mobile application server.
 * 
 * This servlet can be configured through the different parameters in the <code>web.xml</code>.
 * To instantiate this servlet the following structure should be performed:
 * 
 * <pre>
 *   &lt;servlet&gt;
 *      &lt;servlet-name&gt;RAD&lt;/servlet-name&gt;
 *      &lt;servlet-class&gt;com.obnodor.rad.server.http.rest.ServerServlet&lt;/servlet-class&gt;
 *      &lt;load-on-startup&gt;1&lt;/load-on-startup&gt;
 *   &lt;/servlet&gt;
 * </pre>
 * 
 * To specify some <code>init-param</code> for a <code>servlet</code> the following
 * entries are available:
 * 
 * <pre>
 *   &lt;servlet&gt;
 *      ...
 *      &lt;init-param&gt;
 *        &lt;param-name&gt;...&lt;/param-name&gt;
 *        &lt;param-value&gt;...&lt;/param-value&gt;
 *      &lt;/init-param&gt;
 *   &lt;/servlet&gt;
 * </pre>
 * 
 * All init parameters are passed to the application.
 * 
 * <table border="1">
 * <tr><th align="left" valign="top">param-name          </th><th align="left" valign="top">values         </th><th align="left">description                                                                    </th></tr>
 * <tr><td align="left" valign="top">pushTokenHandler    </td><td align="left" valign="top">a class      	 </td><td align="left">handles the push token																							   </td></tr>
 * </table>
 */
public class ServerServlet extends FilteredServlet implements ILogObject
{
	/** instance of the current logger */
	private ILogger logger = null;
	
	/** the push token handler */
	private IPushTokenHandler pushTokenHandler;
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected HttpServerHelper createServer(HttpServletRequest pRequest)
	{
		try
		{
			// These global settings are applied before the Restlet server is created.
			WebFactory.setAutomaticSizeCalculation(false);
			
			// With this package at DEBUG, the JSON dump stream is enabled and the security logger
			// is raised to DEBUG as well.
			if (LoggerFactory.getInstance(ServerServlet.class.getPackage().getName()).isEnabled(ILogger.LogLevel.DEBUG))
			{
				JSONUtil.setDumpStreamEnabled(true);
				
				LoggerFactory.setLevel("com.obnodor.rad.server.security.AbstractSecurity", ILogger.LogLevel.DEBUG);
			}
			
			// The handler is resolved once, and later calls reuse it.
			if (pushTokenHandler == null)
			{
				String sHandler = getInitParameter("pushTokenHandler");
				
				ClassLoader loader = ResourceUtil.getThreadClassLoader();
				
				if (sHandler != null)
				{
					try
					{
						if (loader == null)
						{
							// Without a thread loader, the class is loaded through this class's
							// own loader.
							pushTokenHandler = (IPushTokenHandler)Class.forName(sHandler).getDeclaredConstructor().newInstance();
						}
						else
						{
							// The class is loaded without initializing, but newInstance
							// initializes it anyway.
							pushTokenHandler = (IPushTokenHandler)Class.forName(sHandler, false, loader).getDeclaredConstructor().newInstance();
						}
					}
					catch (Throwable th)
					{
						// If the configured class cannot be loaded or created, the error is logged
						// and the ServiceLoader lookup below is tried instead.
						error(th);
					}
				}
				
				if (pushTokenHandler == null)
				{
					Iterator<IPushTokenHandler> iter;
					
					if (loader == null)
					{
						iter = ServiceLoader.load(IPushTokenHandler.class).iterator();
					}
					else
					{
						iter = ServiceLoader.load(IPushTokenHandler.class, loader).iterator();
					}
					
					// The first provider found wins, and any further ones are only logged as
					// ignored.
					while (iter.hasNext())
					{
						IPushTokenHandler man = iter.next();
						
						if (pushTokenHandler == null)
						{
							pushTokenHandler = man;
							
							debug("User push token handler ", man.getClass());
						}
						else
						{
							debug("Ignore push token handler ", man.getClass());
						}
					}
				}
				
				if (pushTokenHandler != null)
				{
					// init runs only once, when a handler was first found.
					pushTokenHandler.init();
				}
			}
		}
		catch (Exception e)
		{
			// Any failure is only logged, so the server is still created, possibly with no push
			// token handler.
			error(e);
		}
		
		return super.createServer(pRequest);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected org.restlet.Application createApplication(org.restlet.Context pContext)
	{
		// The cast requires the application to be an ApplicationAdapter. The handler passed may be
		// null.
		org.restlet.Application app = super.createApplication(pContext);
		
        ((ApplicationAdapter)app).setPushTokenHandler(pushTokenHandler);
		
		// Every init parameter is copied into the application unchanged.
		Enumeration<String> en = getInitParameterNames();
		
		while (en.hasMoreElements())
		{
			String sParamName = en.nextElement();
			
			((ApplicationAdapter)app).setParameter(sParamName, getInitParameter(sParamName));
		}
		
		return app;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void service(HttpServletRequest pRequest, HttpServletResponse pResponse) throws ServletException, IOException
	{
		// The HttpContext covers the whole request and is released in finally, even when service
		// throws.
		HttpContext ctxt = new HttpContext(pRequest, pResponse);
		
		try
		{
			super.service(pRequest, pResponse);
		}
		finally
		{
			ctxt.release();
		}
	}
	
	/**
	 * Gets the logger for this object.
	 * 
	 * @return the logger
	 */
	public ILogger getLogger()
	{
		// The logger is created lazily on first use.
		if (logger == null)
		{
			logger = LoggerFactory.getInstance(getClass());
		}
		
		return logger;
	}
	
}// ServerServlet
