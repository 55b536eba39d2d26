package com.obnodor.rad.server.http.rest;

import com.obnodor.rad.server.config.Configuration;
import com.obnodor.rad.server.http.rest.bean.request.NamedRequest;
import com.obnodor.rad.server.http.rest.bean.request.download.ApplicationStyleRequest;
import com.obnodor.rad.server.http.rest.bean.request.download.FileRequest;
import com.obnodor.rad.server.http.rest.bean.request.download.ImagesRequest;
import com.obnodor.rad.server.http.rest.bean.request.download.ResourceDownloadRequest;
import com.obnodor.rad.server.http.rest.bean.request.download.TemplatesRequest;
import com.obnodor.rad.server.http.rest.bean.request.download.TranslationRequest;
import com.obnodor.rad.ui.web.impl.WebContext;
import com.obnodor.util.ObjectCache;
import com.obnodor.util.type.FileUtil;
import com.obnodor.util.xml.XmlNode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import jvx.rad.io.IFileHandle;
import jvx.rad.util.TranslationMap;

import org.restlet.data.CharacterSet;
import org.restlet.data.Disposition;
import org.restlet.data.MediaType;
import org.restlet.data.Status;
import org.restlet.representation.ByteArrayRepresentation;
import org.restlet.representation.InputRepresentation;
import org.restlet.representation.Representation;
import org.restlet.representation.StringRepresentation;
import org.restlet.resource.Post;

/**
 * The <code>DownloadRouter</code> sends what a started client downloads: a file that the
 * application offers (<code>file</code>, by its file id), the images of the application and of the
 * components library (<code>images</code>, a zip archive, raw or Base64), and the screen
 * templates, the translation and the style of the application (<code>templates</code>,
 * <code>translation</code>, <code>applicationStyle</code>, as xml or json).
 */
public class DownloadRouter extends ApplicationResource
{
	/** the class path folder of the library images. */
	private static final String LIBRARY_IMAGES = "/com/obnodor/apps/components/images/";
	
	/** the extensions of images. */
	private static final List<String> IMAGE_EXTENSIONS = Arrays.asList("png", "jpg", "jpeg", "gif", "bmp", "svg", "ico", "tif", "tiff");
	
	/**
	 * Sends the requested download.
	 * 
	 * @param pRequest the request representation: a named request with the client id
	 * @return the download or <code>null</code> with an error status
	 */
	@Post
	public Representation process(Representation pRequest)
	{
		info("DOWNLOAD-URL: ", getRequest().getResourceRef());
		
		NamedRequest request;
		
		try
		{
			request = JSONUtil.getObject(pRequest, NamedRequest.class);
		}
		catch (Throwable th)
		{
			error(th, getRequest().getResourceRef());
			setStatus(Status.CLIENT_ERROR_BAD_REQUEST);
			return null;
		}
		
		WebContext ctxtweb = new WebContext();
		
		try
		{
			MobileLauncher launcher = getLauncher(request.getClientId());
			
			configure(ctxtweb, launcher);
			
			Representation rep = null;
			
			if (request.isRequest(FileRequest.NAME))
			{
				rep = getFile(request.cast(FileRequest.class));
			}
			else if (request.isRequest(ImagesRequest.NAME))
			{
				// the defaults of an images request with the values of the client (a cast keeps no defaults)
				ImagesRequest images = new ImagesRequest();
				images.putAll(request);
				
				rep = getImages(launcher, images);
			}
			else if (request.isRequest(TemplatesRequest.NAME))
			{
				rep = getResource(request.cast(TemplatesRequest.class), Util.getMobileConfig(launcher).getNode("/templates"));
			}
			else if (request.isRequest(TranslationRequest.NAME))
			{
				rep = getResource(request.cast(TranslationRequest.class), getTranslation(launcher));
			}
			else if (request.isRequest(ApplicationStyleRequest.NAME))
			{
				rep = getResource(request.cast(ApplicationStyleRequest.class), Util.getMobileStyle(launcher.getStartupRequest()));
			}
			else
			{
				error("Unknown download ", request.getName(), " - ", getRequest().getResourceRef());
				setStatus(Status.CLIENT_ERROR_BAD_REQUEST);
				return null;
			}
			
			if (rep == null)
			{
				setStatus(Status.CLIENT_ERROR_NOT_FOUND);
			}
			
			return rep;
		}
		catch (SecurityException se)
		{
			error(se, getRequest().getResourceRef());
			setStatus(Status.CLIENT_ERROR_BAD_REQUEST);
			return null;
		}
		catch (Throwable th)
		{
			error(th, getRequest().getResourceRef());
			setStatus(Status.SERVER_ERROR_INTERNAL);
			return null;
		}
		finally
		{
			ctxtweb.release();
		}
	}
	
