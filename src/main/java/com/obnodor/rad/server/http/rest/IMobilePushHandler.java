package com.obnodor.rad.server.http.rest;

import com.obnodor.rad.ui.web.impl.IPushHandler;

/**
 * The interface <code>IMobilePushHandler</code> defines the methods required by a mobile session
 * holder so it can manage all push actions. 
 */
public interface IMobilePushHandler extends IPushHandler
{
    /**
     * Disposes all references about pushes.
     */
    public void pushDispose();
    
}	// IMobilePushHandler
