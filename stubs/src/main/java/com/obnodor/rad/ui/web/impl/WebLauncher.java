/* Stand-in for the server's WebLauncher: the root container of an application under the WebFactory. It creates the
 * application from its class name, keeps the launcher parameters and their changes, the push handlers, the documents,
 * downloads and uploads that wait for the client (each as a URL with a KEY under which the file handle sits in the
 * ObjectCache), and compares the component tree with what the client knows: the changed properties of each component
 * (ChangedComponents) and the data rows that the controls use, cached by name. */
package com.obnodor.rad.ui.web.impl;

import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.obnodor.util.ObjectCache;
import com.obnodor.util.WeakIdentityHashMap;
import com.obnodor.util.log.ILogObject;
import com.obnodor.util.log.ILogger;
import com.obnodor.util.log.LoggerFactory;
import com.obnodor.util.type.ResourceUtil;
import com.obnodor.util.xml.XmlNode;
import com.obnodor.util.xml.XmlWorker;

import jvx.rad.application.IApplication;
import jvx.rad.application.genui.IApplicationSetup;
import jvx.rad.application.IFileHandleReceiver;
import jvx.rad.application.IContent;
import jvx.rad.application.ILauncher;
import jvx.rad.application.IWorkScreen;
import jvx.rad.application.genui.UILauncher;
import jvx.rad.genui.UIFactoryManager;
import jvx.rad.genui.UIResource;
import jvx.rad.io.IFileHandle;
import jvx.rad.io.RemoteFileHandle;
import jvx.rad.model.IDataBook;
import jvx.rad.model.IDataRow;
import jvx.rad.model.ui.IControl;
import jvx.rad.model.ui.IEditorControl;
import jvx.rad.model.ui.ITableControl;
import jvx.rad.ui.IColor;
import jvx.rad.ui.IComponent;
import jvx.rad.ui.IImage;
import jvx.rad.ui.IDimension;
import jvx.rad.util.EventHandler;

public class WebLauncher extends WebContainer implements ILauncher, ILogObject
{
	private final Hashtable<String, String> htParameters = new Hashtable<String, String>();
	private final Map<String, String> mpChangedParameters = new LinkedHashMap<String, String>();
	private final Map<String, EventHandler<Object>> mpUploads = new HashMap<String, EventHandler<Object>>();
	private final List<IPushHandler> liPushHandlers = new ArrayList<IPushHandler>();
	/** the data rows that the client knows, by name. */
	private final HashMap<String, WeakReference<IDataRow>> hmpDataRows = new HashMap<String, WeakReference<IDataRow>>();
	/** the names put to the cache in the current analysis. */
	private final HashSet<String> hsCurrentDataRows = new HashSet<String>();
	/** the names found by the last analysis; rows cached between two analyses (links, subscriptions) are not among them. */
	private HashSet<String> hsAnalyzedDataRows = new HashSet<String>();
	private final WeakIdentityHashMap<IDataRow, Boolean> whmpRegistered = new WeakIdentityHashMap<IDataRow, Boolean>();
	/** the components that the client knows, by id. */
	private Map<String, WebComponent> mpKnownComponents = new HashMap<String, WebComponent>();
	/** the rows found by {@link #updateComponents()} since the last changes. */
	private ChangedComponents pending = new ChangedComponents();
	private Hashtable<String, String> htRegistry;
	private UILauncher uiLauncher;
	private IApplication application;
	private final EventHandler<Object> eventComponentResized = new EventHandler<Object>(Object.class, "componentResized");
	private boolean bDisposed;
	private final String sUniqueName = java.util.UUID.randomUUID().toString();
	private List<String> liDocuments;
	private List<String> liDownloads;
	private List<String> liUploads;

	public WebLauncher(String pApplicationClassName, String pResource, Hashtable<String, String> pParameters, Hashtable<String, String> pRegistry)
	{
		super(new WebFactory());
		init(pParameters, null);
	}

