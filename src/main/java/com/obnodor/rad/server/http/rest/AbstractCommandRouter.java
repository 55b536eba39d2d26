package com.obnodor.rad.server.http.rest;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.obnodor.rad.server.http.rest.bean.request.ApplicationRequest;
import com.obnodor.rad.server.http.rest.bean.response.ApplicationResponse;
import com.obnodor.rad.server.http.rest.bean.response.api.control.BadClient;
import com.obnodor.rad.server.http.rest.bean.response.api.control.Restart;
import com.obnodor.rad.server.http.rest.bean.response.api.message.SessionExpired;
import com.obnodor.rad.server.http.rest.event.ICommandManager;
import com.obnodor.rad.server.http.rest.json.GzipJacksonRepresentation;
import com.obnodor.rad.server.http.rest.transfer.base.analyze.LauncherParameterAnalyzer;
import com.obnodor.rad.server.http.rest.transfer.base.command.AbstractCommand;
import com.obnodor.rad.server.http.rest.transfer.base.command.debug.ApplicationStatus;
import com.obnodor.rad.ui.web.impl.WebContext;
import com.obnodor.rad.ui.web.impl.WebLauncher;
import com.obnodor.util.ArrayUtil;
import com.obnodor.util.log.ILogger.LogLevel;
import com.obnodor.util.type.CommonUtil;
import com.obnodor.util.type.FileUtil;
import com.obnodor.util.type.ResourceLoaderContext;
import com.obnodor.util.type.ResourceUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.ServiceLoader;
import java.util.Set;
import java.util.concurrent.ConcurrentMap;
import java.util.zip.GZIPInputStream;

import jvx.rad.model.ModelException;
import jvx.rad.remote.SessionExpiredException;
import jvx.rad.util.ExceptionHandler;
import jvx.rad.util.SilentAbortException;

import org.restlet.data.CharacterSet;
import org.restlet.data.MediaType;
import org.restlet.data.Status;
import org.restlet.ext.jackson.JacksonRepresentation;
import org.restlet.representation.Representation;
import org.restlet.resource.Post;

/**
 * The {@link AbstractCommandRouter} forms the base class of the communication between the servlet
 * and the application. It calls every {@link AbstractCommand} which is requested by the request url and returns
 * the received {@link ApplicationResponse}s to the client.
 */
public abstract class AbstractCommandRouter extends ApplicationResource
{

	/** classname of the underlying concrete object in the launcher. */
	private static final String OBJECT_CLASSNAME = "#CommandRouter#className";

    /** The command parameter. */
	public static final String PARAM_COMMAND = "COMMAND";
	
	/** synchronize objects for parallel ui changes. */
	private static Hashtable<String, Object> htSync = new Hashtable<>();
	
	/** The map with the mapping between the commands and the {@link AbstractCommand} classes. */
	private Hashtable<String, String> htCommands = new Hashtable<>();
	
	/** The command manager. */
	private List<ICommandManager> liManager = null;
	
	/** Is the instance initializing? */
	private boolean bInitializing;

	/**
	 * Initializes the {@link #htCommands} with the mapping between internal names
     * and the url commands.
	 */
	protected abstract void initCommands();
	
	///////////////////////////////////////////////////////////////////////////
	// Abstracts
	
	/**
	 * Called before the responses are placed for the current commands.
	 * 
	 * @param pRequest the request.
	 * @param pCommand the executing {@link AbstractCommand}.
	 * @param pResponse responses from all commands
	 * @throws Throwable if there is an error in this method.
	 */
	protected abstract void beforeAddResponse(ApplicationRequest pRequest, AbstractCommand pCommand, List<ApplicationResponse> pResponse) throws Throwable;

	/**
	 * Called after the responses are placed for the current commands.
	 * 
	 * @param pRequest the request.
	 * @param pCommand the executing {@link AbstractCommand}.
	 * @param pResponse all responses from this user
	 * @throws Throwable if there is an error in this method.
	 */
	protected abstract void afterAddResponse(ApplicationRequest pRequest, AbstractCommand pCommand, List<ApplicationResponse> pResponse) throws Throwable;

	/**
	 * Called after the communication with the client was performed or an exception occurred.
	 * 
	 * @param pRequest the request for the current user
	 * @param pCommand the executing {@link AbstractCommand}.
	 * @param pResponse all responses from this user
	 * @throws Throwable if there is an error in this method.
	 */
	protected abstract void afterResponse(ApplicationRequest pRequest, AbstractCommand pCommand, List<ApplicationResponse> pResponse) throws Throwable;

