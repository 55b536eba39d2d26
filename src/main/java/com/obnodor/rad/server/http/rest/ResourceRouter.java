/*
 * Answers a GET for images, XML files, tpl UI templates and dynamic images named by the APPNAME
 * and RESOURCE path attributes. The resource name is URL-decoded, its extension decides whether it
 * is an image and which media type is sent, an "app:" prefix can override the application name,
 * and the path is prefixed with the application name when that name is not a configured
 * application. The lookup runs with the class loader the resource phase controller gives for the
 * application. Dynamic images come from WebImage data; everything else is streamed from a URL with
 * a weak entity tag and a modification date.
 */
package com.obnodor.rad.server.http.rest;

import com.obnodor.rad.server.config.Configuration;
import com.obnodor.rad.server.http.rest.event.IResourcePhaseController;
import com.obnodor.rad.ui.web.impl.WebImage;
import com.obnodor.util.type.FileUtil;
import com.obnodor.util.type.ResourceUtil;
import com.obnodor.util.type.StringUtil;

import java.awt.Image;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.util.Date;
import java.util.concurrent.ConcurrentMap;

import javax.imageio.ImageIO;

import org.restlet.data.MediaType;
import org.restlet.data.Status;
import org.restlet.data.Tag;
import org.restlet.representation.ByteArrayRepresentation;
import org.restlet.representation.InputRepresentation;
import org.restlet.representation.Representation;
import org.restlet.resource.Get;

/**
 * The <code>ResourceRouter</code> class provides access to application resources with
 * or without a specified application name.
 */
public class ResourceRouter extends ApplicationResource
{
	/** The parameter id for the application name. */
	public static final String PARAM_APPNAME = "APPNAME";
	
	/** The parameter id for the application resource. */
	public static final String PARAM_RESOURCE = "RESOURCE";
	
