package com.obnodor.rad.server.http.rest.bean.request.download;

import com.obnodor.rad.server.http.rest.bean.request.NamedRequest;

/**
 * Partial bean for the {@code JSON.stringify} of a file request.
 */
public class FileRequest extends NamedRequest
{
    /** the resource name. */
    public static final String NAME = "file";
    
    /**
     * Creates a new instance of {@link FileRequest}.
     */
    public FileRequest()
    {
        // Sets the name at construction; the file id still has to be set separately.
        setName(NAME);
    }
    
    /**
     * Sets the file id
     * 
     * @param pId the file id
     */
    public void setFileId(String pId)
    {
        put("fileId", pId);
    }
    
    /**
     * Gets the file id
     * 
     * @return the file id
     */
    public String getFileId()
    {
        return getString("fileId");
    }
    
}   // FileRequest
