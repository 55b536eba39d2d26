package com.obnodor.rad.server.http.rest;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;
import com.fasterxml.jackson.databind.ser.BeanSerializerFactory;
import com.fasterxml.jackson.databind.ser.SerializerFactory;
import com.obnodor.rad.server.config.Configuration;
import com.obnodor.rad.server.http.rest.bean.request.ApplicationRequest;
import com.obnodor.rad.server.http.rest.bean.response.ApplicationResponse;
import com.obnodor.rad.server.http.rest.event.CommandEvent;
import com.obnodor.rad.server.http.rest.event.IResourcePhaseController;
import com.obnodor.rad.server.http.rest.event.InitEvent;
import com.obnodor.rad.server.http.rest.event.LauncherEvent;
import com.obnodor.rad.server.http.rest.event.ResponseEvent;
import com.obnodor.rad.server.http.rest.json.mixin.WebResourceMixin;
import com.obnodor.rad.server.http.rest.json.serializer.DataRowSerializer;
import com.obnodor.rad.server.http.rest.json.serializer.IgnoreSerializer;
import com.obnodor.rad.server.http.rest.json.serializer.KeySerializer;
import com.obnodor.rad.server.http.rest.json.serializer.WebBeanSerializerModifier;
import com.obnodor.rad.server.http.rest.transfer.base.command.AbstractCommand;
import com.obnodor.rad.ui.web.impl.WebContext;
import com.obnodor.rad.ui.web.impl.WebFactory;
import com.obnodor.rad.ui.web.impl.WebResource;
import com.obnodor.util.SimpleJavaSource;
import com.obnodor.util.WeakIdentityHashMap;
import com.obnodor.util.log.ILogger;
import com.obnodor.util.log.LoggerFactory;
import com.obnodor.util.type.ResourceLoader;
import com.obnodor.util.type.ResourceLoaderContext;
import com.obnodor.util.type.StringUtil;

import java.io.Serializable;
import java.util.List;

import jvx.rad.application.genui.UILauncher;
import jvx.rad.model.IDataRow;
import jvx.rad.remote.AbstractConnection;
import jvx.rad.ui.event.Key;

import org.restlet.Request;
import org.restlet.ext.jackson.JacksonRepresentation;
import org.restlet.resource.ServerResource;

/**
 * The {@code ApplicationResource} is the server resource for REST applications.
 * Creates a new instance or provides an existing launcher with new commands,
 * responds the automatically created name of this launcher.
 */
public class ApplicationResource extends ServerResource
{
    /**
     * Container to store all needed informations.
     */
    protected static class ApplicationContainer implements Serializable
    {
        /**
         * The launcher.
         */
        transient MobileLauncher launcher;

        /**
         * Additional properties.
         */
        transient ClientProperties properties;
        
        /**
         * Session timeout for this client.
         */
        transient long lTimeout = -1;
        
        /**
         * Creates a new instance of {@code ApplicationContainer}.
         * 
         * @param pLauncher the launcher
         */
        public ApplicationContainer(MobileLauncher pLauncher)
        {
            launcher = pLauncher;
            // Touching the access time here lets a new container start a fresh timeout period, so
            // it is not judged against a stale time.
            launcher.updateLastAccessTime();
        }
        
        /**
         * Sets the optional properties.
         * 
         * @param pProperties the properties.
         */
        public void setClientProperties(ClientProperties pProperties)
        {
            properties = pProperties;
        }
        
        /**
         * Gets the optional properties.
         * 
         * @return the properties.
         */
        public ClientProperties getClientProperties()
        {
            return properties;
        }
        
        /**
         * Sets the client specific timeout.
         * 
         * @param pTimeout the timeout in milliseconds.
         */
        public void setTimeout(long pTimeout)
        {
            lTimeout = pTimeout;
        }
        
        /**
         * Gets the client specific timeout.
         * 
         * @return the timeout in milliseconds
         */
        public long getTimeout()
        {
            return lTimeout;
        }
        