	/**
	 * Optimizes the response.
	 * 
	 * @param pRequest the request for the current user
	 * @param pCommand the executing {@link AbstractCommand}.
	 * @param pResponse all responses from this user
	 * @throws Throwable if there is an error in this method.
	 */
	protected abstract void optimizeResponse(ApplicationRequest pRequest, AbstractCommand pCommand, List<ApplicationResponse> pResponse) throws Throwable;
	
	/////////////////////////////////////////////////////////////////
	//Initialization with loading the used commands
	
	@Override
	public void doInit()
	{
		super.doInit();
		
		// addCommand and removeCommand work only while this flag is set. The finally block clears
		// it even if initialization fails.
		bInitializing = true;
		
		try
		{
			notifyBeforeInit();
			
			//initialize the mapping between command strings and the classes used as commands
			initCommands();
			
			initConfiguredCommands();

			// Only the value "true", in any letter case, enables the status command.
			if (Boolean.parseBoolean(getConfig("service.appstatus.enabled", "false")))
			{
				addCommand("applicationStatus", ApplicationStatus.class);
			}
			
			// Managers are loaded only once per instance. A second doInit reuses the existing
			// list.
			if (liManager == null)
			{
				ClassLoader cl = ResourceUtil.getThreadClassLoader();
				
				try
				{
					Iterator<ICommandManager> iter;
					
					if (cl == null)
					{
						iter = ServiceLoader.load(ICommandManager.class).iterator();
					}
					else
					{
						iter = ServiceLoader.load(ICommandManager.class, cl).iterator();
					}

					ICommandManager cmng;
					Set<String> set = new HashSet<>();
					
					while (iter.hasNext())
					{
						cmng = iter.next();
						
						// Providers with the same class name are kept only once, the first
						// instance found.
						if (!set.contains(cmng.getClass().getName()))
						{
							if (liManager == null)
							{
								liManager = new ArrayUtil<ICommandManager>();
							}
							
							liManager.add(cmng);
							set.add(cmng.getClass().getName());
						}
					}
				}
				catch (Throwable th)
				{
					// A ServiceLoader failure is only logged. Managers found before the failure
					// are kept.
					debug("Loading command manager with ServiceLoader failed!", th);
				}
				
				// The configured manager is added even if the same class was already found by
				// ServiceLoader.
				String sManager = getApplication().getCommandManager();

				if (sManager != null)
				{
					try
					{
						Class<?> cls;
						
						if (cl == null)
						{
							cls = Class.forName(sManager);
						}
						else
						{
							// The class is loaded without initialization; static initializers run
							// at instantiation.
							cls = Class.forName(sManager, false, cl);
						}
						
						ICommandManager cmng = (ICommandManager)cls.getDeclaredConstructor().newInstance();
						
						if (liManager == null)
						{
							liManager = new ArrayUtil<>();
						}
						
						liManager.add(cmng);
					}
					catch (Throwable th)
					{
						debug("Loading command manager failed!", th);
					}
				}
				
				if (liManager != null)
				{
					for (int i = 0, cnt = liManager.size(); i < cnt; i++)
					{
						// Managers are initialized in order after all of them are loaded.
						liManager.get(i).init(this);
					}
				}
			}
			
			notifyAfterInit();
		}
		finally
		{
			bInitializing = false;
		}
	}

	//Processing a request
	