	/**
	 * Gets the file that the application offers under the file id.
	 * 
	 * @param pRequest the file request
	 * @return the file content with its name, or <code>null</code> if the id is unknown
	 * @throws Exception if the file can't be read
	 */
	protected Representation getFile(FileRequest pRequest) throws Exception
	{
		String sFileId = pRequest.getFileId();
		Object oFile = sFileId == null ? null : ObjectCache.get(sFileId);
		
		if (!(oFile instanceof IFileHandle))
		{
			error("Can't find file handle with id ", sFileId, " - ", getRequest().getResourceRef());
			return null;
		}
		
		IFileHandle file = (IFileHandle)oFile;
		
		Disposition disp = new Disposition(Disposition.TYPE_ATTACHMENT);
		if (file.getFileName() != null)
		{
			disp.setFilename(file.getFileName());
		}
		
		InputRepresentation rep = new InputRepresentation(file.getInputStream(), MediaType.APPLICATION_OCTET_STREAM, file.getLength());
		rep.setDisposition(disp);
		
		return rep;
	}
	
	/**
	 * Gets the images of the application (its folder) and of the components library as zip archive.
	 * 
	 * @param pLauncher the launcher
	 * @param pRequest the images request
	 * @return the zip archive, raw or Base64 encoded
	 * @throws Exception if an image can't be read
	 */
	protected Representation getImages(MobileLauncher pLauncher, ImagesRequest pRequest) throws Exception
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		
		try (ZipOutputStream zos = new ZipOutputStream(baos))
		{
			if (pRequest.isApplicationImages())
			{
				Path pathApp = Configuration.getApplicationZone(pLauncher.getStartupRequest().getApplicationName()).getDirectory().toPath();
				
				if (Files.isDirectory(pathApp))
				{
					try (Stream<Path> files = Files.walk(pathApp))
					{
						for (Path path : (Iterable<Path>)files.filter(p -> isImage(p.toString()))::iterator)
						{
							addEntry(zos, pathApp.relativize(path).toString().replace(File.separatorChar, '/'), Files.newInputStream(path));
						}
					}
				}
			}
			
			if (pRequest.isLibraryImages())
			{
				for (String sImage : listLibraryImages())
				{
					addEntry(zos, sImage.substring(1), DownloadRouter.class.getResourceAsStream(sImage));
				}
			}
		}
		
		if (pRequest.getContentMode() == ImagesRequest.ContentMode.Base64)
		{
			return new StringRepresentation(Base64.getEncoder().encodeToString(baos.toByteArray()), MediaType.TEXT_PLAIN);
		}
		