        /**
         * Gets the launcher and updates the lastAccessTime.
         * 
         * @return the launcher
         */
        public MobileLauncher getLauncher()
        {
            // Every lookup through this method counts as access, so fetching the launcher extends
            // its timeout.
            launcher.updateLastAccessTime();
            return launcher;
        }
        
        /**
         * Gets the lastAccessTime of this launcher.
         * 
         * @return the timestamp
         */
        public long getLastAccessTime()
        {
            // Reads the time only and does not count as access, unlike getLauncher.
            return launcher.lastAccessTime();
        }
        
        /**
         * Checks if the timeout has been exceeded.
         * 
         * @return {@code true} if not timed out, {@code false} if not.
         */
        public boolean isValid()
        {
            // A container without a launcher is never valid, whatever its timeout.
            if (launcher == null)
            {
                return false;
            }
            
            // A timeout of zero or less, including the default -1, means the container never
            // expires.
            if (lTimeout > 0)
            {
                // Valid up to and including the deadline: last access 1000 and timeout 600000 stay
                // valid until time 601000.
                return (launcher.lastAccessTime() + lTimeout >= System.currentTimeMillis());
            }
            else
            {
                return true;
            }
        }
        
        /**
         * Checks if the launcher is still active.
         * 
         * @return {@code true} if optional closeIdle parameter allows this state, {@code false} if not.
         */
        public boolean isActive()
        {
            if (isValid())
            {
                // Setting the launcher parameter to anything other than "true" (case-insensitive)
                // keeps a valid container active regardless of user activity.
                String sCloseIdle = launcher.getParameter("Mobile.closeIdleApplication");
                
                if (sCloseIdle != null && !Boolean.parseBoolean(sCloseIdle))
                {
                    return true;
                }
                
                // Measured from the last user activity, not the last access, so requests without
                // user interaction do not keep it active.
                return lTimeout <= 0 || launcher.lastUserActivityTime() + lTimeout >= System.currentTimeMillis();
            }
            
            return false;
        }
    }

    /**
     * The logger.
     */
    private ILogger logger;

    /**
     * WeakHashMap of request-based ClientProperties to avoid memory leaks in case of request-based-only scenario.
     */
    private static WeakIdentityHashMap<Request, ClientProperties> wihmProps = new WeakIdentityHashMap<Request, ClientProperties>();

    /** 
     * {@inheritDoc}
     */
    @Override
    public ApplicationAdapter getApplication()
    {
        return (ApplicationAdapter)super.getApplication();
    }
    
    /**
     * Creates a context to load resources.
     * 
     * @param pLauncher the launcher or <code>null</code> to create a context without a launcher
     * @return context to load resources
     */
    protected ResourceLoaderContext createResourceLoaderContext(MobileLauncher pLauncher)
    {
        ResourceLoaderContext ctxt;
        
        if (pLauncher != null)
        {
            // Takes the loader out of the launcher and clears the slot while the context is in
            // use; releaseResourceLoaderContext puts it back under the same key.
            ctxt = new ResourceLoaderContext((ResourceLoader)pLauncher.getObject("#context#resourceLoader"));
            pLauncher.putObject("#context#resourceLoader", null);
        }
        else
        {
            ctxt = new ResourceLoaderContext();
        }

        return ctxt;
    }
    
    /**
     * Releases the given <code>pContext</code> and sets the loader in the launcher again.
     * 
     * @param pLauncher the launcher or {@code null} to create a context without a launcher
     * @param pContext the {@code ResourceLoaderContext}
     */
    protected void releaseResourceLoaderContext(MobileLauncher pLauncher, ResourceLoaderContext pContext)
    {
        if (pContext != null)
        {
            // Release runs before the context is stored back in the launcher.
            pContext.release();
        }
        
        if (pLauncher != null)
        {
            pLauncher.putObject("#context#resourceLoader", pContext != null ? pContext.getResourceLoader() : null);
        }
    }
    