	@Post
	public Representation process(Representation pRequest)
	{
		WebContext ctxtweb = new WebContext();
		
		try
		{
			info("COMMAND-URL: ", getRequest().getResourceRef());

	        ConcurrentMap<String, Object> cmpAttrib = getRequest().getAttributes();
	        
	        //get the command which will be performed
	        String sCommand = (String)cmpAttrib.get(PARAM_COMMAND);

	        //if there is a undefined command then quit here
	        if (sCommand == null)
	        {
	        	error("Undefined command: ", getRequest().getResourceRef());

    	        // A route without a command parameter is answered with 400.
    	        setStatus(Status.CLIENT_ERROR_BAD_REQUEST);
	        	return null;
	        }
	        
	        //get the classname from the command map
	        String sClassName = getCommand(sCommand);
	        
	        //check whether there was a defined class for the available command
	        if (sClassName == null)
	        {
	        	error("Undefined command: ", getRequest().getResourceRef());

    	        // A command with no registered class is answered with 400.
    	        setStatus(Status.CLIENT_ERROR_BAD_REQUEST);
	        	return null;
	        }
	        
	        // Null means the request was not gzip-compressed. TRUE is set for octet-stream bodies
	        // and later decides the launcher's and the response's compression.
	        Boolean bCompressLater = null;
	        MediaType mtRequest = pRequest.getMediaType();
	        
	        byte[] byRequest = null;
	        
	        //debug the request
	        if (isLogEnabled(LogLevel.DEBUG))
	        {
	        	// When DEBUG is enabled, the body stream is consumed here for logging, so
	        	// deserialization below reads the buffered bytes instead of the stream.
	        	try
	        	{
	        		if (pRequest.getCharacterSet() == null)
	        		{
	        			// UTF-8 is assumed when the request names no character set.
	        			pRequest.setCharacterSet(CharacterSet.UTF_8);
	        		}
	        		
	        		// A missing media type is treated like JSON.
	        		if (mtRequest == null || MediaType.APPLICATION_JSON.equals(mtRequest) || MediaType.TEXT_PLAIN.equals(mtRequest))
	        		{
	        			byRequest = FileUtil.getContent(pRequest.getStream());
	        		}
	        		else if (MediaType.APPLICATION_OCTET_STREAM.equals(mtRequest))
	        		{
	        			// An octet-stream body is treated as gzip-compressed JSON.
	        			bCompressLater = Boolean.TRUE;
		        		
	                    GZIPInputStream gzis = new GZIPInputStream(pRequest.getStream());
	                    try
	                    {
	        	        	byRequest = FileUtil.getContent(gzis);
	                    }
	                    finally
	                    {
	                    	CommonUtil.close(gzis);
	                    }
	        		}
	        		else
	        		{
	        			throw new UnsupportedOperationException("Mediatype: " + mtRequest.getName());
	        		}
	        		
	        		// Passwords are masked before the request is logged.
	        		debug("REQUEST:\n", hidePassword(prettyJson(new String(byRequest))));
	        	}
	        	catch (Throwable th)
	        	{
	        		// A failure while reading for the log is only logged. Deserialization then
	        		// proceeds with whatever byRequest holds.
	        		error(th);
	        	}
	        }
	        
	        ApplicationRequest request; 
	        
	        //deserialize the ApplicationRequest
	        try
	        {
	        	long lNow = System.currentTimeMillis();
	        	
	        	// byRequest is null when DEBUG is off or when buffering failed before it was
	        	// assigned.
	        	if (byRequest == null)
	        	{
	        		if (mtRequest == null || MediaType.APPLICATION_JSON.equals(mtRequest) || MediaType.TEXT_PLAIN.equals(mtRequest))
	        		{
	        			request = JSONUtil.getObject(pRequest, ApplicationRequest.class);
	        		}
	        		else if (MediaType.APPLICATION_OCTET_STREAM.equals(mtRequest))
	        		{
	        			bCompressLater = Boolean.TRUE;
		        		
	                    GZIPInputStream gzis = new GZIPInputStream(pRequest.getStream());
	                    try
	                    {
	        	        	request = JSONUtil.getObject(gzis, ApplicationRequest.class);
	                    }
	                    finally
	                    {
	                    	CommonUtil.close(gzis);
	                    }
	        		}
	        		else
	        		{
	        			throw new UnsupportedOperationException("Mediatype: " + mtRequest.getName());
	        		}
	        	}
	        	else
	        	{
	        		request = JSONUtil.getObject(byRequest, ApplicationRequest.class);
	        	}
	        	
	        	if (isLogEnabled(LogLevel.DEBUG))
		        {
	        		debug("JSON deserialization time: ", (System.currentTimeMillis() - lNow), "ms");
		        }
	        	
				// A body that deserializes to null is answered with 400.
				if (request == null)
				{
					error("Requested object is not available! - ", getRequest().getResourceRef());

					setStatus(Status.CLIENT_ERROR_BAD_REQUEST);

					return null;
				}
	        }
	        catch (IOException ioe)
	        {
	        	// Read or parse errors are answered with 500.
	        	error(ioe, getRequest().getResourceRef());
	        	setStatus(Status.SERVER_ERROR_INTERNAL);
	        	return null;
	        }
	        
	        MobileContext ctxtmobile = new MobileContext(this, request);
	        
			try
			{
				//set the client properties of the mobile context
		        try
		        {
		        	// A missing application or an expired session leaves the context without
		        	// client properties. The same conditions surface later while the command runs.
		        	ctxtmobile.setClientProperties(getClientProperties(request.getClientId()));
		        }
		        catch (InvalidApplicationException ex)
		        {
		        }
		        catch (SessionExpiredException ex)
		        {
		        }
		        
		        //response for all commands Restlet returns to client
		        List<ApplicationResponse> liResponse = new ArrayUtil<ApplicationResponse>();
		        ctxtmobile.setResponseQueue(liResponse);

		        //needed for the launcher which are created here
		        ApplicationContainer cont = null;
		        
		        //remember the clientId possibly created by the current ApplicationContainer
		        Object oClientId = null;

		        //every launcher must be synchronized separately from other launchers in parallel
		        //so save the launcher here for the synchronization too
		        MobileLauncher launcher = null;
		        AbstractCommand cmd = null;
		        
		        WebLauncher.ChangedComponents changedComponents = null;
		        
		        Object sync = null;
		        String sSyncKey = null;
		        
		        oClientId = request.getClientId();
		        
	        	// The launcher itself serves as the lock object. Lookup failures are ignored and
	        	// fall back to the header-based lock.
	        	if (oClientId != null)
		        {
	        		try
	        		{
	        			cont = getContainer(oClientId);
	        			
	        			if (cont != null)
	        			{
	        				sync = cont.getLauncher();
	        			}
	        		}
	        		catch (Throwable th)
	        		{
	        		}
		        }
	        	
	        	// Without a launcher, parallel first requests from the same client are serialized
	        	// on a lock keyed by the user-agent header plus the host header. An entry is removed
	        	// from the static map when no request uses it any more. Without a user-agent
	        	// header, each request gets its own lock object, so nothing is serialized.
	        	if (sync == null)
	        	{
			        //if there is no valid launcher or a clientId to determine one 
			        //the user must be synchronized once by the userAgent
		        	String sKey = getRequest().getHeaders().getFirstValue("user-agent", true);
			        if (sKey != null)
			        {
			        	// A missing host header is appended as the text "null" by string
			        	// concatenation, so the key still depends on the user-agent alone.
			        	sKey = sKey + getRequest().getHeaders().getFirstValue("host", true);
			        }
			        
			        if (sKey == null)
			        {
			        	sync = new Object();
			        }
			        else
			        {
				        synchronized (htSync)
				        {
				        	sync = htSync.get(sKey);
				        	
				        	if (sync == null)
				        	{
				        		sync = new int[1];
				        		htSync.put(sKey, sync);
				        	}
				        	
				        	((int[])sync)[0]++;
				        	sSyncKey = sKey;
				        }
			        }
	        	}
			        
		        try
		        {
		        //synchronize for the request
		        synchronized (sync)
		        {
		        	boolean bUpdateUICmd = false;
		        	
			        try
			        {
			        	ResourceLoaderContext ctxtLoader = null;
			        	
			        	try
			        	{
			        		// The container is looked up again inside the lock, because the lookup
			        		// made before locking may be stale.
			        		if (oClientId != null)
					        {
			        			//try to get an existing launcher for this clientId
						        cont = getContainer(oClientId);
						        
						        //if the container is null then this may be a restart
						        if (cont == null)
						        {
						        	error("No launcher available! ", "ID = ", oClientId, " - ", getRequest().getResourceRef());
						        	
						        	//if the client sends an UUID without a valid session
						        	if (oClientId.toString().length() < 32)
						        	{
						        		setStatus(Status.CLIENT_ERROR_BAD_REQUEST);
									
						        		return null;
						        	}
						        	else
						        	{
						        		//let the client do a new session
						        		liResponse.add(new SessionExpired());
						        		
							    		// This early response is always plain JSON and skips the
							    		// gzip path used below.
							    		Representation rep = new JacksonRepresentation<List<ApplicationResponse>>(liResponse);
							    		rep.setMediaType(MediaType.APPLICATION_JSON);
							    		
							    		if (isLogEnabled(LogLevel.DEBUG))
						            	{
						    	    		ByteArrayOutputStream baos = new ByteArrayOutputStream();
						    	    		rep.write(baos);
						    	    		debug("RESPONSE:\n", prettyJson(new String(baos.toByteArray())));
						            	}
							    		
							    		return rep;
						        	}
						        }
						        
						        launcher = cont.getLauncher();
						        
					        	// A disposed launcher answers 410 Gone.
					        	if (launcher.isDisposed())
					        	{
					        		setStatus(Status.CLIENT_ERROR_GONE);
					        		
					        		return null;
					        	}
					        	
					        	// A launcher is bound to the router class that created it (see the
					        	// putObject call further down). A request for the same client ID
					        	// through another router subclass is rejected with 400.
					        	String sRouterClassName = (String)launcher.getObject(OBJECT_CLASSNAME);
					        	
					        	if (sRouterClassName == null || !sRouterClassName.equals(this.getClass().getName()))
					        	{
					        		setStatus(Status.CLIENT_ERROR_BAD_REQUEST);
					        		
					        		return null;
					        	}

					        	// The compression preference is stored only for gzip requests, so
					        	// a plain request never clears it.
					        	if (bCompressLater != null)
					        	{
						        	//remember the compression setting for the launcher
						        	setCompress(launcher, bCompressLater);
					        	}
					        	
					        	configure(ctxtweb, launcher);
					        	ctxtLoader = createResourceLoaderContext(launcher);
					        	
					        	notifyBeforeUI(request, launcher);
					        	launcher.notifyBeforeUI();
					        }
					        else
					        {
					        	ctxtLoader = createResourceLoaderContext(null);
					        	notifyBeforeUI(request, null);
					        }
					        
					        ClassLoader cl = ResourceUtil.getThreadClassLoader();
					        
	       	        		Class<?> clsCmd;
	       	        		
	       	        		if (cl == null)
	       	        		{
	       	        			clsCmd = Class.forName(sClassName);
	       	        		}
	       	        		else
	       	        		{
	       	        			clsCmd = Class.forName(sClassName, false, cl);
	       	        		}
	       	        		
	       	        		// Command classes need a public constructor taking
	       	        		// (AbstractCommandRouter, ApplicationRequest). Reflection failures
	       	        		// reach the outer catch, which unwraps InvocationTargetException.
	       	        		Constructor<?> consCmd = clsCmd.getConstructor(AbstractCommandRouter.class, ApplicationRequest.class);
					        cmd = (AbstractCommand)consCmd.newInstance(this, request);
					        
					        if (liManager != null)
					        {
					        	int i;
					        	int cnt;
					        	
					        	AbstractCommand cmdInit = cmd;
					        	// Managers are chained, and each one may return a replacement for
					        	// the command it received. If any manager returns null, the chain
					        	// stops and the command built by reflection is used, discarding
					        	// replacements made by earlier managers.
					        	for (i = 0, cnt = liManager.size(); i < cnt && cmdInit != null; i++)
					        	{
					        		cmdInit = liManager.get(i).init(cmdInit);
					        	}
					        	
					        	if (cmdInit != null)
					        	{
					        		cmd = cmdInit;
					        	}
					        }

					        long lNow = System.currentTimeMillis();
					        
					        // init runs before the try, so destroy is only called for a command
					        // whose init succeeded.
					        cmd.init();

					        try
					        {
					        	ctxtmobile.setCommand(cmd);

					        	bUpdateUICmd = cmd.isUpdateUI();
					        	
					        	if (bUpdateUICmd)
					        	{
						        	//create or update the launcher
					        		notifyBeforeUpdateUI(request, cmd);
						        	
						            try
						            {
					        			updateUI(launcher, cmd, liResponse);
						            }
						        	catch (SilentAbortException se)
						        	{
						        		handleException(launcher, se, liResponse);
						        		debug(getRequest().getResourceRef(), se);
						        	}
									catch (ModelException me)
									{
										ExceptionHandler.show(me);
										error(getRequest().getResourceRef(), me);
									}
									
						        	// Any non-200 status set during updateUI ends the request
						        	// without a body. The finally blocks (destroy, cleanup,
						        	// notifications) still run.
						        	if (!getStatus().equals(Status.SUCCESS_OK))
						        	{
						        		//the response must be handled immediately
						        		return null;
						        	}
						        	
				        			// Configured again because updateUI may have created or
				        			// replaced the launcher.
				        			configure(ctxtweb, launcher);
					        	}
	
					        	// Checked after the command ran, because updateUI may change the
					        	// client ID in the request. A changed ID is rejected with 400.
					        	if (oClientId != null)
					        	{
						        	//ensure that for a clientId the same launcher is used
						        	if (!oClientId.equals(request.getClientId()))
						        	{
						        		error("Client ID changed! - ", getRequest().getResourceRef());
						        		
										setStatus(Status.CLIENT_ERROR_BAD_REQUEST);
										
						        		return null;
						        	}
	
						        	if (launcher.isDisposed())
						        	{
						        		setStatus(Status.CLIENT_ERROR_GONE);
						        		
						        		return null;
						        	}
					        	}
					        	else
					        	{
					        		//get the new clientId
						        	oClientId = request.getClientId();
						        	
						        	cont = getContainer(oClientId);
						        	
						            if (cont == null)
						            {
						            	error("No launcher available! ", "ID = ", oClientId, " - ", getRequest().getResourceRef());
						            	
						            	setStatus(Status.CLIENT_ERROR_BAD_REQUEST);
						            	return null;
						            }
									
									launcher = cont.getLauncher();
						        
									launcher.putObject(OBJECT_CLASSNAME, this.getClass().getName());
						        	
						        	if (bCompressLater != null)
						        	{
							        	//remember the compression setting for the launcher
							        	setCompress(launcher, bCompressLater);
						        	}

						        	// A launcher created during this request did not receive
						        	// notifyBeforeUI before the command ran, so it is notified
						        	// here.
						        	if (bUpdateUICmd)
						        	{
						        		//for changes made to components in commands before updateUI() 
						        		launcher.notifyBeforeUI();
						        	}
					        	}
					        	
					        	if (liManager != null)
						        {
						        	int i;
						        	int cnt;
						        	
						        	AbstractCommand cmdUpdate = cmd;
						        	for (i = 0, cnt = liManager.size(); i < cnt && cmdUpdate != null; i++)
						        	{
						        		liManager.get(i).update(cmdUpdate);
						        	}
						        }
					        	
					        	//Let the commands create a valid response queue
					        	if (bUpdateUICmd)
					        	{
					        		notifyAfterUpdateUI(request, cmd);
					        		updateUI(cmd, launcher);
					        	}
					        	
					        	notifyBeforeAddResponse(request, cmd);
	
					        	if (bUpdateUICmd)
					        	{
						        	beforeAddResponse(request, cmd, liResponse);
						        	
						        	try
						        	{
						        		// A SilentAbortException from addResponse is only logged.
						        		// afterResponse runs in every case.
						        		cmd.addResponse(liResponse);
						        		
						        		notifyAfterAddResponse(request, cmd);
						        		afterAddResponse(request, cmd, liResponse);
						        	}
									catch (SilentAbortException se)
						        	{
										debug(getRequest().getResourceRef(), se);
						        	}
						        	finally
						        	{
					        			afterResponse(request, cmd, liResponse);
						        	}
					        	}
					        	else
					        	{
					        		notifyAfterAddResponse(request, cmd);
					        	}
					        }
					        finally
					        {
					        	try
					        	{
					        		// destroy always runs. Its errors are logged and never replace
					        		// an earlier exception.
					        		cmd.destroy();
					        	}
					        	catch (Throwable th)
					        	{
					        		error(getRequest().getResourceRef(), th);
					        	}
					        	
					        	if (isLogEnabled(LogLevel.DEBUG))
					        	{
					        		debug("Command execution time: ", (System.currentTimeMillis() - lNow), "ms");
					        	}
					        }
					        
				        	// Optimization runs after destroy, once all responses are in the
				        	// queue.
				        	if (bUpdateUICmd)
					        {
				        		//optimize after all responses were added
				        		optimizeResponse(request, cmd, liResponse);
					        }
			        	}
			        	finally
			        	{
		        			// Runs on every path. The launcher may still be null here, for example
		        			// for a new session that failed early.
		        			releaseResourceLoaderContext(launcher, ctxtLoader);
			        	}
			        }
			        catch (Throwable th)
			        {
			        	error(getRequest().getResourceRef(), th);
			        	
			        	// Exceptions thrown from inside a reflective constructor arrive wrapped,
			        	// so the wrapped cause is classified instead.
			        	Throwable thInner = th;
			        	
			        	if (th instanceof InvocationTargetException)
			        	{
			        		thInner = ((InvocationTargetException)th).getTargetException();
			        	}
			        	
			        	// A session expiry replaces everything collected so far with a single
			        	// SessionExpired response.
			        	if (thInner instanceof SessionExpiredException)
			        	{
			        		liResponse.clear();
			        		liResponse.add(new SessionExpired());
			        	}
			        	else if (thInner instanceof IncompatibleVersionException)
			        	{
			        		BadClient badClient = new BadClient();
			        		badClient.setInformation(thInner.getMessage());
			        		
				        	liResponse.clear();
				        	liResponse.add(badClient);
			        	}
			        	else if (launcher != null && thInner instanceof InvalidApplicationException)
			        	{
			        		Restart restart = new Restart();
			        		restart.setInformation(Util.translate(launcher, thInner.getMessage()));
			        		
				        	liResponse.clear();
				        	liResponse.add(restart);
			        	}
			        	else
			        	{
			        		handleException(launcher, thInner, liResponse);
			        	}
			        }
			        finally
			        {
			        	try
			        	{
					        // Cleanup hooks run only for commands that updated the UI.
					        if (bUpdateUICmd)
					        {
					        	try
					        	{
					        		beforeCleanup(launcher, request, cmd, liResponse);
					        	}
					        	catch (Throwable th)
					        	{
					        		error(getRequest().getResourceRef(), th);
					        		handleException(launcher, th, liResponse);
					        	}
					        	
					        	//let the launcher cleanup
					            if (launcher != null)
					            {
					            	try
					            	{
					    	        	// Changed components are taken before cleanup, and only
					    	        	// for DEBUG logging.
					    	        	if (isLogEnabled(LogLevel.DEBUG) && launcher.changedComponentsAvailable())
					    	        	{
					    	        		changedComponents = launcher.getChangedComponents();
					    	        	}
					    	        	
					    	        	launcher.cleanup();
					            	}
					            	catch (Throwable th)
					            	{
					            		//ignore
					            	}
					            }
					        }
			        	}
			        	finally
			        	{
			        		// Runs even when beforeCleanup or cleanup fails.
			        		WebLauncher.notifyAfterUI();
			        	}
			        	
			        	notifyAfterUI(request, launcher);
			        }
		        }
		        }
		        finally
		        {
		        	if (sSyncKey != null)
		        	{
		        		synchronized (htSync)
		        		{
		        			if (--((int[])sync)[0] == 0)
		        			{
		        				htSync.remove(sSyncKey);
		        			}
		        		}
		        	}
		        }

		        //only if there is a launcher let him add data to the response queue
		        if (oClientId != null)
		        {
		        	notifyBeforeSendResponse(request, cmd, liResponse);
		        	
		        	try
		        	{
			        	beforeSendResponse(launcher, request, cmd, liResponse);
		            }
		        	catch (Throwable th)
			        {
			        	error(getRequest().getResourceRef(), th);

			        	handleException(launcher, th, liResponse);
			        }
		        }

			    //Serialization
		        GzipJacksonRepresentation<List<ApplicationResponse>> rep = new GzipJacksonRepresentation<List<ApplicationResponse>>(liResponse);
		        	        	
		        // The response is compressed if the launcher has compression stored or this
		        // request was gzip.
		        rep.setCompressionEnabled(isCompress(launcher) || (bCompressLater != null && bCompressLater.booleanValue()));
		        
		        ObjectMapper mapper = updateMapper(launcher, rep);
		     
		    	if (isLogEnabled(LogLevel.DEBUG))
		    	{
		    		try
		    		{
		    			ByteArrayOutputStream baos = new ByteArrayOutputStream();
						// The log always shows the uncompressed JSON.
						rep.writeUncompressed(baos);
						debug("RESPONSE:\n", prettyJson(new String(baos.toByteArray())));
						
						if (changedComponents != null)
						{
							debug("UI CHANGES:\n", prettyJson(mapper.writeValueAsString(changedComponents.getChanges())));
						}
		    		}
		    		catch (Throwable th)
		    		{
		    			error(th);

		    			if (changedComponents != null)
		    			{
		    				try
		    				{
		    					debug("UI CHANGES (ERROR):\n", prettyJson(mapper.writeValueAsString(changedComponents.getChanges())));
		    				}
				    		catch (Throwable th2)
				    		{
				    		}
		    			}
		    		}
		    	}

		        return rep;
			}
			finally
			{
				// Released on every path, including early returns.
				ctxtmobile.release();
			}
		}
		catch (RuntimeException re)
		{
			error(re);
			
			throw re;
		}
		finally
		{
			// Released last, after the mobile context.
			ctxtweb.release();
		}
	}

