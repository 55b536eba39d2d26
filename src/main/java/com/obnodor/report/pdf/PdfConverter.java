package com.obnodor.report.pdf;

import com.obnodor.report.AbstractWorker;
import com.obnodor.util.type.CommonUtil;
import com.obnodor.util.type.FileUtil;
import com.obnodor.util.type.HttpUtil;
import com.obnodor.util.type.ResourceUtil;
import com.obnodor.util.type.StringUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;

/**
 * Sends a document to an HTTP PDF converter and copies the returned PDF into the caller's stream.
 * The bookmark, PDF/A and key settings become request properties.
 */
public class PdfConverter 
{
    /** the URL of the PDF converter */
    private String sConverterURL;
    /** the key that we need to authenticate the request for the converter */
    private String sConverterAuthKey;
    /** true if the resulting PDF must be PDF/A compliant */
    private boolean bPdfA;
    /** true if the resulting PDF must have bookmarks */
    private boolean bBookmarks;

    /**
     * Sets the URL of the PDF converter.
     * 
     * @param pURL the URL of the PDF converter.
     */
    public void setConverterURL(String pURL)
    {
        sConverterURL = pURL;
    }

    /**
     * Gets the URL of the PDF converter.
     * 
     * @return the URL of the PDF converter.
     */
    public String getConverterURL()
    {
        return sConverterURL;
    }

    /**
     * Sets the key that needs to be provided to the PDF server.
     * 
     * @param pAuthKey the key to use.
     */
    public void setConverterAuthKey(String pAuthKey)
    {
        sConverterAuthKey = pAuthKey;
    }

    /**
     * Gets the key that the PDF server requires to operate.
     * 
     * @return the key that the PDF server needs.
     */
    public String getConverterAuthkey()
    {
        return sConverterAuthKey;
    }
    
    /**
     * Sets a PDF/A conversion flag.
     * 
     * @param pPdfA <code>true</code> to set the PDF/A conversion flag to the converter.
     */
    public void setPdfA(boolean pPdfA)
    {
        bPdfA = pPdfA;
    }
    
    /**
     * Returns if the resulting PDF must be PDF/A compliant.
     * 
     * @return <code>true</code> if the resulting PDF must be PDF/A compliant.
     */
    public boolean isPdfA()
    {
        return bPdfA;
    }
    
    /**
     * Sets a flag if the converter must add bookmarks.
     * 
     * @param pBookmarks <code>true</code> to set the bookmark generator conversion flag to the converter.
     */
    public void setBookmarks(boolean pBookmarks)
    {
        bBookmarks = pBookmarks;
    }
    
    /**
     * Returns if the resulting PDF must have bookmarks.
     * 
     * @return <code>true</code> if the resulting PDF must have bookmarks.
     */
    public boolean isBookmarks()
    {
        return bBookmarks;
    }
    
    /**
     * Converts the given document to PDF. The PDF is being written to the given stream. It
     * is the responsibility of the calling code to close this stream later. 
     * 
     * @param pWorker the document to convert for PDF.
     * @param pOutput the stream to write the resulting data to.
     * @throws Exception If the PDF could not be generated.
     */
    public void convert(AbstractWorker pWorker, OutputStream pOutput)
    throws Exception
    {
        // The worker's class name supplies the file suffix, so the converter gets a name that
        // shows the source format.
        String sExt =
            StringUtil.getFirstWord(
                pWorker.
                    getClass().
                        getSimpleName()).
                            toLowerCase();

        // createTempFile uses the suffix exactly as given and adds no dot, so the temp name ends
        // in the bare word. Only the name sent below gets "report." in front of it.
        File fiTemp = File.createTempFile("report", sExt);

        FileInputStream fis = null;

        try
        {
            // The document is written and closed before the file is reopened, so the reader sees
            // every byte.
            FileOutputStream fos = new FileOutputStream(fiTemp);
            try
            {
                pWorker.saveDocument(fos);
            }
            finally
            {
                fos.close();
            }

            fis = new FileInputStream(fiTemp);

            // The inner convert closes fis, which is why it is not closed here.
            convert(fis, "report." + sExt, pOutput);
        }
        finally
        {
            // The temp file is removed even when saving or conversion throws.
            FileUtil.delete(fiTemp);
        }
    }

    /**
     * Converts the given file to PDF. The PDF is being written to the given stream. It
     * is the responsibility of the calling code to close this stream later. 
     * 
     * @param pFile the file to convert for PDF.
     * @param pOutput the stream to write the resulting data to.
     * @throws Exception If the PDF could not be generated.
     */
    public void convert(File pFile, OutputStream pOutput)
    throws Exception
    {
        // The inner convert closes this stream, whether it succeeds or fails.
        FileInputStream fis = new FileInputStream(pFile);

        convert(fis, pFile.getName(), pOutput);
    }

    /**
     * Converts the given resource to PDF. The PDF is being written to the given stream. It
     * is the responsibility of the calling code to close this stream later. 
     * 
     * @param pResource the resource to convert for PDF.
     * @param pOutput the stream to write the resulting data to.
     * @throws Exception If the PDF could not be generated.
     */
    public void convert(String pResource, OutputStream pOutput) 
    throws Exception
    {
        InputStream isData = ResourceUtil.getResourceAsStream(pResource);

        // A missing resource fails here instead of posting an empty request.
        if (isData == null)
        {
            throw new IllegalArgumentException("Resource " + pResource + " was not found!");
        }

        convert(isData, FileUtil.getName(pResource), pOutput);
    }
    
    /**
     * Converts the given input to PDF. The PDF is being written to the given stream. It
     * is the responsibility of the calling code to close this stream later. 
     * 
     * @param pInput the input to convert for PDF.
     * @param pName the name of the file we're sending over.
     * @param pOutput the stream to write the resulting data to.
     * @throws Exception If the PDF could not be generated.
     */
    public void convert(InputStream pInput, String pName, OutputStream pOutput)
    throws Exception
    {
        // The input stream is always closed, even when the URL is missing or the post fails. The
        // caller's output stream is left open.
        try
        {
            HashMap<String, String> mpProps = new HashMap<String, String>();
            
            if (bBookmarks)
            {
                mpProps.put("X-BOOKMARKS", "true");
            }

            if (bPdfA)
            {
                mpProps.put("X-PDFA", "true");
            }

            // The key is sent only when it is set and not empty.
            if (!StringUtil.isEmpty(sConverterAuthKey))
            {
                mpProps.put("AUTHKEY", sConverterAuthKey);
            }

            // The URL is checked before any request is made. The finally block still closes the
            // input.
            if (StringUtil.isEmpty(sConverterURL))
            {
                throw new IllegalArgumentException("PDF server URL is undefined!");
            }
            
            // When no property applies, null is passed rather than an empty map.
            InputStream isPdf = HttpUtil.post(sConverterURL, pInput, pName, mpProps.isEmpty() ? null : mpProps);
            
            // The response stream is closed even if copying into the output fails.
            try
            {
                FileUtil.copy(isPdf, pOutput);
            }
            finally
            {
                CommonUtil.close(isPdf);
            }
        }
        finally
        {
            CommonUtil.close(pInput);
        }
    }
}