	public WebLauncher(String pApplicationClassName, String pResource, Hashtable<String, String> pParameters, Hashtable<String, String> pRegistry, String pEnvironment, IDimension pSize)
	{
		this(new WebFactory(), pApplicationClassName, pResource, pParameters, pRegistry, pEnvironment, pSize);
	}

	/** Creates the launcher on the factory of a technology built on this one. */
	protected WebLauncher(WebFactory pFactory, String pApplicationClassName, String pResource, Hashtable<String, String> pParameters, Hashtable<String, String> pRegistry, String pEnvironment, IDimension pSize)
	{
		super(pFactory);
		htRegistry = pRegistry;
		init(pParameters, pEnvironment);
		if (pSize != null)
		{
			setProperty("size", pSize);
		}
		try
		{
			updateConfiguration(pResource != null ? new XmlWorker().readAndClose(ResourceUtil.getResourceAsStream(pResource)) : null, pParameters);
			mpChangedParameters.clear();
			if (pApplicationClassName != null)
			{
				application = createApplication(uiLauncher, Thread.currentThread().getContextClassLoader(), pApplicationClassName);
				uiLauncher.add((IComponent)application);
			}
		}
		catch (Throwable th)
		{
			throw th instanceof RuntimeException ? (RuntimeException)th : new RuntimeException(th);
		}
	}

	private void init(Hashtable<String, String> pParameters, String pEnvironment)
	{
		getFactory().setLauncher(this);
		UIFactoryManager.setFactory(getFactory());
		if (pParameters != null)
		{
			htParameters.putAll(pParameters);
		}
		if (pEnvironment != null)
		{
			htParameters.put("Launcher.environment", pEnvironment);
		}
		uiLauncher = new UILauncher(this);
	}

	/** Creates the application: pClassName with a constructor that takes the launcher, then applies the set-up of the parameter Application.setup.classname to it. */
	protected IApplication createApplication(ILauncher pLauncher, ClassLoader pClassLoader, String pClassName) throws Throwable
	{
		try
		{
			IApplication application = (IApplication)Class.forName(pClassName, true, pClassLoader).getConstructor(ILauncher.class).newInstance(pLauncher);
			String sSetup = getParameter("Application.setup.classname");
			if (sSetup != null)
			{
				((IApplicationSetup)Class.forName(sSetup, true, pClassLoader).getConstructor().newInstance()).apply(application);
			}
			return application;
		}
		catch (java.lang.reflect.InvocationTargetException ite)
		{
			throw ite.getCause();
		}
	}

	/** Sets the client parameters; the /application values of the config fill the ones not set. */
	protected void updateConfiguration(XmlNode pConfig, Hashtable<String, String> pParams)
	{
		if (pParams != null)
		{
			htParameters.putAll(pParams);
		}
		XmlNode node = pConfig != null ? pConfig.getNode("/application") : null;
		for (XmlNode sub : node != null ? node.getNodes() : new ArrayList<XmlNode>())
		{
			if (sub.getValue() != null && !htParameters.containsKey(sub.getName()))
			{
				htParameters.put(sub.getName(), sub.getValue());
			}
		}
	}

	@Override
	public String getRegistryKey(String pKey)
	{
		return htRegistry != null ? htRegistry.get(pKey) : null;
	}

	public EventHandler<Object> eventComponentResized()
	{
		return eventComponentResized;
	}

	public IDimension getSize()
	{
		return getProperty("size");
	}

	public WebFactory getFactory()
	{
		return (WebFactory)super.getFactory();
	}

	public ILogger getLogger()
	{
		return LoggerFactory.getInstance(getClass());
	}

	public jvx.rad.util.TranslationMap getTranslation()
	{
		return uiLauncher.getTranslation();
	}

	public IApplication getApplication()
	{
		return application;
	}

	/** Binds the factory of this launcher to the current thread, for the UI work of a request. */
	public void notifyBeforeUI()
	{
		UIFactoryManager.setFactory(getFactory());
	}

