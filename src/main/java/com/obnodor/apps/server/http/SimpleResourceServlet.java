package com.obnodor.apps.server.http;

import com.obnodor.rad.server.config.Configuration;
import com.obnodor.rad.server.config.Zone;
import com.obnodor.util.ArrayUtil;
import com.obnodor.util.log.ILogger;
import com.obnodor.util.log.LoggerFactory;
import com.obnodor.util.type.FileUtil;
import com.obnodor.util.type.HttpUtil;
import com.obnodor.util.type.ResourceUtil;
import com.obnodor.util.type.StringUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The <code>SimpleResourceServlet</code> is a servlet to access resources.
 */
public class SimpleResourceServlet extends HttpServlet
{

	//****************************************************************
	// Class members
	//****************************************************************

	/** the logger for this instance. */
	protected static ILogger log;

	//****************************************************************
	// Init/load/save
	//****************************************************************

	/**
	 * Default Constructor.<br>
	 */
	public SimpleResourceServlet()
	{
		super();
	}

	//****************************************************************
	// Subclass implementation
	//****************************************************************

	/**
	 * Initializes this servlet.
	 */
	public void init()
	{
		log = LoggerFactory.getInstance(getClass());
	}

	/**
	 * {@inheritDoc}
	 */
	public void doGet(HttpServletRequest pRequest, HttpServletResponse pResponse) throws ServletException
	{
		String sResource = pRequest.getRequestURI();

		log.debug(new Object[] {"Access resource: ", sResource});

		// "/services/" is 10 characters. For "/ctx/services/res/img/a.png", the slash after "res"
		// is found and the resource becomes "img/a.png".
		int iPos = sResource.indexOf("/services/");
		
		if (iPos >= 0)
		{
			//do not return the first name of the webapp so search the second
			iPos = sResource.indexOf('/', iPos + 10);
			
			if (iPos >= 0)
			{
		    	sResource = sResource.substring(iPos + 1);
		    	
		        try
				{
		        	if (isAccessAllowed(sResource))
		        	{
				        // A name without an extension ends up as not found, the same as a missing
				        // file.
				        String sExt = FileUtil.getExtension(sResource);
		
				        if (sExt != null) 
				        {
				            sExt = sExt.toLowerCase();
		
				            InputStream isResource = null;
						
				            // Existence and timestamps come from a file lookup, but the content is
				            // read as a class path resource. A resource with no backing file is
				            // reported as not found.
				            File fiResource = ResourceUtil.getFileForClass(sResource);
				            
				            if (fiResource != null && fiResource.exists())
				            {
				            	if (isModified(pRequest, pResponse, fiResource))
				            	{
						            try
						            {
					                    isResource = ResourceUtil.getResourceAsStream(sResource);
					                    
					                    if (isResource == null)
					                    {
					                    	//Now we searched a file and no resource!
					                    	throw new FileNotFoundException(sResource);
					                    }
					                    
					                    pResponse.setContentType("application/octet-stream");
		
				                        pResponse.setHeader("ETag", HttpUtil.getETag(fiResource));
				                        pResponse.setHeader("Last-Modified", HttpUtil.getLastModified(fiResource));
					                   
				                        OutputStream osResponse = pResponse.getOutputStream();
		
				                        // The whole content is buffered so that Content-Length can
				                        // be set before any byte of the body is written.
				                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
				                        
				                        byte[] byResource = new byte[8192];
				                        
				                        int iLen = 0;
				                        long lContentLength = 0;
	
				                        while ((iLen = isResource.read(byResource)) >= 0)
			        			    	{
				                        	baos.write(byResource, 0, iLen);
				                        	
				                        	lContentLength += iLen;
			        			    	}
			        			        
				                        pResponse.setHeader("Content-Length", "" + lContentLength);
				                        
				                        osResponse.write(baos.toByteArray());
			        			        
				                        osResponse.flush();
						            }
						            finally
						            {
						                if (isResource != null)
						                {
					                        try
					                        {
					                            isResource.close();
					                        }
					                        catch (IOException ioe)
					                        {
					                            //ignore
					                        }
						                }
		                            }
						        	
						            log.info(new Object[] {"Sent: ", sResource});
		
				            		return;
				            	}
				            	
			            		log.info(new Object[] {"Use client cache for: ", sResource});

		                        // The client's cached copy is still current, so no body is sent.
		                        pResponse.setStatus(HttpServletResponse.SC_NOT_MODIFIED);
		                        
		                        return;
				            }
				        }
			        	
			        	log.info(new Object[] {"Not found: ", sResource});

			            pResponse.setStatus(HttpServletResponse.SC_NOT_FOUND);
		        	}
					else
					{
			        	log.info(new Object[] {"Access denied: ", sResource});

						pResponse.setStatus(HttpServletResponse.SC_FORBIDDEN);
					}
		        }
		        catch (Exception e)
				{
		            if (e.getClass().getName().endsWith(".ClientAbortException"))
		            {
			        	log.debug(new Object[] {"Client aborted!", e});
			        	
		                pResponse.setStatus(HttpServletResponse.SC_BAD_REQUEST);
		            }
		            else
		            {
			        	log.error(new Object[] {"Access failed!", e});
		            	
		                throw new ServletException(e);
		            }
		        }
			}
			else
			{
				// The URI has nothing after the segment that follows "/services/".
				pResponse.setStatus(HttpServletResponse.SC_BAD_REQUEST);
			}
		}
		else
		{
            // Only URIs containing "/services/" are served.
            pResponse.setStatus(HttpServletResponse.SC_BAD_REQUEST);
		}
	}
	