	/**
	 * Gets the requested image or resource.
	 * 
	 * @return the representation of the resource or <code>null</code> if not available
	 */
	@Get
	public Representation get()
	{
		info("COMMAND-URL: ", getRequest().getResourceRef());
		
		ConcurrentMap<String, Object> cmpAttrib = getRequest().getAttributes();

		String sAppName = (String)cmpAttrib.get(PARAM_APPNAME);
		String sResource = (String)cmpAttrib.get(PARAM_RESOURCE);
		
		try
		{
			// A malformed escape, such as a lone %, makes decode throw, which is answered with
			// 417.
			sResource = URLDecoder.decode(sResource, "UTF-8");
		}
		catch (Exception e)
		{
			setStatus(Status.CLIENT_ERROR_EXPECTATION_FAILED);
			return null;
		}

		info("APPNAME: ", sAppName, ", RESOURCE: ", sResource);

		if (StringUtil.isEmpty(sResource))
		{
			setStatus(Status.CLIENT_ERROR_NOT_FOUND);
			return null;
		}
		
		String sExt = FileUtil.getExtension(sResource);
		String sExtType = null;
		boolean bIsImage;
		
		if (sExt == null)
		{
			setStatus(Status.CLIENT_ERROR_BAD_REQUEST);
			return null;
		}

		// The extension and its dot are cut off and the extension of the rest is taken, so for
		// form.tpl.ui sExt is ui and sExtType is tpl; ui and bui are only accepted with that tpl
		// inner extension.
		sExtType = FileUtil.getExtension(sResource.substring(0, sResource.length() - sExt.length() - 1));
		sExt = sExt.toLowerCase();

		if (sExt.equals("png") || sExt.equals("jpg") || sExt.equals("jpeg") || sExt.equals("gif") || sExt.equals("bmp") || sExt.equals("svg") || sExt.equals("ico") || sExt.equals("tif") || sExt.equals("tiff"))
		{
			// Image names go through the WebImage mapping, which may change the name, so the
			// extension is read again and the media type below follows the mapped name; a mapped
			// extension outside the image list leaves mtype null and ends in 400.
			sResource = WebImage.getImageMapping(sResource);
			sExt = FileUtil.getExtension(sResource);
			if (sExt == null)
			{
				setStatus(Status.CLIENT_ERROR_BAD_REQUEST);
				return null;
			}
			sExt = sExt.toLowerCase();

			bIsImage = true;
		}
		else if (sExt.equals("xml"))
		{
			bIsImage = false;
		}
		else if (((sExt.equals("ui") || sExt.equals("bui")) && "tpl".equals(sExtType)))
		{
			bIsImage = false;
		}
		else if (sExt.equals("dyn"))
		{
			// dyn resources skip the mapping and are served as an octet stream.
			bIsImage = true;
		}
		else
		{
			setStatus(Status.CLIENT_ERROR_BAD_REQUEST);
			return null;
		}
		
		MediaType mtype = null;
	  
		if (bIsImage)
		{
			if (sExt.equals("png"))
			{
				mtype = MediaType.IMAGE_PNG;
			}
			else if (sExt.equals("jpg") || sExt.equals("jpeg"))
            {
                mtype = MediaType.IMAGE_JPEG;
            }
			else if (sExt.equals("gif"))
            {
                mtype = MediaType.IMAGE_GIF;
            }
			else if (sExt.equals("bmp"))
            {
                mtype = MediaType.IMAGE_BMP;
            }
			else if (sExt.equals("svg"))
            {
                mtype = MediaType.IMAGE_SVG;
            }
			else if (sExt.equals("ico"))
            {
                mtype = MediaType.IMAGE_ICON;
            }
			else if (sExt.equals("tif") || sExt.equals("tiff"))
            {
                mtype = MediaType.IMAGE_TIFF;
            }
			else if (sExt.equals("dyn"))
			{
			    mtype = MediaType.APPLICATION_OCTET_STREAM;
			}
		}
		else 
		{
		    if (sExt.equals("xml"))
		    {
				mtype = MediaType.TEXT_XML;
			}
		    else if ((sExt.equals("ui") && "tpl".equals(sExtType)))
			{
				mtype = MediaType.TEXT_PLAIN;
			}
			else if ((sExt.equals("bui") && "tpl".equals(sExtType)))
		    {
		        mtype = MediaType.APPLICATION_OCTET_STREAM;
		    }
		}
		
		if (mtype == null)
		{
			setStatus(Status.CLIENT_ERROR_BAD_REQUEST);
			return null;
		}

		// An app: prefix names the application inside the resource, e.g. app:demo/img/a.png sets
		// sAppName to demo and sResource to img/a.png; without a slash after the prefix the
		// request is rejected.
		if (sResource.startsWith("app:"))
		{
			int iEnd = sResource.indexOf("/", 4);
			
			if (iEnd < 0)
			{
				setStatus(Status.CLIENT_ERROR_BAD_REQUEST);
				return null;
			}
			
			sAppName = sResource.substring(4, iEnd);
			sResource = sResource.substring(iEnd + 1);
		}
		
		// A name that is not a configured application is treated as a folder, e.g. APPNAME js with
		// lib/x.xml becomes /js/lib/x.xml; otherwise only a leading slash is added.
		if (!Configuration.isApplication(sAppName))
		{
			sResource = "/" + sAppName + "/" + sResource;
			info("No APPNAME: ", sAppName, ", use RESOURCE: ", sResource);
		}
		else
		{
			sResource = "/" + sResource;
		}
		
		IResourcePhaseController rpc = getApplication().getResourcePhaseController();
		
		ClassLoader loader;
		
		if (rpc != null)
		{
		    loader = rpc.getResourceClassLoader(sAppName);
		}
		else
		{
		    loader = null;
		}
		
		// Both the thread context loader and ResourceUtil's thread loader are set, so the WebImage
		// and ResourceUtil lookups below use the application's loader. The loader is null without
		// a phase controller. Both are restored at the end, because the container reuses the thread.
		ClassLoader clThread = Thread.currentThread().getContextClassLoader();
		ClassLoader clResource = ResourceUtil.getThreadClassLoader();
		
		Thread.currentThread().setContextClassLoader(loader);
		ResourceUtil.setThreadClassLoader(loader);
		
		try
		{
		if (bIsImage)
		{
		    debug("isImage ", sResource);
		    
		    WebImage image = WebImage.getImage(sResource);
		    
		    // The image is looked up with the leading slash first and then without it.
		    if (image == null && sResource.startsWith("/"))
		    {
		    	image = WebImage.getImage(sResource.substring(1));
		    }
		    
		    if (image == null)
		    {
		    	debug("Image not found ", sResource);
		        setStatus(Status.CLIENT_ERROR_NOT_FOUND);
		        return null;
		    }
		    
	        // Dynamic images are served from their in-memory data; a static image falls through to
	        // the resource lookup below.
	        if (image.isDynamic())
            {
	            debug("dynamic Image ", sResource);
	            
	            if (image.getData() == null)
                {
	                setStatus(Status.CLIENT_ERROR_NOT_FOUND);
	                return null;
	            }
	            
	            // X-image-size carries width and height separated by a comma, e.g. 32,16.
	            getResponse().getHeaders().add("X-image-size", image.getWidth() + "," + image.getHeight());
	            
	            Date modified = new Date(image.getCreationDate());
	            
	            // The weak tag joins data length and creation date, so a regenerated image of the
	            // same size still gets a new tag.
	            Tag tag = new Tag(image.getData().length + "-" + image.getCreationDate(), true);
	            
	            ByteArrayRepresentation bres = new ByteArrayRepresentation(image.getData(), mtype);
	    
	            bres.setTag(tag);
	            bres.setModificationDate(modified);
	            bres.setLocationRef(getRequest().getResourceRef());
	                
	            return bres;
            }
		}
		
		URL resource = ResourceUtil.getResource(loader, sResource);
		
		if (resource == null)
		{
			debug("NOT FOUND ", sResource);
			setStatus(Status.CLIENT_ERROR_NOT_FOUND);
			
			return null;
		}

		try 
		{
			// With a size query on a static image the file is decoded only to add X-image-size; a
			// failure merely skips the header, and the resource is still served from a second
			// connection.
			if (bIsImage && getQuery().getFirstValue("size") != null)
			{
				URLConnection con = resource.openConnection();

				try
				{
					InputStream is = con.getInputStream();
					
					try
					{
						Image img = ImageIO.read(is);
						
						if (img != null)
						{
							getResponse().getHeaders().add("X-image-size", img.getWidth(null) + "," + img.getHeight(null));
						}
					}
					finally
					{
						is.close();
					}
				}
				catch (Exception ex)
				{
					debug("Can't load image!", sResource, ex);
				}
			}
			
			URLConnection con = resource.openConnection();			
			long lModified = con.getLastModified();
			Date modified = new Date(lModified);
			
			// The weak tag is content length and last-modified time joined by a dash, so a change
			// in either gives a new tag.
			Tag tag = new Tag(con.getContentLength() + "-" + lModified, true);
			
			InputRepresentation ires = new InputRepresentation(con.getInputStream(), mtype); 
		    
			ires.setTag(tag);
			ires.setModificationDate(modified);
			ires.setLocationRef(getRequest().getResourceRef());
			
		    return ires;
		}
		catch (Exception e)
		{
		    // A failure while opening the resource is logged and answered with 500.
		    error(e);
		    
		    setStatus(Status.SERVER_ERROR_INTERNAL);
		    
		    return null;
		}		
		}
		finally
		{
			// Being in finally, this also runs for every early return inside the try.
			Thread.currentThread().setContextClassLoader(clThread);
			ResourceUtil.setThreadClassLoader(clResource);
		}
	}
}