    /**
     * Configures this {@code WebContext} with launcher specific information.
     * 
     * @param pContext the current context
     * @param pLauncher the launcher
     */
    public void configure(WebContext pContext, MobileLauncher pLauncher)
    {
        if (pContext != null && pLauncher != null)
        {
            // Images are prefixed with the application name, for example "demo" gives "/app:demo";
            // without a name, the prefix is left unchanged.
            String sAppName = (String)((UILauncher)pLauncher.getEventSource()).getObject("#client.application");
            if (sAppName != null)
            {
                pContext.setImagePrefix("/app:" + sAppName);
            }
        }
    }
    
    /**
     * Gets the session handler for the current request.
     * 
     * @return the session handler
     */
    private ISessionHandler getSessionHandler()
    {
        return getApplication().getSessionHandler(getRequest());
    }
    
    /**
     * Returns the container of the provided ID, otherwise null.
     * @param pClientId ID that needs to be loaded.
     * @return the container of this ID or null.
     */
    protected ApplicationContainer getContainer(Object pClientId)
    {
        if (pClientId == null)
        {
            // A missing ID is rejected with an exception rather than treated as "not found".
            throw new SecurityException("No Client-ID!");
        }
        
        ApplicationContainer cont = getSessionHandler().getContainer(this, pClientId);
        
        if (cont != null)
        {
            // A cached container is still refused once its application is no longer configured.
            String sAppName = cont.launcher.getStartupRequest().getApplicationName();
            
            if (!Configuration.isApplication(sAppName))
            {
                throw new InvalidApplicationException(sAppName);
            }
        }
        
        return cont;
    }
    
    /**
     * Returns the launcher of the provided ID.
     * 
     * @param pClientId ID that needs to be loaded.
     * @return the launcher of this ID.
     */
    public MobileLauncher getLauncher(Object pClientId)
    {
        ApplicationContainer cont = getContainer(pClientId);
        
        if (cont == null)
        {
            // A missing or expired container is logged with the requested resource before the
            // request is rejected.
            error("No launcher available! ", "ID = ", pClientId, " - ", getRequest().getResourceRef());
            
            throw new SecurityException("No launcher available!");
        }
        
        return cont.getLauncher();
    }
    
    /**
     * Stores the newly created launcher on a global list.
     *
     * @param pLauncher the launcher
     * @return the ID.
     */
    public Object setLauncher(MobileLauncher pLauncher)
    {
        return getSessionHandler().setLauncher(this, pLauncher);
    }
    
    /**
     * Removes the launcher belonging the provided ID from the global list.
     * @param pClientId ID of the launcher to be removed.
     * @return launcher that was removed from the list or null if nothing was there.
     */
    public MobileLauncher removeLauncher(Object pClientId)
    {
        ApplicationContainer cont = getSessionHandler().removeContainer(this, pClientId);
        
        if (cont != null)
        {
            // Going through getLauncher also touches the access time of the removed launcher.
            return cont.getLauncher();
        }
        
        return null;
    }
    
    /**
     * Gets the client specific properties.
     * 
     * @param pClientId the client ID
     * @return the properties
     */
    public ClientProperties getClientProperties(Object pClientId)
    {
        ClientProperties props = null;
        
        if (pClientId != null)
        {
            // Throws InvalidApplicationException when the application is no longer configured; a
            // missing container falls through to per-request properties.
            ApplicationContainer cont = getContainer(pClientId);
            if (cont != null)
            {
                props = cont.getClientProperties();
                
                if (props == null)
                {
                    // Properties are created lazily, so every known client gets exactly one
                    // instance.
                    props = new ClientProperties();
                    
                    cont.setClientProperties(props);
                }
            }
        }
        
        if (props == null)
        {
            // Without an ID or container, properties live only as long as the Request object. The
            // map is keyed by identity, so distinct but equal requests never share an entry.
            Request req = getRequest();
            
            props = wihmProps.get(req);
            
            if (props == null)
            {
                props = new ClientProperties();
                
                wihmProps.put(req, props);
            }
        }
        
        return props;
    }
    