	/**
	 * Validates the resource access allowed.
	 * 
	 * @param pResource the resource URI to access
	 * @return true if access is allowed
	 * @throws Exception in case of a failure to read server configuration
	 */
	protected boolean isAccessAllowed(String pResource) throws Exception 
	{
		if (StringUtil.isEmpty(pResource))
		{
			return false;
		}
		
		// The extension check, the built-in path checks and the deny rules use the lower-cased
		// name.
		String sResource = pResource.toLowerCase();
    	String sExt = FileUtil.getExtension(sResource);
    	
    	Zone zone = Configuration.getServerZone();
    	
    	// Configured extensions are lower-cased in place. When none are configured, the image
    	// extensions below are used.
    	List<String> liExtensions = zone.getProperties("/server/simpleresource/extension");
    	
    	if (liExtensions != null && !liExtensions.isEmpty())
    	{
    		for (int i = 0, cnt = liExtensions.size(); i < cnt; i++)
    		{
    			liExtensions.set(i, liExtensions.get(i).toLowerCase());
    		}
    	}
    	else
    	{
    		if (liExtensions == null)
    		{
    			liExtensions = new ArrayUtil<String>();
    		}
    		
    		//default extensions
    		
    		liExtensions.add("jpg");
    		liExtensions.add("jpeg");
    		liExtensions.add("gif");
    		liExtensions.add("png");
    		liExtensions.add("bmp");
    	}
    	
    	if (!liExtensions.contains(sExt))
    	{
    		return false;
    	}

    	//Prevent server internal files to be delivered
    	if (sResource.indexOf("com/obnodor/rad/server/") >= 0 ||
    		sResource.indexOf("jvx/rad/server/") >= 0 ||
    		sResource.indexOf("meta-inf/") >= 0)
    	{
    		return false;
    	}
    	
    	List<String> liDeny = zone.getProperties("/server/simpleresource/deny");
    	
    	if (liDeny != null)
    	{
    		for (String sRule : liDeny)
    		{
    			// Empty rules are skipped, since every name starts with "" and would be denied.
    			if (sRule.length() > 0)
    			{
    				// A rule denies access either as a prefix or as a wildcard pattern.
    				if (sResource.startsWith(sRule.toLowerCase()) || StringUtil.like(sResource, sRule.toLowerCase()))
    				{
    					//fast return
    					return false;
    				}
    			}
    		}
    	}
    	
    	return true;
	}

	/**
	 * Validates the resource content is modified to client cache.
	 * 
	 * @param pRequest the polymorph HttpServletRequest
	 * @param pResponse the polymorph HttpServletResponse
	 * @param pFile the file to validate
	 * @return <code>true</code> if content is modified or resource is modified
	 */
	protected boolean isModified(
		HttpServletRequest pRequest, 
		HttpServletResponse pResponse,
		File pFile)
	{
		return isModifiedResource(pRequest, pResponse, pFile);
	}
	
	/**
	 * Validates the resource content is modified to client cache.
	 * 
	 * @param pRequest the polymorph HttpServletRequest
	 * @param pResponse the polymorph HttpServletResponse
	 * @param pFile the file to validate
	 * @return <code>true</code> if content is modified or resource is modified
	 */
	public static boolean isModifiedResource(
		HttpServletRequest pRequest, 
		HttpServletResponse pResponse,
		File pFile)
	{
		// A null file is reported as unmodified.
		if (pFile == null)
		{
			return false;
		}
		
		try 
		{
            // Returns -1 when the header is absent. It throws IllegalArgumentException when the
            // value is not a date, and that case is treated as modified.
            long lModifiedSince = pRequest.getDateHeader("If-Modified-Since");	
            
            // Any If-None-Match header forces a full send, since ETags are not compared here.
            long lLastModified = pFile.lastModified();

            //header date has only second precision
            if (lModifiedSince == -1
                || pRequest.getHeader("If-None-Match") != null
                || lLastModified > (lModifiedSince + 1000)) 
            {
                return true;
            }
            
            return false;
		}
		catch (IllegalArgumentException e)
		{
			return true;
    	}
	}
}