	public static void notifyAfterUI()
	{
		UIFactoryManager.setFactory(null);
	}

	/** Gets the name that identifies this launcher among all launchers of the server: a random UUID. */
	public String getUniqueName()
	{
		return sUniqueName;
	}

	public void setTitle(String pTitle)
	{
		setProperty("title", pTitle);
	}

	/** Closes the connection of the application and removes the UI. */
	public void dispose()
	{
		if (bDisposed)
		{
			return;
		}
		bDisposed = true;
		try
		{
			if (application instanceof jvx.rad.application.IConnectable && ((jvx.rad.application.IConnectable)application).getConnection() instanceof jvx.rad.remote.MasterConnection)
			{
				((jvx.rad.remote.MasterConnection)((jvx.rad.application.IConnectable)application).getConnection()).close();
			}
		}
		finally
		{
			uiLauncher.removeAll();
			liPushHandlers.clear();
			hmpDataRows.clear();
		}
	}

	public boolean isDisposed()
	{
		return bDisposed;
	}

	public String getParameter(String pName)
	{
		return htParameters.get(pName);
	}

	public boolean getParameterAsBoolean(String pName, boolean pDefault)
	{
		String sValue = getParameter(pName);
		return sValue != null ? Boolean.parseBoolean(sValue) : pDefault;
	}

	public void setParameter(String pName, String pValue)
	{
		if (pValue == null ? htParameters.remove(pName) != null : !pValue.equals(htParameters.put(pName, pValue)))
		{
			mpChangedParameters.put(pName, pValue);
		}
	}

	public Map<String, String> getParameters()
	{
		return htParameters;
	}

	/** Gets the parameters changed since the last call (null values were removed), and forgets them. */
	public synchronized List<Map.Entry<String, String>> getChangedParameters()
	{
		List<Map.Entry<String, String>> liChanges = new ArrayList<Map.Entry<String, String>>();
		for (Map.Entry<String, String> entry : mpChangedParameters.entrySet())
		{
			liChanges.add(new AbstractMap.SimpleEntry<String, String>(entry));
		}
		mpChangedParameters.clear();
		return liChanges;
	}

	/** Gets the registry (client storage) values not handed out yet; the first call gives those of the start. */
	public synchronized Hashtable<String, String> getRegistryChanges()
	{
		Hashtable<String, String> htChanges = htRegistry;
		htRegistry = null;
		return htChanges;
	}

	public void addPushHandler(IPushHandler pHandler)
	{
		synchronized (liPushHandlers)
		{
			liPushHandlers.add(pHandler);
		}
	}

	public void removePushHandler(IPushHandler pHandler)
	{
		synchronized (liPushHandlers)
		{
			liPushHandlers.remove(pHandler);
		}
	}

	/** Tells the clients of the push handlers that the UI changed; a failing handler is logged. */
	public void pushUpdate()
	{
		for (IPushHandler handler : getPushHandlers())
		{
			try
			{
				handler.pushUpdate();
			}
			catch (Exception e)
			{
				error(e);
			}
		}
	}

	public IPushHandler[] getPushHandlers()
	{
		synchronized (liPushHandlers)
		{
			return liPushHandlers.toArray(new IPushHandler[liPushHandlers.size()]);
		}
	}

	public void showDocument(String pDocumentName, Object pBounds, String pTarget)
	{
		liDocuments = add(liDocuments, pDocumentName);
	}

	public void saveFileHandle(IFileHandle pFileHandle, Map<String, Object> pArguments) throws Throwable
	{
		showFileHandle(pFileHandle, pArguments, null, null);
	}

	/** Shows a file to the user; by default the client downloads it. */
	protected void show(IFileHandle pFileHandle, Map<String, Object> pArguments) throws Throwable
	{
		showFileHandle(pFileHandle, pArguments, null, null);
	}