		return new ByteArrayRepresentation(baos.toByteArray(), MediaType.APPLICATION_ZIP);
	}
	
	/**
	 * Gets the class path names of the library images.
	 * 
	 * @return the image names, starting with <code>/</code>
	 * @throws Exception if the class path folder can't be listed
	 */
	private static List<String> listLibraryImages() throws Exception
	{
		List<String> liImages = new ArrayList<String>();
		URL url = DownloadRouter.class.getResource(LIBRARY_IMAGES);
		
		if (url == null)
		{
			return liImages;
		}
		
		if ("jar".equals(url.getProtocol()))
		{
			for (Enumeration<JarEntry> en = ((JarURLConnection)url.openConnection()).getJarFile().entries(); en.hasMoreElements();)
			{
				String sName = "/" + en.nextElement().getName();
				
				if (sName.startsWith(LIBRARY_IMAGES) && sName.indexOf('/', LIBRARY_IMAGES.length()) < 0 && isImage(sName))
				{
					liImages.add(sName);
				}
			}
		}
		else
		{
			String[] sFiles = new File(url.toURI()).list();
			
			for (int i = 0; sFiles != null && i < sFiles.length; i++)
			{
				if (isImage(sFiles[i]))
				{
					liImages.add(LIBRARY_IMAGES + sFiles[i]);
				}
			}
		}
		
		return liImages;
	}
	
	/**
	 * Gets whether the name is the name of an image file.
	 * 
	 * @param pName the file name
	 * @return <code>true</code> if the extension is an image extension
	 */
	private static boolean isImage(String pName)
	{
		String sExt = FileUtil.getExtension(pName);
		
		return sExt != null && IMAGE_EXTENSIONS.contains(sExt.toLowerCase());
	}
	
	/**
	 * Adds a zip entry with the content of a stream, and closes the stream.
	 * 
	 * @param pZip the zip stream
	 * @param pName the entry name
	 * @param pContent the content
	 * @throws Exception if writing fails
	 */
	private static void addEntry(ZipOutputStream pZip, String pName, InputStream pContent) throws Exception
	{
		try (InputStream in = pContent)
		{
			pZip.putNextEntry(new ZipEntry(pName));
			in.transferTo(pZip);
			pZip.closeEntry();
		}
	}
	
	/**
	 * Gets the translation of the application as xml node: <code>translation/entry</code> with
	 * <code>text</code> and <code>translation</code>.
	 * 
	 * @param pLauncher the launcher
	 * @return the translation, or <code>null</code> if the application has none
	 */
	private static XmlNode getTranslation(MobileLauncher pLauncher)
	{
		TranslationMap tmap = Util.getTranslationMap(pLauncher);
		
		if (tmap == null)
		{
			return null;
		}
		
		XmlNode node = new XmlNode("translation");
		
		for (String sText : tmap.getTexts())
		{
			XmlNode entry = new XmlNode("entry");
			entry.add(new XmlNode(XmlNode.TYPE_NODE, "text", sText));
			entry.add(new XmlNode(XmlNode.TYPE_NODE, "translation", tmap.translate(sText)));
			node.add(entry);
		}
		
		return node;
	}
	
	/**
	 * Gets a resource of the application in the content mode of the request.
	 * 
	 * @param pRequest the request
	 * @param pNode the resource
	 * @return the xml or json text, or <code>null</code> if there is no resource
	 * @throws Exception if the json can't be written
	 */
	protected Representation getResource(ResourceDownloadRequest pRequest, XmlNode pNode) throws Exception
	{
		if (pNode == null)
		{
			return null;
		}
		
		if (pRequest.getContentMode() == ResourceDownloadRequest.ContentMode.Xml)
		{
			StringBuilder sbXml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
			writeXml(sbXml, pNode);
			
			return new StringRepresentation(sbXml, MediaType.TEXT_XML, null, CharacterSet.UTF_8);
		}
		
		return new StringRepresentation(JSONUtil.createObjectMapper().writeValueAsString(toJson(pNode)), MediaType.APPLICATION_JSON, null, CharacterSet.UTF_8);
	}
	
	/**
	 * Writes a node with its attributes and children as xml.
	 * 
	 * @param pXml the xml
	 * @param pNode the node
	 */
	private static void writeXml(StringBuilder pXml, XmlNode pNode)
	{
		pXml.append('<').append(pNode.getName());
		
		List<XmlNode> liChildren = new ArrayList<XmlNode>();
		
		for (XmlNode node : pNode.getNodes())
		{
			if (node.getType() == XmlNode.TYPE_ATTRIBUTE)
			{
				pXml.append(' ').append(node.getName()).append("=\"").append(escape(node.getValue())).append('"');
			}
			else
			{
				liChildren.add(node);
			}
		}
		
		pXml.append('>').append(escape(pNode.getValue()));
		
		for (XmlNode node : liChildren)
		{
			writeXml(pXml, node);
		}
		
		pXml.append("</").append(pNode.getName()).append('>');
	}
	
	/**
	 * Escapes a text for xml.
	 * 
	 * @param pText the text
	 * @return the escaped text, empty for <code>null</code>
	 */
	private static String escape(String pText)
	{
		if (pText == null)
		{
			return "";
		}
		
		return pText.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
	
	/**
	 * Converts a node to json values: a node without children gives its value, other nodes a map
	 * of their attributes and children (and their text as <code>value</code>); children of the
	 * same name become a list.
	 * 
	 * @param pNode the node
	 * @return the value or map
	 */
	@SuppressWarnings("unchecked")
	private static Object toJson(XmlNode pNode)
	{
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		
		for (XmlNode node : pNode.getNodes())
		{
			Object value = node.getType() == XmlNode.TYPE_ATTRIBUTE ? node.getValue() : toJson(node);
			Object old = map.get(node.getName());
			
			if (old instanceof List)
			{
				((List<Object>)old).add(value);
			}
			else if (old != null)
			{
				map.put(node.getName(), new ArrayList<Object>(Arrays.asList(old, value)));
			}
			else
			{
				map.put(node.getName(), value);
			}
		}
		
		if (map.isEmpty())
		{
			return pNode.getValue();
		}
		
		if (pNode.getValue() != null)
		{
			map.put("value", pNode.getValue());
		}
		
		return map;
	}
	
}	// DownloadRouter
