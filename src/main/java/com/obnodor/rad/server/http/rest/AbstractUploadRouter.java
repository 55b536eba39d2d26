package com.obnodor.rad.server.http.rest;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.obnodor.rad.server.config.Configuration;
import com.obnodor.rad.server.config.Zone;
import com.obnodor.rad.server.http.rest.bean.request.ApplicationRequest;
import com.obnodor.rad.server.http.rest.bean.request.upload.DataRequest;
import com.obnodor.rad.server.http.rest.bean.response.ApplicationResponse;
import com.obnodor.rad.server.http.rest.bean.response.api.control.Restart;
import com.obnodor.rad.server.http.rest.json.GzipJacksonRepresentation;
import com.obnodor.rad.ui.web.impl.WebContext;
import com.obnodor.rad.ui.web.impl.WebLauncher;
import com.obnodor.util.ArrayUtil;
import com.obnodor.util.ObjectCache;
import com.obnodor.util.log.ILogger;
import com.obnodor.util.log.LoggerFactory;
import com.obnodor.util.type.CommonUtil;
import com.obnodor.util.type.FileUtil;
import com.obnodor.util.type.StringUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.List;
import java.util.zip.GZIPInputStream;

import jvx.rad.io.RemoteFileHandle;
import jvx.rad.util.SilentAbortException;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.restlet.data.MediaType;
import org.restlet.data.Status;
import org.restlet.ext.fileupload.RestletFileUpload;
import org.restlet.representation.Representation;
import org.restlet.resource.Post;

/**
 * Handles file uploads and writes the uploaded data into a cached {@link RemoteFileHandle}.
 */
public abstract class AbstractUploadRouter extends ApplicationResource
{

	/**
     * After the analyzing all properties will be loaded from underlying client if required.
     *
     * @param instanceManager the launcher
     * @param pRequest the incoming request
     * @param listResp the responses
     */
	protected abstract void addResponse(MobileLauncher instanceManager, 
										ApplicationRequest pRequest,
                                	    List<ApplicationResponse> listResp) throws Throwable;
	
	/**
	 * After the executing of add responses.
	 * 
	 * @param pRequest the incoming request.
	 * @param listResp the responses.
	 */
	protected abstract void afterAddResponse(ApplicationRequest pRequest, 
											 List<ApplicationResponse> listResp) throws Throwable;
	
	/**
	 * After the all sending.
	 * 
	 * @param pRequest the incoming request.
	 * @param listResp the responses.
	 */
	protected abstract void afterResponse(ApplicationRequest pRequest, 
								 		  List<ApplicationResponse> listResp) throws Throwable;
	
	/**
	 * Remove UI changes which are not relevant for the client.
	 * 
	 * @param pRequest the application request.
	 * @param listResp the application responses.
	 */
	protected abstract void optimizeResponse(ApplicationRequest pRequest, 
										 	 List<ApplicationResponse> listResp) throws Throwable;
	

