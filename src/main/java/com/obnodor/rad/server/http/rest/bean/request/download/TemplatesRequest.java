package com.obnodor.rad.server.http.rest.bean.request.download;

/**
 * Partial bean for the {@code JSON.stringify} of a templates request.
 */
public class TemplatesRequest extends ResourceDownloadRequest
{
    /** the resource name. */
    public static final String NAME = "templates";
    
    /**
     * Creates a new instance of {@link TemplatesRequest}.
     */
    public TemplatesRequest()
    {
        // Fixes the resource name so a default instance always requests templates.
        setName(NAME);
    }
    
}   // TemplatesRequest
