package com.obnodor.rad.server.http.rest;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;
import javax.servlet.annotation.WebListener;

/**
 * The Listener to clean up all launchers and clients.
 */
@WebListener
public class ContextListener implements ServletContextListener
{

    /** 
     * {@inheritDoc}
     */
    public void contextInitialized(ServletContextEvent event)
    {
    }


    /** 
     * {@inheritDoc}
     * <p>
     * Disposes all launchers and destroys the client cache.
     */
    public void contextDestroyed(ServletContextEvent event)
    {
        try
        {
            // All launchers are disposed first, while the cache and its check thread still exist.
            MobileLauncher.disposeAll();
        }
        finally
        {
            // Runs even if disposal throws, so the check thread is always stopped when the context
            // shuts down.
            ClientCache.getInstance().destroy();
        }
    }

}	// ContextListener
