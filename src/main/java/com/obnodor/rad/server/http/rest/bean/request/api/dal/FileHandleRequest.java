package com.obnodor.rad.server.http.rest.bean.request.api.dal;

import com.obnodor.rad.server.http.rest.bean.request.ApplicationRequest;

/**
 * Partial bean for the {@code JSON.stringify} of a file handle request.
 */
public class FileHandleRequest extends ApplicationRequest
{
    /**
     * Sets URL.
     * 
     * @param pUrl URL
     */
    public void setURL(String pUrl)
    {
        // The setter is spelled setURL and the getter getUrl, but both use the same lower-case
        // "url" key.
        put("url", pUrl);
    }
    
    /**
     * Gets URL.
     * 
     * @return URL
     */
    public String getUrl()
    {
        return getString("url");
    }
    
}   // FileHandleRequest