	/**
	 * Creates/Updates the {@link MobileLauncher} with the given {@link AbstractCommand}. This method is intended to be overwritten.
	 * 
	 * @param pLauncher the corresponding {@link MobileLauncher}.
	 * @param pCommand the current {@link AbstractCommand}.
	 * @param pResponse the response queue.
	 * @throws Throwable if updating fails
	 */
	protected void updateUI(MobileLauncher pLauncher, AbstractCommand pCommand, List<ApplicationResponse> pResponse) throws Throwable
	{
		pCommand.updateUI();
	}
	
	/**
	 * Allows to cleanup the inner launcher synchronized after the request is received. The result is not sent to the client. 
	 * 
	 * @param pLauncher the corresponding {@link MobileLauncher}.
	 * @param pRequest the {@link ApplicationRequest}, e.g. for the client properties
	 * @param pCommand the current {@link AbstractCommand}, e.g. for action
	 * @param pResponse the response queue, e.g. for sending foreign responses
	 * @throws Throwable if a hook fails
	 */
	protected void beforeCleanup(MobileLauncher pLauncher, ApplicationRequest pRequest, AbstractCommand pCommand, List<ApplicationResponse> pResponse) throws Throwable 
	{
	}
	
	/**
	 * Allows to analyze/adjust the temporary inner launcher parameters synchronized. The result is send to the client. 
	 * 
	 * @param pLauncher the corresponding {@link MobileLauncher}.
	 * @param pRequest the {@link ApplicationRequest}, e.g. for the client properties
	 * @param pCommand the current {@link AbstractCommand}, e.g. for action
	 * @param pResponse the response queue, e.g. for sending foreign responses
	 * @throws Throwable if a hook fails
	 */
	protected void beforeSendResponse(MobileLauncher pLauncher, ApplicationRequest pRequest, AbstractCommand pCommand, List<ApplicationResponse> pResponse) throws Throwable 
	{
		// Launcher parameters are analyzed only for a launcher that is still alive.
		if (pLauncher != null && !pLauncher.isDisposed())
		{
			LauncherParameterAnalyzer lpa = getApplication().getAnalyzerFactory().createLauncherParameterAnalyzer(this, pRequest);
			lpa.analyze(pResponse);
		}
	}
	
