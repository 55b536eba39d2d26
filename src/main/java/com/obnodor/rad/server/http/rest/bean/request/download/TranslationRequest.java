package com.obnodor.rad.server.http.rest.bean.request.download;

/**
 * Partial bean for the {@code JSON.stringify} of a translations request.
 */
public class TranslationRequest extends ResourceDownloadRequest
{
    /** the resource name. */
    public static final String NAME = "translation";
    
    /**
     * Creates a new instance of {@link TranslationRequest}.
     */
    public TranslationRequest()
    {
        // Fixes the resource name so a default instance always requests translations.
        setName(NAME);
    }
    
}   // TranslationRequest
