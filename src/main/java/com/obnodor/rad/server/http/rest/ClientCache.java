package com.obnodor.rad.server.http.rest;

import com.obnodor.util.ArrayUtil;
import com.obnodor.util.ThreadHandler;
import com.obnodor.util.log.LoggerFactory;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The {@code ClientCache} contains unique IDs of all launcher instances currently used or not garbage-collected yet.
 */
public final class ClientCache
{
    /**
     * Instance of Cache.
     */
    private static ClientCache instance;
    
    /** Periodic check of invalid (timed out) applications. */
    private static final long CHECK_DELAY = 30000;

    /**
     * Hashtable with Mobile Launchers mapped on their IDs.
     */
    private Hashtable<Object, ApplicationResource.ApplicationContainer> htClients;

    /**
     * The check thread.
     */
    private Thread thCheckTimeout = null;
    
    /**
     * Constructor of a ClientCache.
     */
    private ClientCache()
    {
        // Hashtable synchronizes single operations; iteration in this class always works on a
        // clone.
        htClients = new Hashtable<>();
    }

    /**
     * Singleton implementation.
     * @return the instance of ClientCache.
     */
    public static synchronized ClientCache getInstance()
    {
        // The singleton is created on first call.
        if (instance == null)
        {
            instance = new ClientCache();
        }

        return instance;
    }
    
    /**
     * Puts an container into the hash table. The key of the container is
     * unique ID.
     * 
     * @see java.util.Hashtable#put(java.lang.Object, java.lang.Object)
     * @param pClientId unique key of the container.
     * @param pContainer container to add.
     * @return the old container associated with this key or null.
     */
    public ApplicationResource.ApplicationContainer put(Object pClientId, ApplicationResource.ApplicationContainer pContainer)
    {
        // A replaced container is returned only if it had not yet expired; an expired one is
        // disposed and reported as null, as if absent.
        ApplicationResource.ApplicationContainer cont = htClients.put(pClientId, pContainer);
        
        // Every put makes sure the expiry thread runs, which also restarts it after destroy.
        startTimeoutCheck();
        
        if (isValid(cont))
        {
            return cont;
        }
        else
        {
            dispose(cont);
            
            return null;
        }
    }
    
    /**
     * Gets an container from the hash table. The key of the container is
     * unique ID.
     * 
     * @see java.util.Hashtable#get(java.lang.Object)
     * @param pClientId unique key of the container.
     * @return launcher associated with this key or null.
     */
    public ApplicationResource.ApplicationContainer get(Object pClientId)
    {
        // Expired containers stay in the table until the check thread removes them; callers just
        // see null.
        ApplicationResource.ApplicationContainer cont = htClients.get(pClientId);
        
        if (isValid(cont))
        {
            return cont;
        }
        else
        {
            return null;
        }
    }
    
    /**
     * Checks if the given container is valid.
     * 
     * @param pContainer the container
     * @return {@code true} if still valid, {@code false} if not
     */
    private boolean isValid(ApplicationResource.ApplicationContainer pContainer)
    {
        if (pContainer == null)
        {
            return false;
        }
        
        return pContainer.isValid();
    }
    
    /**
     * Removes an container from the hash table. The key of the container is
     * unique ID.
     * 
     * @see java.util.Hashtable#remove(java.lang.Object)
     * @param pClientId unique key of the container.
     * @return launcher associated with this key or null.
     */
    public ApplicationResource.ApplicationContainer remove(Object pClientId)
    {
        startTimeoutCheck();
        
        ApplicationResource.ApplicationContainer cont = htClients.remove(pClientId);
        if (isValid(cont))
        {
            return cont;
        }
        else
        {
            // An expired container is disposed here, because the check thread no longer sees it.
            dispose(cont);
            
            return null;
        }
    }
    
    /**
     * Disposes the launcher of an expired container that was taken out of the table, as the check
     * thread does.
     * 
     * @param pContainer the container or <code>null</code>
     */
    private void dispose(ApplicationResource.ApplicationContainer pContainer)
    {
        if (pContainer != null && pContainer.launcher != null)
        {
            try
            {
                pContainer.launcher.disposeWithUI("invalid");
            }
            catch (Throwable th)
            {
                LoggerFactory.getInstance(ClientCache.class.getName()).error(th);
            }
        }
    }
    
    /**
     * Gets the size of the launcher cache.
     * 
     * @return the size of the cache
     */
    public int size()
    {
        return htClients.size();
    }
    
    /**
     * Gets the IDs of all launcher instances in this cache.
     * 
     * @return the IDs
     */
    public List<Object> getLauncherIds()
    {
        // Iterates over a clone so concurrent put or remove calls cannot break the iteration.
        Hashtable<Object, ApplicationResource.ApplicationContainer> htClone = (Hashtable<Object, ApplicationResource.ApplicationContainer>)htClients.clone();
        ArrayUtil<Object> ids = new ArrayUtil<Object>();
        
        for (Map.Entry<Object, ApplicationResource.ApplicationContainer> entry : htClone.entrySet())
        {
            ApplicationResource.ApplicationContainer cont = entry.getValue(); 

            // Only unexpired containers with a launcher contribute an ID.
            if (isValid(cont) && cont.launcher != null)
            {
                ids.add(cont.launcher.getId());
            }
        }
        
        return ids;
    }
    
    /**
     * Starts the check thread.
     */
    private synchronized void startTimeoutCheck()
    {
        // A new thread starts only when none is running, so repeated calls never create a second
        // checker.
        if (ThreadHandler.isStopped(thCheckTimeout))
        {
            thCheckTimeout = new Thread(new Check());
            thCheckTimeout.setName("ClientCache - Check");
            thCheckTimeout.start();
        }
    }
    
    /**
     * Destroys this cache and stops the check thread.
     */
    public void destroy()
    {
        htClients.clear();
        
        // Stopping the thread ends its sleep with an InterruptedException, which run treats as
        // normal shutdown.
        thCheckTimeout = ThreadHandler.stop(thCheckTimeout);
    }
    
    /**
     * The <code>Check</code> is a simple runnable that periodically checks if sessions are still valid.
     */
    private final class Check implements Runnable
    {
        /** {@inheritDoc} */
        public void run()
        {
            try
            {
                Map.Entry<Object, ApplicationResource.ApplicationContainer> entry;
                
                // Each pass runs every 30 seconds. Containers can therefore outlive their timeout
                // by up to that delay before being disposed.
                while (!ThreadHandler.isStopped(thCheckTimeout))
                {
                    Thread.sleep(CHECK_DELAY);

                    // Scans a clone but removes from the live table, so entries added during the
                    // scan are untouched.
                    Hashtable<Object, ApplicationResource.ApplicationContainer> htClone = (Hashtable<Object, ApplicationResource.ApplicationContainer>)htClients.clone();

                    for (Iterator<Map.Entry<Object, ApplicationResource.ApplicationContainer>> iter = htClone.entrySet().iterator(); iter.hasNext();)
                    {
                        entry = iter.next();

                        // Removes and disposes the launcher if its container is no longer valid
                        if (!isValid(entry.getValue()))
                        {
                            // Only the thread whose remove returns the container disposes it; if
                            // another caller already removed it, the result is null and nothing is
                            // disposed twice.
                            dispose(htClients.remove(entry.getKey()));
                        }
                    }
                    
                    htClone = null;
                }
            }
            catch (InterruptedException ie)
            {
                // set by ThreadHandler, normal behavior
            }
        }
    }
}	// ClientCache