    /**
     * Sets the properties. Must be called at least once.
     * 
     * @param pClientId the client ID
     * @param pProperties the properties
     */
    public void setClientProperties(Object pClientId, ClientProperties pProperties)
    {
        // A null ID is rejected here with the same message as in getContainer.
        if (pClientId == null)
        {
            throw new SecurityException("No Client-ID!");
        }
        
        ApplicationContainer cont = getContainer(pClientId);
        
        if (cont == null)
        {
            throw new SecurityException("No application container found in cache!");
        }
        else
        {
            ClientProperties prop = cont.getClientProperties();
            
            // The first caller wins. Setting the same instance again is allowed, but replacing it
            // with another instance is rejected.
            if (prop == null)
            {
                cont.setClientProperties(pProperties);
            }
            else if (prop != pProperties)
            {
                throw new SecurityException("Client properties are already set!");
            } 
        }
    }
    
    /**
     * Outputs an error message via the logger.
     * @param pInfo object to the logger.
     */
    protected void error(Object... pInfo)
    {
        // The logger is created on first use. The same lazy pattern is repeated in debug, info and
        // isLogEnabled.
        if (logger == null)
        {
            logger = LoggerFactory.getInstance(ApplicationResource.class.getName());
        }

        logger.error(pInfo);
    }

    /**
     * Outputs a debug message via the logger.
     * @param pInfo object to the logger.
     */
    protected void debug(Object... pInfo)
    {
        if (logger == null)
        {
            logger = LoggerFactory.getInstance(ApplicationResource.class.getName());
        }

        logger.debug(pInfo);
    }

    /**
     * Outputs an info message via the logger.
     * @param pInfo object to the logger.
     */
    protected void info(Object... pInfo)
    {
        if (logger == null)
        {
            logger = LoggerFactory.getInstance(ApplicationResource.class.getName());
        }

        logger.info(pInfo);
    }
    
    /**
     * Checks whether the given logging level is enabled.
     * 
     * @param pLevel the log level
     * @return {@code true} if the logging level is enabled, {@code false} if not
     */
    protected boolean isLogEnabled(ILogger.LogLevel pLevel)
    {
        if (logger == null)
        {
            logger = LoggerFactory.getInstance(ApplicationResource.class.getName());
        }
        
        return logger.isEnabled(pLevel);
    }    
    
    /**
     * Executes a run on invokeLater entries, calls pLauncher's prepareData if a command is available
     * and finally calls pLauncher's updateUI.
     * 
     * @param pCommand the executed command or {@code null} if the command is not known
     * @param pLauncher the launcher whose UI should be updated
     */
    protected void updateUI(AbstractCommand pCommand, MobileLauncher pLauncher) 
    {
        // Serializes UI work per launcher, so concurrent requests for one client do not interleave
        // invokeLater processing and UI updates.
        synchronized (pLauncher) 
        { 
            WebFactory factory = pLauncher.getFactory();
            
            // Without a command, pending invokeLater entries run once and prepareData is skipped.
            boolean bHandleData = pCommand != null;
            
            // With a command, prepareData runs after each pass. The loop repeats while that work
            // queues new invokeLater entries, so updateUI sees a settled state.
            do
            {
                factory.performInvokeLater();

                if (bHandleData)
                {
                    pLauncher.prepareData();
                }
            }
            while (bHandleData && factory.hasInvokeLaterEntries());

            pLauncher.updateUI();
	}
    }