	/** Offers a file for download: pParameters and pFlags are added to the URL. */
	protected void showFileHandle(IFileHandle pFileHandle, Map<String, Object> pArguments, HashMap<String, String> pParameters, String[] pFlags)
	{
		StringBuilder sbURL = new StringBuilder(getAccessURL() + "/download?KEY=" + ObjectCache.put(pFileHandle) + (pFileHandle.getFileName() != null ? "&FILENAME=" + URLEncoder.encode(pFileHandle.getFileName(), StandardCharsets.UTF_8) : ""));
		for (Map.Entry<String, String> entry : pParameters != null ? pParameters.entrySet() : new HashMap<String, String>().entrySet())
		{
			sbURL.append("&" + entry.getKey() + (entry.getValue() != null ? "=" + URLEncoder.encode(entry.getValue(), StandardCharsets.UTF_8) : ""));
		}
		for (String sFlag : pFlags != null ? pFlags : new String[0])
		{
			sbURL.append("&" + sFlag + "=true");
		}
		liDownloads = add(liDownloads, sbURL.toString());
	}

	/** Asks the client for a file; {@link #uploadFinished(String)} hands it to the receiver. */
	public void getFileHandle(IFileHandleReceiver pReceiver, Map<String, Object> pArguments) throws Throwable
	{
		String sKey = ObjectCache.put(new RemoteFileHandle());
		EventHandler<Object> receiver = new EventHandler<Object>(Object.class, "receiveFileHandle");
		receiver.addListener(pReceiver, "receiveFileHandle");
		mpUploads.put(sKey, receiver);
		liUploads = add(liUploads, getAccessURL() + "/upload?KEY=" + sKey);
	}

	/** Asks for a file through {@link #getFileHandle(IFileHandleReceiver, Map)} (which launchers override) and hands it to pMethod of pTarget. */
	public void getFileHandle(Object pTarget, String pMethod, Map<String, Object> pArguments) throws Throwable
	{
		EventHandler<Object> receiver = new EventHandler<Object>(Object.class, pMethod);
		receiver.addListener(pTarget, pMethod);
		getFileHandle(receiver::dispatchEvent, pArguments);
	}