	/**
	 * Handles all thrown exceptions.
	 * 
	 * @param pLauncher the corresponding {@link MobileLauncher}.
	 * @param pException the exception
	 * @param pResponse the response
	 */
	protected void handleException(MobileLauncher pLauncher, Throwable pException, List<ApplicationResponse> pResponse)
	{
		pResponse.add(Util.createErrorView(pLauncher, pException));
	}

	/**
	 * Adds a command to the command-url.
	 * 
	 * @param pURL the url
	 * @param pClass the command class
	 */
	public final void addCommand(String pURL, Class<?> pClass)
	{
		addCommand(pURL, pClass.getName());
	}

	/**
	 * Adds a command to the command-url.
	 * 
	 * @param pURL the url
	 * @param pName the command class name
	 */
	public final void addCommand(String pURL, String pName)
	{
		if (!bInitializing)
		{
			throw new IllegalStateException("Can't add commands after initialization!");
		}
		
		// A later put for the same URL replaces the earlier one. Configured commands therefore
		// override initCommands, and the status command overrides both.
		htCommands.put(pURL, getApplication().getCommandClassName(pName));
	}

	/**
	 * Removes a command from the command-url.
	 * 
	 * @param pURL the url
	 */
	public final void removeCommand(String pURL)
	{
		if (!bInitializing)
		{
			throw new IllegalStateException("Can't remove commands after initialization!");
		}
		
		htCommands.remove(pURL);
	}
	