	/**
	 * Process the uploading and convert the file to an instance of RemoteFileHandle.
	 * 
	 * @param pRequest the request representation
	 * @return the response representation or null
	 */
	@Post
	public Representation process(Representation pRequest)
	{
		//first thread-bind WebContext the must be released in finally
		WebContext ctxtweb = new WebContext();
		
		try
		{
			//inform about incoming url
			info("UPLOAD-URL: ", super.getRequest().getResourceRef());
			
			//prepare application request
			ApplicationRequest arequest = null;

			//check for null
			if (pRequest != null)
			{
				//temporary variables for decoding multiform-part upload or json upload
	  		    Boolean bCompressLater = null;
	  		    Object oClientId = null;
				String sFileId = null;
				String sFileName = null;
				InputStream isData = null;
				
				//multiform-part POST upload (server-upload)
				if (MediaType.MULTIPART_FORM_DATA.equals(pRequest.getMediaType(), true))
				{
	                try
	                {
	                	//keep all items in memory
	                	DiskFileItemFactory factory = new DiskFileItemFactory();
	                	factory.setSizeThreshold(Integer.MAX_VALUE);
	                	
	                	RestletFileUpload upload = new RestletFileUpload(factory);
	                	List<FileItem> items = upload.parseRepresentation(pRequest);

	                	//some values are encoded into multiform part -> they need some decoding to be valid
	                	for (Iterator<FileItem> it = items.iterator(); it.hasNext();)
	                	{
	                		FileItem fi = it.next();
	                		String sName = fi.getFieldName();
	                		
	                		if ("data".equals(sName))
	                		{
	                			isData = fi.getInputStream();
	                			sFileName = fi.getName();
	                		}
	                		else if ("fileId".equals(sName))
	                		{
	                			sFileId = getString(fi);
	                		}
	                		else if ("clientId".equals(sName))
	                		{
	                			oClientId = getString(fi);
	                		}
	                	}
	                }
	                catch (Throwable th)
	                {
	                	error(th, super.getRequest().getResourceRef());
	                	setStatus(Status.CLIENT_ERROR_BAD_REQUEST);
	                    return null;
	                }
	                
	                //multiform-upload works with default recreation
	                if (oClientId != null)
	                {
	                	arequest = new ApplicationRequest();
	                	arequest.setClientId(oClientId);
	                }
				}
				else
				{
					try
                    {
						//entire datarequest: this is the normal upload-call, deserialize the json object
                		MediaType mtRequest = pRequest.getMediaType(); 
	                	DataRequest request;

	                	if (mtRequest == null || MediaType.APPLICATION_JSON.equals(mtRequest) || MediaType.TEXT_PLAIN.equals(mtRequest))
	                	{
	                		request = JSONUtil.getObject(pRequest, DataRequest.class);
	                	}
	                	else if (MediaType.APPLICATION_OCTET_STREAM.equals(mtRequest))
	                	{
	                		bCompressLater = true;
	                		
	                		GZIPInputStream gzis = new GZIPInputStream(pRequest.getStream());
	                		try
	                		{
	                			request = JSONUtil.getObject(gzis, DataRequest.class);
	                		}
	                		finally
	                		{
	                			CommonUtil.close(gzis);
	                		}
	                	}
	                	else
	                	{
	                		throw new UnsupportedOperationException("Mediatype: " + mtRequest.getName());
	                	}

	                	arequest = request;
	                	oClientId = request.getClientId();
	                	sFileId = request.getFileId();
	                	sFileName = request.getFileName();

	                	isData = new ByteArrayInputStream(request.getData());
                    }
                	//catch any deserialization error
                    catch (Throwable th)
                    {
                    	error(th, super.getRequest().getResourceRef());
                    	setStatus(Status.SERVER_ERROR_INTERNAL);
                        return null;
                    }
				}
				
				//check fileId
				if (StringUtil.isEmpty(sFileId))
				{
					error("fileId is not set! - ", super.getRequest().getResourceRef());
					setStatus(Status.CLIENT_ERROR_BAD_REQUEST);
					return null;
				}
				
				//check filename
				if (StringUtil.isEmpty(sFileName))
				{
					error("fileName is not set! - ", super.getRequest().getResourceRef());
					setStatus(Status.CLIENT_ERROR_BAD_REQUEST);
					return null;
				}
				
				//check data
				if (isData == null)
                {
                	error("data is not set! - ", super.getRequest().getResourceRef());
                	setStatus(Status.CLIENT_ERROR_BAD_REQUEST);
                    return null;
                }

				//check clientId
                if (oClientId != null && arequest != null)
                {
					//mobilecontext with application request
					MobileContext ctxtmobile = new MobileContext(this, arequest);
					
					//copy application properties
					try
	                {
	                    ctxtmobile.setClientProperties(getClientProperties(arequest.getClientId()));
	                }
	                catch (InvalidApplicationException iae)
	                {
	                    //ignore
	                }

	                try
					{
	                	//prepare response list
						List<ApplicationResponse> liResponse = new ArrayUtil();
						
						//others
						MobileLauncher launcher = null;
						WebLauncher.ChangedComponents changedComponents = null;
						
						try
						{
							//retrieve launcher specific to client
							launcher = getLauncher(oClientId);

							//check compression
							if (bCompressLater != null)
							{
								setCompress(launcher, bCompressLater);
							}

							//check application configuration for permitted file names
							if (!checkFileName(launcher, sFileName))
							{
								error("File name ", sFileName, " is not permitted! - ", super.getRequest().getResourceRef());
								setStatus(Status.CLIENT_ERROR_BAD_REQUEST);
								
								return null;
							}
							
							//insert other uploaded fileHandle
							RemoteFileHandle tempFile = (RemoteFileHandle)ObjectCache.get(sFileId);
							
							if (tempFile == null)
							{
								error("Can't find file handle with id ", sFileId, super.getRequest().getResourceRef());
								setStatus(Status.CLIENT_ERROR_BAD_REQUEST);
								
								return null;
							}

		                	//set verified file name
		                	tempFile.setFileName(sFileName);
		                    copy(launcher, isData, tempFile);
		                    
		                    notifyBeforeUI(arequest, launcher);
		                    
		                    launcher.notifyBeforeUI();

		                    //at this point uploading is finished and is interpreted by the client
		                    try
		                    {
		                        launcher.uploadFinished(sFileId);
		                    }
		                    catch (SilentAbortException sae)
		                    {
		                        //do nothing, but log it
		                        debug(sae);
		                    }
		                    
		                    //catch generic ui and translate it into client ui
		                    if (getClientProperties(arequest.getClientId()).isPropertyEnabled("genericScreenView"))
		                    {
			                    updateUI(null, launcher);
		                    
			                    if (isLogEnabled(ILogger.LogLevel.DEBUG))
			                    {
			                    	changedComponents = launcher.getChangedComponents();
			                    }

		                    	try
		                        {
		                            notifyBeforeAddResponse(arequest, null);
		                            
		                            //prepare the responses
		                            addResponse(launcher, arequest, liResponse);
		                            
		                            notifyAfterAddResponse(arequest, null);
		                            
		                            afterAddResponse(arequest, liResponse);
		                        }
		                        finally
		                        {
		                            afterResponse(arequest, liResponse);
		                        }
		                    }
		                    
		                    //remove obsolete messages and so on
	                        optimizeResponse(arequest, liResponse);
						}
						catch (Throwable th)
						{
							error(super.getRequest().getResourceRef(), th);
							
		                    //if bootstrapping was false, return restart for client -> NO exception-window
		                    if (th instanceof InvalidApplicationException)
		                    {
		                        Restart restart = new Restart();
		                        restart.setInformation(th.getMessage());
		                        liResponse.clear();
		                        liResponse.add(restart);
		                    }
		                    else
		                    {
		                    	handleException(launcher, th, liResponse);
		                    }						
						}
						//finish all security related stuff
						finally
						{
		                    //finish abilities to process client
		                    try
		                    {
		                        beforeCleanup(launcher, arequest, liResponse);
		                    }
		                    catch (Throwable th)
		                    {
		                        error(super.getRequest().getResourceRef(), th);
		                        handleException(launcher, th, liResponse);
		                    }
		                    
		                    //cleanup
		                    if (launcher != null)
		                    {
		                    	try
	                            {
		                    	    launcher.clearUploadParameter(sFileId);
	                            }
	                            catch (Throwable th)
	                            {
	                                //ignore
	                            }
		                    }
		                    

	                        //notify the web launcher that UI processing is finished
	                        WebLauncher.notifyAfterUI();
	                        
	                        //cleanup and release phase
	                        notifyAfterUI(arequest, launcher);
						}

						notifyBeforeSendResponse(arequest, null, liResponse);

						//buffer the response into the rep
						GzipJacksonRepresentation<List<ApplicationResponse>> rep = new GzipJacksonRepresentation<List<ApplicationResponse>>(liResponse);
						rep.setCompressionEnabled(isCompress(launcher) || (bCompressLater != null && bCompressLater));
						
						//get model mapper specific to application configuration
						ObjectMapper mapper = updateMapper(launcher, rep);
						
						if (isLogEnabled(ILogger.LogLevel.DEBUG))
						{
							try
							{
								ByteArrayOutputStream baos = new ByteArrayOutputStream();
								rep.writeUncompressed(baos);
								debug("RESPONSE:\n", new String(baos.toByteArray()));
								
								if (changedComponents != null)
								{
									debug("UI CHANGES:\n", 
										  mapper.writeValueAsString(changedComponents.getChanges()));
								}
							}
							catch (Throwable th)
							{
								error(th);
							}
						}

						//return the final representation
						return rep;
					}
					finally
					{
						//release the application context
						ctxtmobile.release();
					}
                }
                //error if clientId == null
                else
                {
                	error("clientId is not set! - ", super.getRequest().getResourceRef());
                	setStatus(Status.CLIENT_ERROR_BAD_REQUEST);
                    return null;
                }
			}
			//error if pRequest == null
			else
			{
				return null;
			}
		}
		catch (Throwable th)
		{
			error(th);
			throw th;
		}
		finally
		{
			ctxtweb.release();
		}
	}
	/**
     * Called before the request processing is cleaned up.
     *
     * @param pLauncher the launcher
     * @param pRequest the request
     * @param pResponse the responses
     */
    protected void beforeCleanup(MobileLauncher pLauncher, 
    							 ApplicationRequest pRequest, 
    							 List<ApplicationResponse> pResponse) throws Throwable
    {
    }