	/** Hands the file that the client uploaded under pKey to its receiver; the client is no longer asked for it. */
	public void uploadFinished(String pKey) throws Throwable
	{
		EventHandler<Object> receiver = mpUploads.remove(pKey);
		Object oFileHandle = ObjectCache.remove(pKey);
		if (receiver != null && oFileHandle != null)
		{
			liUploads.removeIf(s -> s.endsWith("KEY=" + pKey));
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

	/** Gets the web resource of a UI model resource. */
	public static WebResource getResource(Object pResource)
	{
		Object res = pResource instanceof UIResource ? ((UIResource<?>)pResource).getUIResource() : pResource;
		return res instanceof WebResource ? (WebResource)res : null;
	}

	/** Gets the prefix of the names of the data rows of a work screen. */
	public static String getPrefix(IWorkScreen pScreen)
	{
		WebResource res = getResource(pScreen);
		return res instanceof WebComponent ? ((WebComponent)res).propertyName() : pScreen.getClass().getSimpleName();
	}

	public WebComponent getComponentById(String pId)
	{
		return find(this, pId);
	}

	public IComponent getComponentByName(String pId)
	{
		return find(this, pId);
	}

	private static WebComponent find(WebComponent pComponent, String pId)
	{
		if (pId.equals(pComponent.propertyName()))
		{
			return pComponent;
		}
		List<WebComponent> liChildren = new ArrayList<WebComponent>(pComponent.getAdditionalComponents());
		if (pComponent instanceof IWebContainer)
		{
			for (int i = 0, cnt = ((IWebContainer)pComponent).getComponentCount(); i < cnt; i++)
			{
				liChildren.add((WebComponent)getResource(((IWebContainer)pComponent).getComponent(i)));
			}
		}
		for (WebComponent comp : liChildren)
		{
			WebComponent found = comp != null ? find(comp, pId) : null;
			if (found != null)
			{
				return found;
			}
		}
		return null;
	}

	// ----- data rows -----

	public synchronized void register(IDataRow pRow, IControl pControl)
	{
		whmpRegistered.put(pRow, Boolean.TRUE);
	}

	public boolean isRegistered(IDataRow pRow)
	{
		return whmpRegistered.containsKey(pRow);
	}

	public HashMap<String, WeakReference<IDataRow>> getCachedDataRows()
	{
		return hmpDataRows;
	}

	public IDataRow getDataRowByName(String pName)
	{
		return getDataRowByNameIntern(pName);
	}

	protected IDataRow getDataRowByNameIntern(String pName)
	{
		WeakReference<IDataRow> wref = pName != null ? hmpDataRows.get(pName) : null;
		return wref != null ? wref.get() : null;
	}

	public String getDataRowName(IDataRow pRow)
	{
		for (Map.Entry<String, WeakReference<IDataRow>> entry : hmpDataRows.entrySet())
		{
			if (entry.getValue().get() == pRow)
			{
				return entry.getKey();
			}
		}
		return null;
	}

	/** Gets the name that a row gets by default: the name of its book (or its #name object) after pPrefix. */
	public String getDefaultName(String pPrefix, IDataRow pRow)
	{
		Object oName = pRow instanceof IDataBook ? ((IDataBook)pRow).getName() : pRow instanceof com.obnodor.rad.model.mem.DataRow ? ((com.obnodor.rad.model.mem.DataRow)pRow).getObject("#name") : null;
		return oName == null ? null : pPrefix != null ? pPrefix + "/" + oName : oName.toString();
	}

	protected String createDataRowName(String pNamePrefix, IDataRow pDataRow, IComponent pComponent)
	{
		String sName = getDefaultName(pNamePrefix, pDataRow);
		return sName != null ? sName : pNamePrefix + "/row" + System.identityHashCode(pDataRow);
	}

	public void putDataRowToCurrentCache(String pName, IDataRow pRow)
	{
		WeakReference<IDataRow> wrefOld = hmpDataRows.put(pName, new WeakReference<IDataRow>(pRow));
		hsCurrentDataRows.add(pName);
		if (wrefOld != null && wrefOld.get() != pRow)
		{
			replaceDataRowInCache(wrefOld.get(), pRow);
		}
		if (pRow instanceof com.obnodor.rad.model.mem.DataRow)
		{
			((com.obnodor.rad.model.mem.DataRow)pRow).putObject("#name#cached", pName);
		}
	}

	protected void putDataRowToCache(HashMap<String, WeakReference<IDataRow>> pNewDataRows, String pName, IDataRow pDataRow)
	{
		pNewDataRows.put(pName, new WeakReference<IDataRow>(pDataRow));
		putDataRowToCurrentCache(pName, pDataRow);
	}

	protected void replaceDataRowInCache(IDataRow pOld, IDataRow pNew)
	{
	}

	protected boolean removeDataRowFromCache(IDataRow pRow)
	{
		return hmpDataRows.values().removeIf(wref -> wref.get() == pRow);
	}

	protected void removeDataRowFromCache(String pName)
	{
		hmpDataRows.remove(pName);
	}

	/** Puts the rows that must stay in the cache, whether used by a control or not, to the current cache. */
	protected void prepareDataRowCache()
	{
	}

	/** Caches a row that pComponent uses, under its existing or a new name. */
	protected void handleDataRow(IDataRow pRow, IComponent pComponent, HashMap<String, WeakReference<IDataRow>> pNewDataRows, HashSet<String> pUsedDataRowNames, String pNamePrefix)
	{
		String sName = getDataRowName(pRow);
		if (sName == null)
		{
			sName = createDataRowName(pNamePrefix, pRow, pComponent);
			putDataRowToCache(pNewDataRows, sName, pRow);
		}
		hsCurrentDataRows.add(sName);
		pUsedDataRowNames.add(sName);
	}

	/** Caches the books of a data source. */
	protected void handleDataSource(jvx.rad.model.IDataSource pDataSource, IComponent pComponent, HashMap<String, WeakReference<IDataRow>> pNewDataRows, HashSet<String> pUsedDataRowNames, String pNamePrefix)
	{
		for (IDataBook book : pDataSource != null ? pDataSource.getDataBooks() : new IDataBook[0])
		{
			handleDataRow(book, pComponent, pNewDataRows, pUsedDataRowNames, pNamePrefix);
		}
	}

	public void removeReferences(IWorkScreen pScreen)
	{
		String sPrefix = getPrefix(pScreen) + "/";
		hmpDataRows.keySet().removeIf(s -> s.startsWith(sPrefix));
	}

	// ----- changes -----

	protected void preAnalyzeApplication(WebComponent pComponent, IApplication pApplication, HashMap<String, WeakReference<IDataRow>> pNewDataRows, HashSet<String> pUsedDataRowNames, String pNamePrefix)
	{
	}

	protected void preAnalyzeWorkScreen(WebComponent pComponent, IWorkScreen pScreen, HashMap<String, WeakReference<IDataRow>> pNewDataRows, HashSet<String> pUsedDataRowNames, String pNamePrefix)
	{
	}

	protected void preAnalyzeContent(WebComponent pComponent, IContent pContent, HashMap<String, WeakReference<IDataRow>> pNewDataRows, HashSet<String> pUsedDataRowNames, String pNamePrefix)
	{
	}

	/** Gets the component whose properties the client gets for pComponent. */
	protected WebComponent getFillInComponent(WebComponent pComponent)
	{
		return pComponent;
	}

	/** Whether the children of a component are sent. */
	protected boolean isFillInComponentHierarchy(WebComponent pComponent)
	{
		return true;
	}

	/** Sets the properties that follow from others before the changes are read. */
	protected void updateChangedProperties(WebComponent pFillInComponent, WebComponent pComponent)
	{
	}

	/** Adds properties that a component sends when the client gets it the first time. */
	protected void initProperties(Map<String, Object> pProperties, WebComponent pComponent)
	{
	}

	/** Marks all properties of a component as changed, so that the client gets them again. */
	protected void restateProperties(WebComponent pComponent)
	{
		for (Map.Entry<String, Object> entry : pComponent.properties().entrySet())
		{
			pComponent.setProperty(entry.getKey(), entry.getValue(), Boolean.TRUE);
		}
	}

	/** Makes the client get the whole UI again, with all data rows as new ones. */
	public synchronized void restate()
	{
		mpKnownComponents = new HashMap<String, WebComponent>();
		hmpDataRows.clear();
	}

	/** Makes the client get a component and the components in it again, as new ones; a screen also its data rows. */
	public synchronized void restate(WebComponent pComponent)
	{
		mpKnownComponents.remove(pComponent.propertyName());
		restateProperties(pComponent);
		if (pComponent.getEventSource() instanceof IWorkScreen)
		{
			String sPrefix = getPrefix((IWorkScreen)pComponent.getEventSource()) + "/";
			hmpDataRows.keySet().removeIf(s -> s.startsWith(sPrefix));
		}
		for (int i = 0, cnt = pComponent instanceof IWebContainer ? ((IWebContainer)pComponent).getComponentCount() : 0; i < cnt; i++)
		{
			restate((WebComponent)getResource(((IWebContainer)pComponent).getComponent(i)));
		}
	}

	/** Updates the components and the data row cache; the changes stay for {@link #getChangedComponents()}. */
	public synchronized void updateComponents()
	{
		hsCurrentDataRows.clear();
		prepareDataRowCache();
		analyze(pending, this, null, -1, new ArrayList<String>(), getParameter("Application.Login.application"), null);
	}

	/** Compares the UI with the UI that the client knows. */
	public synchronized ChangedComponents getChangedComponents()
	{
		return analyze();
	}

	private synchronized ChangedComponents analyze()
	{
		ChangedComponents changes = pending;
		pending = new ChangedComponents();
		hsCurrentDataRows.clear();
		prepareDataRowCache();
		Map<String, WebComponent> mpOld = mpKnownComponents;
		mpKnownComponents = new HashMap<String, WebComponent>();
		analyze(changes, this, null, -1, new ArrayList<String>(), getParameter("Application.Login.application"), mpOld);
		for (WebComponent comp : mpOld.values())
		{
			Map<String, Object> mpChange = new LinkedHashMap<String, Object>();
			mpChange.put("id", comp.propertyName());
			mpChange.put("~destroy", Boolean.TRUE);
			changes.add(mpChange, (List<String>)comp.getObject("#path"));
		}
		for (String sName : new ArrayList<String>(hmpDataRows.keySet()))
		{
			if ((hsAnalyzedDataRows.contains(sName) && !hsCurrentDataRows.contains(sName)) || hmpDataRows.get(sName).get() == null)
			{
				removeDataRowFromCache(sName);
			}
		}
		hsAnalyzedDataRows = new HashSet<String>(hsCurrentDataRows);
		return changes;
	}

	private void analyze(ChangedComponents pChanges, WebComponent pComponent, WebComponent pParent, int pIndex, List<String> pPath, String pPrefix, Map<String, WebComponent> pOld)
	{
		WebComponent comp = getFillInComponent(pComponent);
		IComponent source = pComponent.getEventSource();
		String sPrefix = pPrefix;
		if (source instanceof IApplication)
		{
			preAnalyzeApplication(comp, (IApplication)source, pChanges.hmpNew, pChanges.hsUsed, sPrefix);
		}
		else if (source instanceof IWorkScreen)
		{
			sPrefix = getPrefix((IWorkScreen)source);
			preAnalyzeWorkScreen(comp, (IWorkScreen)source, pChanges.hmpNew, pChanges.hsUsed, sPrefix);
		}
		else if (source instanceof IContent)
		{
			sPrefix = comp.propertyName();
			preAnalyzeContent(comp, (IContent)source, pChanges.hmpNew, pChanges.hsUsed, sPrefix);
		}
		if (comp instanceof IEditorControl && ((IEditorControl)comp).getDataRow() != null)
		{
			handleDataRow(((IEditorControl)comp).getDataRow(), comp, pChanges.hmpNew, pChanges.hsUsed, sPrefix);
		}
		if (comp instanceof ITableControl && ((ITableControl)comp).getDataBook() != null)
		{
			handleDataRow(((ITableControl)comp).getDataBook(), comp, pChanges.hmpNew, pChanges.hsUsed, sPrefix);
		}
		updateChangedProperties(comp, pComponent);

		String sId = comp.propertyName();
		List<String> liPath = new ArrayList<String>(pPath);
		liPath.add(sId);
		if (pOld == null)
		{
			analyzeChildren(pChanges, comp, liPath, sPrefix, pOld);
			return;
		}
		boolean bNew = pOld.remove(sId) == null;
		mpKnownComponents.put(sId, comp);
		Map<String, Object> mpProperties = comp.clearChanges();
		if (bNew)
		{
			mpProperties = new LinkedHashMap<String, Object>(comp.properties());
			initProperties(mpProperties, comp);
		}
		String sParent = pParent != null ? pParent.propertyName() : null;
		boolean bMoved = !java.util.Objects.equals(comp.putObject("#parent", sParent), sParent);
		if (bNew || mpProperties.containsKey("constraints") || bMoved)
		{
			mpProperties.put("parent", sParent);
			mpProperties.put("indexOf", Integer.valueOf(pIndex));
		}
		comp.putObject("#path", pPath);
		if (!mpProperties.isEmpty())
		{
			Map<String, Object> mpChange = new LinkedHashMap<String, Object>();
			mpChange.put("id", sId);
			for (Map.Entry<String, Object> entry : mpProperties.entrySet())
			{
				mpChange.put(entry.getKey(), toClient(entry.getValue()));
			}
			pChanges.add(mpChange, pPath);
		}

		analyzeChildren(pChanges, comp, liPath, sPrefix, pOld);
	}

	private void analyzeChildren(ChangedComponents pChanges, WebComponent pComponent, List<String> pPath, String pPrefix, Map<String, WebComponent> pOld)
	{
		if (isFillInComponentHierarchy(pComponent))
		{
			if (pComponent instanceof IWebContainer)
			{
				IWebContainer cont = (IWebContainer)pComponent;
				for (int i = 0, cnt = cont.getComponentCount(); i < cnt; i++)
				{
					analyze(pChanges, (WebComponent)getResource(cont.getComponent(i)), pComponent, i, pPath, pPrefix, pOld);
				}
			}
			for (WebComponent compAdd : pComponent.getAdditionalComponents())
			{
				analyze(pChanges, compAdd, pComponent, -1, pPath, pPrefix, pOld);
			}
		}
	}

	/** Gets the value that the client gets for a property: components by id, data rows and images by name, colours as #rrggbb. */
	private Object toClient(Object pValue)
	{
		if (pValue instanceof WebComponent)
		{
			return ((WebComponent)pValue).propertyName();
		}
		else if (pValue instanceof IDataRow)
		{
			return getDataRowName((IDataRow)pValue);
		}
		else if (pValue instanceof IColor)
		{
			return WebColor.getAsString((IColor)pValue);
		}
		else if (pValue instanceof IImage)
		{
			return WebImage.getAsString(WebImage.getImageMapping(((IImage)pValue).getImageName()));
		}
		return pValue instanceof UIResource ? ((UIResource<?>)pValue).getUIResource() : pValue;
	}

	private static List<String> add(List<String> pList, String pEntry)
	{
		List<String> list = pList != null ? pList : new ArrayList<String>();
		list.add(pEntry);
		return list;
	}

	/** The changes of one analysis: the changed properties of each component with the ids of its parents. */
	public static class ChangedComponents
	{
		private final List<Map<String, Object>> liChanges = new ArrayList<Map<String, Object>>();
		private final List<List<String>> liPaths = new ArrayList<List<String>>();
		private final HashMap<String, WeakReference<IDataRow>> hmpNew = new HashMap<String, WeakReference<IDataRow>>();
		private final HashSet<String> hsUsed = new HashSet<String>();

		void add(Map<String, Object> pChange, List<String> pPath)
		{
			liChanges.add(pChange);
			liPaths.add(pPath != null ? pPath : new ArrayList<String>());
		}

		public List<Map<String, Object>> getChanges()
		{
			return liChanges;
		}

		/** Gets the changes of the component with the id and of the components in it, or null if none. */
		public ChangeSet getChangesByName(String pId)
		{
			List<Map<String, Object>> liIncluded = new ArrayList<Map<String, Object>>();
			for (int i = 0; i < liChanges.size(); i++)
			{
				if (pId.equals(liChanges.get(i).get("id")) || liPaths.get(i).contains(pId))
				{
					liIncluded.add(liChanges.get(i));
				}
			}
			return liIncluded.isEmpty() ? null : new ChangeSet(liIncluded);
		}

		/** Gets the names of the rows the client doesn't know yet, or null. */
		public String[] getChangedDataRowNames()
		{
			return hmpNew.isEmpty() ? null : hmpNew.keySet().toArray(new String[hmpNew.size()]);
		}

		public HashSet<String> getUsedDataRowNames()
		{
			return hsUsed;
		}
	}

	/** The changes below one component. */
	public static class ChangeSet
	{
		private final List<Map<String, Object>> liIncluded;

		ChangeSet(List<Map<String, Object>> pIncluded)
		{
			liIncluded = pIncluded;
		}

		public List<Map<String, Object>> getIncluded()
		{
			return liIncluded;
		}
	}
}
