package com.obnodor.rad.server.http.rest.bean.request.download;

import com.obnodor.rad.server.http.rest.bean.request.NamedRequest;
import com.obnodor.util.type.StringUtil;

/**
 * Partial bean for the {@code JSON.stringify} of a images request.
 */
public class ImagesRequest extends NamedRequest
{
    /** the resource name. */
    public static final String NAME = "images";

    /**
     * The mode of format in which images should be returned.
     */
    public enum ContentMode
    {
        /** Raw mode. */
        Raw,
        /** Base64 mode. */
        Base64;
    }
    
    /**
     * Creates a new instance of {@link ImagesRequest}.
     */
    public ImagesRequest()
    {
        // Every new instance starts with its fixed name and with both image sources enabled.
        setName(NAME);
        
        // Both flags default to true, so a request that sends neither still returns library and
        // application images.
        setLibraryImages(true);
        setApplicationImages(true);
    }
    
    /**
     * Sets if application images should be added.
     * 
     * @param pAdd true if application images should be added.
     */
    public void setApplicationImages(boolean pAdd)
    {
        put("applicationImages", pAdd);
    }
    
    /**
     * Gets if application images should be added.
     * 
     * @return true if application images should be added., false otherwise.
     */
    public boolean isApplicationImages()
    {
        return getBoolean("applicationImages");
    }
    
    /**
     * Sets if library images should be added.
     * 
     * @param pAdd true if library images should be added.
     */
    public void setLibraryImages(boolean pAdd)
    {
        put("libraryImages", pAdd);
    }
    
    /**
     * Gets if library images should be added.
     * 
     * @return true if library images should be added., false otherwise.
     */
    public boolean isLibraryImages()
    {
        return getBoolean("libraryImages");
    }
    
    /**
     * Sets the content mode.
     * 
     * @param pMode the content mode.
     */
    public void setContentMode(ContentMode pMode)
    {
        // Stored in lower case, for example Base64 becomes "base64"; getContentMode reverses this.
        put("contentMode", pMode == null ? null : pMode.toString().toLowerCase());
    }
    
    /**
     * Gets the content mode.
     * 
     * @return the content mode.
     */
    public ContentMode getContentMode()
    {
        // defaults to Raw if no content mode was sent
        String sMode = (String)get("contentMode");

        if (sMode == null)
        {
            return ContentMode.Raw;
        }
        
        // Turns the lower-case text back into a constant name, for example "base64" becomes
        // "Base64"; text that matches no constant makes valueOf throw IllegalArgumentException.
        return ContentMode.valueOf(StringUtil.firstCharUpper(sMode));
    }

}   // ImagesRequest
