package com.obnodor.rad.server.http.rest.bean.request.download;

/**
 * Partial bean for the {@code JSON.stringify} of a application style request.
 */
public class ApplicationStyleRequest extends ResourceDownloadRequest
{
    /** the resource name. */
    public static final String NAME = "applicationStyle";
    
    /**
     * Creates a new instance of {@link ApplicationStyleRequest}.
     */
    public ApplicationStyleRequest()
    {
        // Sets the name in the constructor so every default instance is already identified as the
        // application style resource.
        setName(NAME);
    }
    
}   // ApplicationStyleRequest