	/**
     * Handle the given exception.
     *
     * @param pLauncher the launcher
     * @param pException the exception
     * @param pResponse the responses
     */
    protected void handleException(MobileLauncher pLauncher, 
    							   Throwable pException, 
    							   List<ApplicationResponse> pResponse)
    {
    	pResponse.add(Util.createErrorView(pLauncher, pException));
    }
    
	/**
     * Converts an item to a string.
     * 
     * @param pItem fileupload item
     * @return the item as string
     */
	public String getString(FileItem pItem)
	{
		String sContType = pItem.getContentType();
		String sCharset = "UTF-8";
		
		if (sContType != null)
		{
			int iPos = sContType.indexOf("charset=");
			
			if (iPos >= 0)
			{
				iPos += 8;
				int iEnd = sContType.indexOf(";", iPos);
				
				if (iEnd < 0)
				{
					iEnd = sContType.length();
				}
				
				sCharset = sContType.substring(iPos, iEnd);
			}
		}
		
		try
		{
			return pItem.getString(sCharset);
		}
		catch (UnsupportedEncodingException usee)
		{
			return pItem.getString();
		}
	}
	/**
	 * Checks the filename with the configured fileextensions.
	 * 
	 * @param pLauncher the launcher
	 * @param pFileName upload filename
	 * @return true if the extension is allowed, otherwise false
	 */
	protected boolean checkFileName(MobileLauncher pLauncher, String pFileName)
	{
		if (StringUtil.isEmpty(pFileName))
		{
			return false;
		}
		
		List<String> liExtensions;
		
		try
		{
			Zone zone = Configuration.getApplicationZone(pLauncher.getStartupRequest().getApplicationName());
			String sExtensions = zone.getProperty("/application/upload/extensions");
			liExtensions = StringUtil.separateList(StringUtil.upperCase(sExtensions), ",", true);
		}
		catch (Exception e)
		{
			LoggerFactory.getInstance(getClass()).error(e);
			return false;
		}
		
		if (liExtensions != null && liExtensions.size() > 0)
		{
			String sExtension = StringUtil.upperCase(FileUtil.getExtension(pFileName));
			
			if (!StringUtil.isEmpty(sExtension))
			{
				return (liExtensions.indexOf(sExtension) >= 0);
			}
			
			return false;
		}
		
		return true;
	}
	/**
	 * Fills the {@link RemoteFileHandle} with the data from the InputStream.
	 * 
	 * @param pLauncher the launcher
	 * @param pStream the stream
	 * @param pFile the file
	 * @throws Exception if the filehandle could not be correctly written
	 */
	protected void copy(MobileLauncher pLauncher, 
						InputStream pStream, 
						RemoteFileHandle pFile) throws Exception
	{
		if (pStream == null)
		{
			pFile.setContent((InputStream)null);
		}
		else
		{
			String sSize = null;
			
			Zone zone = Configuration.getApplicationZone(pLauncher.getStartupRequest().getApplicationName());
			sSize = zone.getProperty("/application/upload/maxsize");
			
			long lMaxSize;
			
			if (StringUtil.isEmpty(sSize))
			{
				lMaxSize = -1;
			}
			else
			{
				try
				{
					lMaxSize = Long.parseLong(sSize);
				}
				catch (Exception e)
				{
					LoggerFactory.getInstance(getClass()).error(e);
					lMaxSize = -1;
				}
			}

			byte[] byContent = new byte[4096];
			int iLen = 0;
			long length = 0;

			OutputStream out = pFile.getOutputStream();
			
			try
			{
				while ((iLen = pStream.read(byContent)) >= 0)
				{
					length += iLen;
					
					if (lMaxSize > 0 && length > lMaxSize)
					{
						error("Upload of " + pFile.getFileName() + " failed because " + length + "bytes reached max size of " + lMaxSize + " bytes!");
						throw new IOException("Maximum size for content reached!");
					}
					
					out.write(byContent, 0, iLen);
				}
				
				out.flush();
			}
			finally
			{
				CommonUtil.close(pStream, out);				
			}
			
			info("Upload of " + pFile.getFileName() + " with " + pFile.getLength() + " bytes was successful!");
		}
	}

}
