/* Stand-in for the server's WebLauncher: the root container of an application under the WebFactory. It keeps the
 * launcher parameters, and the documents, downloads and uploads that wait for the client: each as a URL with a KEY
 * under which the file handle sits in the ObjectCache. */
package com.obnodor.rad.ui.web.impl;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import com.obnodor.util.ObjectCache;

import jvx.rad.application.ILauncher;
import jvx.rad.application.genui.UILauncher;
import jvx.rad.genui.UIFactoryManager;
import jvx.rad.io.IFileHandle;
import jvx.rad.io.RemoteFileHandle;
import jvx.rad.ui.IDimension;
import jvx.rad.util.EventHandler;

public class WebLauncher extends WebContainer implements ILauncher
{
	private final Hashtable<String, String> htParameters = new Hashtable<String, String>();
	private final Map<String, EventHandler<Object>> mpUploads = new HashMap<String, EventHandler<Object>>();
	private List<String> liDocuments;
	private List<String> liDownloads;
	private List<String> liUploads;

	public WebLauncher(String pApplicationClassName, String pResource, Hashtable<String, String> pParameters, Hashtable<String, String> pRegistry)
	{
		this(pApplicationClassName, pResource, pParameters, pRegistry, null, null);
	}

	public WebLauncher(String pApplicationClassName, String pResource, Hashtable<String, String> pParameters, Hashtable<String, String> pRegistry, String pEnvironment, IDimension pSize)
	{
		super(new WebFactory());
		((WebFactory)getFactory()).setLauncher(this);
		UIFactoryManager.setFactory(getFactory());
		if (pParameters != null)
		{
			htParameters.putAll(pParameters);
		}
		if (pEnvironment != null)
		{
			htParameters.put("Launcher.environment", pEnvironment);
		}
		new UILauncher(this);
	}

	@Override
	public WebFactory getFactory()
	{
		return (WebFactory)super.getFactory();
	}

	public String getParameter(String pName)
	{
		return htParameters.get(pName);
	}

	public void setParameter(String pName, String pValue)
	{
		if (pValue == null)
		{
			htParameters.remove(pName);
		}
		else
		{
			htParameters.put(pName, pValue);
		}
	}

	public void showDocument(String pDocumentName, Object pBounds, String pTarget)
	{
		liDocuments = add(liDocuments, pDocumentName);
	}

	public void saveFileHandle(IFileHandle pFileHandle, Map<String, Object> pArguments)
	{
		String sKey = ObjectCache.put(pFileHandle);
		liDownloads = add(liDownloads, getAccessURL() + "/download?KEY=" + sKey + "&FILENAME=" + URLEncoder.encode(pFileHandle.getFileName(), StandardCharsets.UTF_8));
	}

	/** Asks the client for a file; {@link #uploadFinished(String)} hands it to pMethod of pTarget. */
	public void getFileHandle(Object pTarget, String pMethod, Map<String, Object> pArguments)
	{
		String sKey = ObjectCache.put(new RemoteFileHandle());
		EventHandler<Object> receiver = new EventHandler<Object>(Object.class, pMethod);
		receiver.addListener(pTarget, pMethod);
		mpUploads.put(sKey, receiver);
		liUploads = add(liUploads, getAccessURL() + "/upload?KEY=" + sKey);
	}

	/** Hands the file that the client uploaded under pKey to its receiver. */
	public void uploadFinished(String pKey) throws Throwable
	{
		EventHandler<Object> receiver = mpUploads.remove(pKey);
		Object oFileHandle = ObjectCache.remove(pKey);
		if (receiver != null && oFileHandle != null)
		{
			receiver.dispatchEvent(oFileHandle);
		}
	}

	public List<String> getDocumentParameter()
	{
		return liDocuments;
	}

	public List<String> getDownloadParameter()
	{
		return liDownloads;
	}

	public List<String> getUploadParameter()
	{
		return liUploads;
	}

	public void clearDocumentParameter()
	{
		liDocuments = null;
	}

	public void clearDownloadParameter()
	{
		liDownloads = null;
	}

	public void clearUploadParameter(String pKey)
	{
		mpUploads.remove(pKey);
		ObjectCache.remove(pKey);
		liUploads.removeIf(s -> s.endsWith("KEY=" + pKey));
	}

	protected String getAccessURL()
	{
		return "";
	}

	private static List<String> add(List<String> pList, String pEntry)
	{
		List<String> list = pList != null ? pList : new ArrayList<String>();
		list.add(pEntry);
		return list;
	}
}
