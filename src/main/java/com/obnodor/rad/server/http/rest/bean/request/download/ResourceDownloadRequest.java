package com.obnodor.rad.server.http.rest.bean.request.download;

import com.obnodor.rad.server.http.rest.bean.request.NamedRequest;
import com.obnodor.util.type.StringUtil;

/**
 * Base class for download related request classes.
 */
public class ResourceDownloadRequest extends NamedRequest
{
    /**
     * The mode in which resources should be fetched.
     */
    public enum ContentMode
    {
        /** XML mode. */
        Xml,
        
        /** JSON mode. */
        Json;
    }

    /**
     * Sets the content mode.
     * 
     * @param pMode the content mode.
     */
    public void setContentMode(ContentMode pMode)
    {
        // Stored in lower case, for example Json becomes "json"; null removes the mode.
        put("contentMode", pMode == null ? null : pMode.toString().toLowerCase());
    }
    
    /**
     * Gets the content mode to fetch resources.
     * 
     * @return the content mode, or null if not set
     */
    public ContentMode getContentMode()
    {
        String sMode = (String)get("contentMode");
        
        // Unlike ImagesRequest there is no default here, so callers must handle null.
        if (sMode == null)
        {
            return null;
        }
        
        // Restores the constant name, for example "xml" becomes "Xml"; unknown text makes valueOf
        // throw IllegalArgumentException.
        return ContentMode.valueOf(StringUtil.firstCharUpper((String)get("contentMode")));
    }

}   // ResourceDownloadRequest