    /**
     * Combines all JSON mixins and serializers for the given launcher and sets the serializers to the given representation.
     * 
     * @param pLauncher the launcher
     * @param pRepresentation the representation
     * @return the optimized {@code ObjectMapper}
     */
    protected ObjectMapper updateMapper(MobileLauncher pLauncher, JacksonRepresentation pRepresentation)
    {
        // A new modifier is created per call because its options come from this launcher's startup
        // request.
        WebBeanSerializerModifier modifier = new WebBeanSerializerModifier();
        SerializerFactory sfactory = BeanSerializerFactory.instance.withSerializerModifier(modifier);

        ObjectMapper mapper = pRepresentation.getObjectMapper();
        // Replaces the serializer factory on the representation's own mapper, so the settings
        // apply only to this response.
        mapper.setSerializerFactory(sfactory);
        mapper.addMixIn(WebResource.class, WebResourceMixin.class);
        
        // Without a launcher, only the serializer factory and the WebResource mixin are applied.
        if (pLauncher != null)
        {
            SimpleModule module = new SimpleModule();
            module.addSerializer(IDataRow.class, new DataRowSerializer(pLauncher));
            module.addSerializer(Key.class, new KeySerializer());
            // Connections and Java sources are serialized with IgnoreSerializer.
            module.addSerializer(new IgnoreSerializer(AbstractConnection.class));    
            module.addSerializer(new IgnoreSerializer(SimpleJavaSource.class));
            
            // Options are set on the modifier only when a launcher exists; otherwise it keeps its
            // defaults.
            modifier.setOptions(pLauncher.getStartupRequest().getOptions());

            mapper.registerModule(module);
        }
        
        return mapper;
    }
    
    /**
     * Gets the configuration value of the given key.
     * 
     * @param pKey the key
     * @param pDefault the default, if no value was found
     * @return the value
     */
    protected String getConfig(String pKey, String pDefault)
    {
        String sValue = getContext().getParameters().getFirstValue(pKey);
        
        // A missing or empty parameter both yield the default.
        if (StringUtil.isEmpty(sValue))
        {
            return pDefault;
        }
        
        return sValue;
    }
    
    /**
     * Sets the compress flag for the given launcher for the current command.
     * 
     * @param pLauncher the launcher for which compression is used
     * @param pCompress {@code true} if compression is used, {@code false} if not
     */
    protected void setCompress(MobileLauncher pLauncher, boolean pCompress)
    {
        if (pLauncher != null)
        {
            pLauncher.putObject("#payloadCompress#", pCompress);
        }
    }
    
    /**
     * Checks if the data needs to be compressed.
     * 
     * @param pLauncher the launcher
     * @return {@code true} if the data needs to be compressed
     */
    protected boolean isCompress(MobileLauncher pLauncher)
    {
        if (pLauncher != null)
        {
            // The flag is cached in the launcher. It is read from "payload.compress" only the
            // first time unless setCompress has already stored a value.
            Boolean bCompress = (Boolean)pLauncher.getObject("#payloadCompress#");
            if (bCompress == null)
            {
                // Boolean.valueOf gives true only for "true" ignoring case; any other value
                // disables compression.
                bCompress = Boolean.valueOf(getConfig("payload.compress", "false"));
                
                pLauncher.putObject("#payloadCompress#", bCompress);
            }
            
            // Calls without a launcher are never compressed.
            return bCompress;
        }
        
        return false;
    }
    
    /**
     * Called before mobile ui is constructed to notify a {@code IResourcePhaseController}.
     * 
     * @param pRequest the request
     * @param pLauncher the launcher
     */
    protected void notifyBeforeUI(ApplicationRequest pRequest, MobileLauncher pLauncher)
    {
        IResourcePhaseController ctrl = getApplication().getResourcePhaseController();
        if (ctrl != null)
        {
            // Phase codes sent to the controller: 1 and 2 around UI construction; 3 and 4 around
            // the UI update; 5 and 6 around adding responses; 8 before sending; -1 and -2 around
            // initialization. Each notify method does nothing when no controller is set.
            ctrl.resourcePhaseChanged(new LauncherEvent(1, pRequest, pLauncher)); 
        }
    }
    