	/**
	 * Gets the command class name for the given url.
	 * 
	 * @param pURL the url
	 * @return the command class name or <code>null</code> if the command is unknown
	 */
	protected String getCommand(String pURL)
	{
		return htCommands.get(pURL);
	}
	
	/**
	 * Pretty prints a json structure, based on {@link Application#isJsonPrettyPrint() configuration}.
	 * 
	 * @param pText the json
	 * @return the pretty json
	 */
	protected String prettyJson(String pText)
	{
		if (getApplication().isJsonPrettyPrint())
		{
			return JSONUtil.prettyJson(pText);
		}
		else
		{
			return pText;
		}
	}

	/**
	 * Replaces a password in a JSON representation by "***". Should only be used with DEBUG output.
	 * 
	 * @param pJson the json representation
	 * @return the json representation with all passwords replaced
	 */
	private String hidePassword(String pJson)
	{
		String sText = pJson;
		
		int iPos = sText.indexOf("\"password\"");
		
		while (iPos >= 0)
		{
			// The offset 10 is the length of "password" with its two quotes, so iStart finds the
			// opening quote of the value. For example, {"password":"abc"} becomes
			// {"password":"***"}. The search then resumes after the key.
			int iStart = sText.indexOf("\"", iPos + 10);
			int iEnd = sText.indexOf("\"", iStart + 1);
			
			sText = sText.substring(0, iStart) + "\"***\"" + sText.substring(iEnd + 1);
			
			iPos = sText.indexOf("\"password\"", iPos + 10);
		}
		
		return sText;
	}
	
	/**
	 * Initialize the fixed configured commands from the application configuration.
	 */
	protected void initConfiguredCommands()
	{
		List<String[]> liCommands = getApplication().getCommands();
		
		if (liCommands != null)
		{
			for (String[] cmd : liCommands)
			{
				// Each entry holds the URL at index 0 and the class name at index 1.
				addCommand(cmd[0], cmd[1]);
			}
		}
	}
}	// AbstractCommandRouter