    /**
     * Called after mobile ui is constructed to notify a {@code IResourcePhaseController}.
     * 
     * @param pRequest the request
     * @param pLauncher the launcher
     */
    protected void notifyAfterUI(ApplicationRequest pRequest, MobileLauncher pLauncher)
    {
        IResourcePhaseController ctrl = getApplication().getResourcePhaseController();
        if (ctrl != null)
        {
            ctrl.resourcePhaseChanged(new LauncherEvent(2, pRequest, pLauncher)); 
        }
    }
    
    /**
     * Called before mobile ui is updated to notify a {@code IResourcePhaseController}.
     * 
     * @param pRequest the request
     * @param pCommand the command
     */
    protected void notifyBeforeUpdateUI(ApplicationRequest pRequest, AbstractCommand pCommand)
    {
        IResourcePhaseController ctrl = getApplication().getResourcePhaseController();
        if (ctrl != null)
        {
            ctrl.resourcePhaseChanged(new CommandEvent(3, pRequest, pCommand)); 
        }
    }
    
    /**
     * Called after mobile ui is updated to notify a {@code IResourcePhaseController}.
     * 
     * @param pRequest the request
     * @param pCommand the command
     */
    protected void notifyAfterUpdateUI(ApplicationRequest pRequest, AbstractCommand pCommand)
    {
        IResourcePhaseController ctrl = getApplication().getResourcePhaseController();
        if (ctrl != null)
        {
            ctrl.resourcePhaseChanged(new CommandEvent(4, pRequest, pCommand)); 
        }
    }
    
    /**
     * Called before responses is added to mobile ui to notify a {@code IResourcePhaseController}.
     * 
     * @param pRequest the request
     * @param pCommand the command
     */
    protected void notifyBeforeAddResponse(ApplicationRequest pRequest, AbstractCommand pCommand)
    {
        IResourcePhaseController ctrl = getApplication().getResourcePhaseController();
        if (ctrl != null)
        {
            ctrl.resourcePhaseChanged(new CommandEvent(5, pRequest, pCommand)); 
        }
    }
    
    /**
     * Called after responses is added to mobile ui to notify a {@code IResourcePhaseController}.
     * 
     * @param pRequest the request
     * @param pCommand the command
     */
    protected void notifyAfterAddResponse(ApplicationRequest pRequest, AbstractCommand pCommand)
    {
        IResourcePhaseController ctrl = getApplication().getResourcePhaseController();
        if (ctrl != null)
        {
            ctrl.resourcePhaseChanged(new CommandEvent(6, pRequest, pCommand)); 
        }
    }
    
    /**
     * Called before the resulting response is send to the client to notify a {@code IResourcePhaseController}.
     * 
     * @param pRequest the request
     * @param pCommand the command
     * @param pResponse the response, that should be send to the client
     */
    protected void notifyBeforeSendResponse(ApplicationRequest pRequest, AbstractCommand pCommand, List<ApplicationResponse> pResponse)
    {
        IResourcePhaseController ctrl = getApplication().getResourcePhaseController();
        if (ctrl != null)
        {
            ctrl.resourcePhaseChanged(new ResponseEvent(8, pRequest, pCommand, pResponse)); 
        }
    }
    
    /**
     * Called before the resource initialization.
     */
    protected void notifyBeforeInit()
    {
        IResourcePhaseController ctrl = getApplication().getResourcePhaseController();
        if (ctrl != null)
        {
            ctrl.resourcePhaseChanged(new InitEvent(-1, this)); 
        }
    }
    
    /**
     * Called after the resource initialization.
     */
    protected void notifyAfterInit()
    {
        IResourcePhaseController ctrl = getApplication().getResourcePhaseController();
        if (ctrl != null)
        {
            ctrl.resourcePhaseChanged(new InitEvent(-2, this)); 
        }
    }
}	// ApplicationResource
