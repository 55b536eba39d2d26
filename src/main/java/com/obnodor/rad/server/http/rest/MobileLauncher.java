package com.obnodor.rad.server.http.rest;

import com.obnodor.apps.components.ComboBoxEditor;
import com.obnodor.apps.components.FileEditor;
import com.obnodor.apps.components.IValidator;
import com.obnodor.apps.components.NavigationTable;
import com.obnodor.apps.components.PasswordEditor;
import com.obnodor.apps.components.web.StyledGroupPanel;
import com.obnodor.apps.projx.ProjX;
import com.obnodor.apps.projx.screens.DataSourceWorkScreen;
import com.obnodor.mobile.api.IMobileTableControl;
import com.obnodor.rad.model.mem.DataRow;
import com.obnodor.rad.model.remote.RemoteDataBook;
import com.obnodor.rad.server.http.HttpContext;
import com.obnodor.rad.server.http.UserAgentDetection;
import com.obnodor.rad.server.http.rest.bean.application.ui.dal.ColumnDescription;
import com.obnodor.rad.server.http.rest.bean.request.ApplicationRequest;
import com.obnodor.rad.server.http.rest.bean.request.api.StartupRequest;
import com.obnodor.rad.server.http.rest.bean.request.api.dal.FetchRequest;
import com.obnodor.rad.server.http.rest.bean.response.ApplicationResponse;
import com.obnodor.rad.server.http.rest.bean.response.api.dal.DataProviderChangedResponse;
import com.obnodor.rad.server.http.rest.transfer.base.analyze.dal.DataAccessUtil;
import com.obnodor.rad.server.http.rest.util.UINavigator;
import com.obnodor.rad.ui.web.impl.IPushHandler;
import com.obnodor.rad.ui.web.impl.IWebContainer;
import com.obnodor.rad.ui.web.impl.WebComponent;
import com.obnodor.rad.ui.web.impl.WebDimension;
import com.obnodor.rad.ui.web.impl.WebLauncher;
import com.obnodor.rad.ui.web.impl.celleditor.WebCheckBoxCellEditor;
import com.obnodor.rad.ui.web.impl.control.WebEditor;
import com.obnodor.util.ArrayUtil;
import com.obnodor.util.ThreadHandler;
import com.obnodor.util.WeakIdentityHashMap;
import com.obnodor.util.log.LoggerFactory;
import com.obnodor.util.type.StringUtil;
import com.obnodor.util.xml.XmlNode;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationHandler;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jvx.rad.application.ApplicationUtil;
import jvx.rad.application.IApplication;
import jvx.rad.application.IConnectable;
import jvx.rad.application.IContent;
import jvx.rad.application.IDataSourceHandler;
import jvx.rad.application.IWorkScreen;
import jvx.rad.application.IWorkScreenApplication;
import jvx.rad.genui.UIComponent;
import jvx.rad.genui.UIFactoryManager;
import jvx.rad.genui.UIResource;
import jvx.rad.io.IFileHandle;
import jvx.rad.model.ColumnDefinition;
import jvx.rad.model.ColumnView;
import jvx.rad.model.IDataBook;
import jvx.rad.model.IDataPage;
import jvx.rad.model.IDataRow;
import jvx.rad.model.IDataSource;
import jvx.rad.model.IRowDefinition;
import jvx.rad.model.ModelException;
import jvx.rad.model.datatype.IDataType;
import jvx.rad.model.event.DataBookEvent;
import jvx.rad.model.event.DataBookHandler;
import jvx.rad.model.event.DataRowEvent;
import jvx.rad.model.event.IDataBookListener;
import jvx.rad.model.event.IDataRowListener;
import jvx.rad.model.reference.ReferenceDefinition;
import jvx.rad.model.ui.ICellEditor;
import jvx.rad.model.ui.IControl;
import jvx.rad.model.ui.IEditorControl;
import jvx.rad.model.ui.ITableControl;
import jvx.rad.model.ui.ITreeControl;
import jvx.rad.remote.AbstractConnection;
import jvx.rad.ui.IComponent;
import jvx.rad.ui.IContainer;
import jvx.rad.ui.IDimension;
import jvx.rad.ui.IFactory;
import jvx.rad.ui.celleditor.ILinkedCellEditor;
import jvx.rad.ui.container.IInternalFrame;
import jvx.rad.ui.container.ITabsetPanel;
import jvx.rad.ui.container.IToolBarPanel;
import jvx.rad.ui.control.IEditor;
import jvx.rad.ui.control.ITable;
import jvx.rad.util.ITranslator;
import jvx.rad.util.TranslationMap;
import jvx.rad.util.event.proxy.impl.AbstractListenerProxy;

/**
 * The <code>MobileLauncher</code> is a specific {@link WebLauncher} for the <b>Mobile API</b>.
 */
public class MobileLauncher extends WebLauncher
{
	
	/** the id/zombie detection - do not store in session. */
	private Object id = UUID.randomUUID().toString();
	
	/** a checker for running applications. */
	private static Thread thCheck;
	/** all in use launchers. */
	private static ArrayUtil<WeakReference<MobileLauncher>> auLauncher = new ArrayUtil<>();
	
	/** the startup parameters send by the client. */
	private StartupRequest request;
	
	/** the used {@link ChangedComponents} instance for calculations. */
	private ChangedComponents changes;
	
	/** a map of all (weakly)registered UINavigators for workscreens. */
	private WeakHashMap<IWorkScreen, UINavigator> whmpNavigation;
	
	/** a map of all subscribed datarows.*/
	private HashMap<String, WeakReference<IDataRow>> hmpSubscriptions;
	
	/** a map of internal data listener to handle events on datarows with controls. */
	private WeakIdentityHashMap<IDataRow, DataListener> whmpDataListener;
	
	/** a map of all changes from {@link DataListener}. */
	private Map<IDataRow, DataProviderChangedResponse> hmpDataRowResponses;
	
	/** the cache weak cache for temporary data rows appended by names. */
	private WeakIdentityHashMap<IDataRow, String> whmpTempDataRows;
	
	/** the queue for the next responses. */
	private List<ApplicationResponse> liNextResponseQueue;
	
	/** the time of the first run check without push handlers. */
	private long lLastInvalidRunCheck = -1;
	/** the last time when the user marked a event. */
	private long lLastUserActivityTime = System.currentTimeMillis();
	/** the last time when the user accessed this launcher. */
	private long lLastAccessTime = System.currentTimeMillis();
	/** the timeout for this run (if not running). */
	private long lRunTimeout;
	
	/** the deep analyzation for {@link ChangedComponents}. */
	private boolean bDeepAnalyzation;
	/** force the full tree actualization */
	private boolean bFullAnalyzation;
	/** the run detection based on null pushhandlers. */
	private boolean bAutomaticRunDetection;
    /** the client is detected from the browser as mobile device. */
    private boolean bRunningInMobileBrowser;
	
	/**
	 * Create a <code>MobileLauncher</code>.
	 *
	 * @param pRequest the initial {@link StartupRequest}.
	 * @param pApplicationClassName the class name of the appllication.
	 * @param pResourceName the current resource name.
	 * @param pParams all context parameter send by the startup request.
	 * @param pRegistry all local storage parameter send by the startup request.
	 */
	public MobileLauncher(StartupRequest pRequest, String pApplicationClassName, String pResourceName, Hashtable<String, String> pParams, Hashtable<String, String> pRegistry)
	{
		// The static helpers run before super. A null request makes prepareParameter throw a
		// SecurityException before any launcher state exists.
		super(pApplicationClassName, pResourceName, prepareParameter(pRequest, pParams), pRegistry, detectEnvironment(pRequest), getInitialSize(pRequest));
		
		request = pRequest;
		
		// Keys are held weakly and by identity, so a collected row drops its pending response. The
		// map is synchronized because DataListener updates it under its own lock.
		hmpDataRowResponses = Collections.synchronizedMap(new WeakIdentityHashMap<IDataRow, DataProviderChangedResponse>());
		hmpSubscriptions = new HashMap<String, WeakReference<IDataRow>>();
		liNextResponseQueue = new ArrayUtil<ApplicationResponse>();
		whmpTempDataRows = new WeakIdentityHashMap<IDataRow, String>();
		
		whmpNavigation = new WeakHashMap<IWorkScreen, UINavigator>();
		
		HttpContext htc = HttpContext.getCurrentInstance();
		if (htc != null)
		{
			Object oRequest = htc.getRequest();
			if (oRequest instanceof HttpServletRequest)
			{
			    HttpServletRequest req = (HttpServletRequest)oRequest;
			    
			    UserAgentDetection uad = new UserAgentDetection(req.getHeader("User-Agent"), req);
			    
			    UserAgentDetection.UserAgent ua = uad.detect();
			    
			    // Browser detection is done once, at construction. It is used only by
			    // isMobileBrowser().
			    bRunningInMobileBrowser = ua.isMobile();
			}

			Object oResponse = htc.getResponse();
			if (oResponse instanceof HttpServletResponse)
			{
				HttpServletResponse resp = (HttpServletResponse)oResponse;
				
				// Request client hints in subsequent requests
				
				resp.setHeader("Accept-CH", "Sec-CH-UA-Full-Version, "
						+ "Sec-CH-UA-Full-Version-List, "
						+ "Sec-CH-UA-Model, "
						+ "Sec-CH-UA-Arch, "
						+ "Sec-CH-UA-Mobile, "
						+ "Sec-CH-UA-Platform, "
						+ "Sec-CH-UA, "
						+ "RTT, "
						+ "ECT, "
						+ "Downlink, "
						+ "Device-Memory, "
						+ "Save-Data, "
						+ "Viewport-Width, "
						+ "Width, "
						+ "DPR");
				
				// Allow only specific hint in subsequent requests
				resp.setHeader("Permissions-Policy", "ch-ua-platform=(self), "
						+ "ch-ua-model=(self), "
						+ "ch-ua-arch=(self), "
						+ "ch-ua-full-version=(self), "
						+ "ch-ua-full-version-list=(self)");

				// Hints that are critical for the response
				resp.setHeader("Critical-CH", "Sec-CH-UA, Sec-CH-UA-Mobile, Sec-CH-UA-Platform");

				// Indicate that the response may vary based on client hints
				resp.setHeader("Vary", "Accept-CH");
			}
		}
		
		String sRunTimeout = getParameter("Mobile.runTimeout");
		
		if (!StringUtil.isEmpty(sRunTimeout))
		{
			try
			{
				// An unparsable value falls back to 60000 ms. The parsed value is used as it is,
				// without any range check.
				lRunTimeout = Long.parseLong(sRunTimeout);
			}
			catch (Throwable th)
			{
				lRunTimeout = 60000L;
			}
		}
		else
		{
			// 60 seconds
			lRunTimeout = 60000L;
		}
		
		// Registration happens last, after the fields are set, because the Check thread may read
		// this launcher at once.
		addLauncher(this);
	}

	/**
	 * Helper method to add the environment parameter.
	 * 
	 * @param pRequest the initial {@link StartupRequest}.
	 * @param pParams all context parameter send by the startup request.
	 * @return the special enriched parameter map.
	 */
	private static Hashtable<String, String> prepareParameter(StartupRequest pRequest, Hashtable<String, String> pParams)
	{
		if (pRequest == null)
		{
			throw new SecurityException("Initializing launcher without startup request isn't allowed!");
		}

		String sTech = pRequest.getTechnology();
		String sDevMode = pRequest.getDeviceMode();
		
		// Environment example: technology "Flutter" and device mode "Mobile" give
		// "MOBILE:flutter(mobile)". The caller's table is changed in place and returned.
		if (!StringUtil.isEmpty(sTech) && !StringUtil.isEmpty(sDevMode))
		{
			pParams.put("Launcher.environment", "MOBILE:" + sTech.toLowerCase() + "(" + sDevMode.toLowerCase() + ")");
		}
		else if (!StringUtil.isEmpty(sTech))
		{
			pParams.put("Launcher.environment", "MOBILE:" + sTech.toLowerCase());
		}
		else
		{
			pParams.put("Launcher.environment", "MOBILE");
		}
		
		return pParams;
	}
	
	/**
	 * Helper method to create the environment.
	 * 
	 * @param pRequest the initial {@link StartupRequest}.
	 * @return the environment id.
	 */
	private static String detectEnvironment(StartupRequest pRequest)
	{
		if (pRequest == null)
		{
			throw new SecurityException("Initializing launcher without startup request isn't allowed!");
		}
		
		String sTech = pRequest.getTechnology();
		
		// Only the exact lower-case value "react" counts as a web environment. Any other non-empty
		// technology gives "MOBILE:" plus the lower-cased name.
		if ("react".equals(sTech))
		{
			return "WEB:" + sTech.toLowerCase();
		}
		
		if (!StringUtil.isEmpty(sTech))
		{
			return "MOBILE:" + sTech.toLowerCase();
		}
		else
		{
			return "MOBILE";
		}
	}
	
	/**
	 * Helper method to create initial size.
	 * 
	 * @param pRequest the initial {@link StartupRequest}.
	 * @return {@link IDimension} with width and height or <code>null</code>.
	 */
	private static IDimension getInitialSize(StartupRequest pRequest)
	{
		if (pRequest == null)
		{
			throw new SecurityException("Initializing launcher without startup request isn't allowed!");
		}
		
		int width = pRequest.getScreenWidth();
		int height = pRequest.getScreenHeight();
		
		// Null is returned only when both sides are not positive. A width of 800 with a height of
		// 0 still gives a dimension.
		if (width <= 0 && height <= 0)
		{
			return null;
		}
		else
		{
			return new WebDimension(width, height);
		}
	}
	
    /**
     * {@inheritDoc}
     */
    @Override
	public void setTitle(String pTitle)
	{
    	// The web title parameter is set before super, so it already holds the new title when
    	// super runs.
    	setParameter("Application.title.web", pTitle);
    	
		super.setTitle(pTitle);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void dispose()
	{
		try
		{
			// Mobile push handlers are told first, while the application still exists. The nested
			// finally blocks take the launcher out of the registry and clear the caches even if
			// super.dispose() fails.
			IPushHandler[] pushes = getPushHandlers();
			
			if (pushes != null)
			{
				for (IPushHandler push : pushes)
				{
					if (push instanceof IMobilePushHandler)
					{
						((IMobilePushHandler)push).pushDispose();
					}
				}
			}
			
		}
		finally
		{
			try
			{
				super.dispose();
			}
			finally
			{
				removeLauncher(this);
				
				whmpNavigation.clear();
				whmpTempDataRows.clear();
				
				if (whmpDataListener != null)
				{
					whmpDataListener.clear();
				}
				
				hmpDataRowResponses.clear();
				
				hmpSubscriptions.clear();
				liNextResponseQueue.clear();
			}
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public synchronized ChangedComponents getChangedComponents()
	{
		return updateChanges();
	}
	
    /**
     * {@inheritDoc}
     */
    @Override
	public synchronized void restate()
    {
    	// Dropping the cached changes makes the next getChangedComponents() compute them again in
    	// full.
    	changes = null;
    	
    	WeakIdentityHashMap<IDataRow, DataListener> datlist = dataListener();
    	
    	try
    	{
        	// Every listener is detached before the map is cleared. Clearing alone would leave the
        	// listeners attached to their books.
        	for (DataListener listener : datlist.values())
        	{
        		listener.release();
        	}
        	
        	putObject("#initalized#parameters", null);
    	}
    	finally
    	{
    		datlist.clear();
    	}
    	
    	clearAdditionalResponses();
    	
		HashMap<String, WeakReference<IDataRow>> hmp = getCachedDataRows();
		
		for (WeakReference<IDataRow> weakrow : hmp.values())
		{
			IDataRow row = weakrow.get();
			
			// The preload markers are cleared so the next round sends metadata and data for the
			// cached rows again.
			if (row instanceof DataRow)
			{
				((DataRow)row).putObject("#preload#metadata", null);
				((DataRow)row).putObject("#preload#data", null);
				((DataRow)row).putObject("#preload#nocontrols", null);
			}
		}
    	
    	super.restate();
    }

	/**
     * {@inheritDoc}
	 */
	@Override
	protected void restateProperties(WebComponent pComponent)
	{
		pComponent.putObject("#initalized#content", null);
		
		super.restateProperties(pComponent);
	}
	
    /**
     * {@inheritDoc}
     */
    @Override
    protected void updateConfiguration(XmlNode pConfig, Hashtable<String, String> pParams)
    {
    	Hashtable<String, String> htParams;
    	
    	if (pParams != null)
    	{
    		// The client's table is copied so it is not changed. Server-side language, time zone
    		// and timeouts are removed from the copy so the client values cannot override them.
    		htParams = new Hashtable<String, String>(pParams);
    		
	    	//server side language, timezone and timeouts have the highest priority
	    	String sCustomLanguage = getParameter("Application.language");
	    	if (StringUtil.isEmpty(sCustomLanguage) == false)
	    	{
	    		htParams.remove("Application.language");
	    		
	    		putObject("CUSTOM_LANGUAGE", sCustomLanguage);
	    	}

	    	if (StringUtil.isEmpty(getParameter("Application.timeZone")) == false)
	    	{
	    		htParams.remove("Application.timeZone");
	    	}
	    	
	    	if (StringUtil.isEmpty(getParameter("Application.connection.timeout")) == false)
			{
	    		htParams.remove("Application.connection.timeout");
			}
	    	
	    	if (StringUtil.isEmpty(getParameter("Application.subconnection.timeout")) == false)
			{
	    		htParams.remove("Application.subconnection.timeout");
			}
    	}
    	else
    	{
    		// A null table is passed through unchanged.
    		htParams = null;
    	}
    	
    	super.updateConfiguration(pConfig, htParams);
    }
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected WebComponent getFillInComponent(WebComponent pComponent)
	{
		// With deep analyzation, a component that builds its own internal UI resource is replaced
		// by that resource. Components that need the full tree are left as they are.
		if (bDeepAnalyzation)
		{
			// some components use their own generated uiresources internally
			
			IComponent compSource = (IComponent)pComponent.getEventSource();
			if (compSource instanceof UIComponent)
			{
				if (!isUseFullComponentTree(pComponent, compSource))
				{
					IComponent compUIResource = (IComponent)((UIComponent)compSource).getUIResource();
					if (compUIResource != null)
					{
						WebComponent wc;
						if (compUIResource instanceof UIComponent)
						{
							wc = (WebComponent)((UIComponent)compUIResource).getUIResource();
						}
						else
						{
							wc = (WebComponent)compUIResource;
						}
						
						if (wc != pComponent)
						{
							// An internal resource that already has a parent is used directly.
							// Otherwise the component's own UI resource is used.
							if (wc.getParent() != null)
							{
								// use different components instead of one
								return wc;
							}
							
							// otherwise use the component uiresource
							wc = (WebComponent)((UIComponent)compSource).getComponentUIResource();
							if (wc != null)
							{
								return wc;
							}
						}
					}
				}
			}
		}
		
		return super.getFillInComponent(pComponent);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void updateChangedProperties(WebComponent pFillInComponent, WebComponent pComponent)
	{
		if (pComponent == this && pComponent.isChanged("className"))
		{
			pFillInComponent.setProperty("className", "Launcher");
		}
		
		// Table.columnNames / columnLabels
		
		if (pFillInComponent instanceof ITable)
		{
			ITable table = (ITable)pFillInComponent;
			
			IDataBook book = table.getDataBook();
			
			ColumnView cview = null;
			
			ColumnView cviewDefault = null;
			
			IRowDefinition rowdef = null;
			
			if (book != null)
			{
				rowdef = book.getRowDefinition();
				
				String sDeviceMode = getStartupRequest().getDeviceMode();
				
				// Every device mode except "desktop" and "mobileDesktop" uses the mobile column
				// view.
				if (!"desktop".equals(sDeviceMode) && !"mobileDesktop".equals(sDeviceMode))
				{
					cview = rowdef.getColumnView(IMobileTableControl.class);
				}
				else
				{
					//on desktop the tablle use the ITableControl version
					cview = rowdef.getColumnView(ITableControl.class);
				}
				
				cviewDefault = rowdef.getColumnView(ITableControl.class);
			}
			
			ColumnView cviewTable = ((ITable)pFillInComponent).getColumnView();
			
			// When the chosen view is the same object as the default table view, a view set on the
			// table itself takes precedence.
			if (cview != null && cview == cviewDefault && cviewTable != null && cviewTable != cviewDefault)
			{
				// use the specific columnview of the table
				
				cview = cviewTable;
			}
			
			if (cview == null)
			{
				cview = cviewTable;
			}
			
			// With no column view at all, empty column names and labels are sent.
			String[] sColumnNames = cview != null ? cview.getColumnNames() : new String[0];
			
			pFillInComponent.setProperty("columnNames", sColumnNames);
			
			TranslationMap translationMap = table.getTranslation();
			if (translationMap == null && table instanceof UIResource)
			{
				translationMap = ((ITable)((UIResource)table).getUIResource()).getTranslation();
			}
			
			if (translationMap == null)
			{
				translationMap = Util.getTranslationMap(this);
			}
			
			String[] sLabels = new String[sColumnNames.length];
			for (int i = 0; i < sColumnNames.length; i++)
			{
				if (rowdef != null)
				{
					try
					{
						// The label comes from the column definition. If the lookup fails, the
						// column name is used, and either one is translated when a translation map
						// exists.
						sLabels[i] = rowdef.getColumnDefinition(sColumnNames[i]).getLabel();
					}
					catch (ModelException me)
					{
						LoggerFactory.getInstance(MobileLauncher.class).debug(me);
						
						sLabels[i] = sColumnNames[i];
					}
				}

				if (translationMap != null)
				{
					sLabels[i] = translationMap.translate(sLabels[i]);
				}
			}
			
			pFillInComponent.setProperty("columnLabels", sLabels);
		}
		else if (pFillInComponent instanceof WebEditor)
		{
			WebEditor editor = (WebEditor)pFillInComponent;
			
			ICellEditor ced = editor.propertyCellEditor();
			
			if (ced != null && (ced instanceof WebCheckBoxCellEditor))
			{
				WebCheckBoxCellEditor cbce = (WebCheckBoxCellEditor)ced;
				
				try
				{
					String sText = cbce.getText();
			
					// A check box without its own text uses the column label instead.
					pFillInComponent.setProperty("cellEditor_text_", sText == null ? editor.getDataRow().getRowDefinition().getColumnDefinition(editor.getColumnName()).getLabel() : sText);
				}
				catch (ModelException me)
				{
					// should never happen
				}
			}
		}
		else
		{
			super.updateChangedProperties(pFillInComponent, pComponent);
		}
		
		// NavigationTable.toolBarVisible
		
		IComponent compSource = (IComponent)pFillInComponent.getEventSource();
		
		// The toolbar visibility is sent only for clients that support NavigationTable.
		if (compSource instanceof NavigationTable && isNavigationTableSupported() && pFillInComponent instanceof IToolBarPanel)
		{
			pFillInComponent.setProperty("toolBarVisible", ((NavigationTable)compSource).isToolBarVisible());
		}
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void initProperties(Map<String, Object> pProperties, WebComponent pComponent)
	{
		if (pComponent instanceof WebEditor)
		{
			WebEditor editor = (WebEditor)pComponent;
			
			ICellEditor ced = editor.propertyCellEditor();
			
			// The linked cell editor handler is created during init. Any failure is ignored, so
			// init always continues.
			if (ced != null && (ced instanceof ILinkedCellEditor))
			{
				// initialize the linked cell editor early
				
				try
				{
					ced.createCellEditorHandler(null, editor.getDataRow(), editor.getColumnName());
				}
				catch (Exception e)
				{
					//ignore
				}
			}
		}
		else
		{
			super.initProperties(pProperties, pComponent);
		}
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected String createDataRowName(String pNamePrefix, IDataRow pDataRow, IComponent pComponent)
	{
		// Data books, missing components and non-editors use the default naming. Only the editors
		// of plain data rows get editor-based names.
		if (pDataRow instanceof IDataBook || pComponent == null || !(pComponent instanceof IEditor))
		{
			return super.createDataRowName(pNamePrefix, pDataRow, pComponent);
		}
		
		String sName;
		
		if (pDataRow instanceof DataRow)
		{
			sName = (String)((DataRow)pDataRow).getObject("#name");
		}
		else
		{
			sName = null;
		}
		
		IComponent compSource = (IComponent)pComponent.getEventSource();
		
		String sEditName = compSource.getName();
		
		if (StringUtil.isEmpty(sEditName))
		{
			IContainer conParent = compSource.getParent();
			
			error("Editor without name was found. Trying to set a generic name! [" + pNamePrefix + "/" + sName + "]");
			
			if (conParent != null)
			{
				// generic name by the position in the parent
				
				sEditName = "comp" + conParent.indexOf(compSource);
			}
		}
		
		// Name example: prefix "app/screen1", editor "edName" and row name "addr" give
		// "app/screen1/edName/addr".
		if (sName != null)
		{
			return pNamePrefix + "/" + sEditName + "/" + sName;
		}
		
		return pNamePrefix + "/" + sEditName;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void preAnalyzeApplication(WebComponent pComponent, IApplication pApplication, HashMap<String, WeakReference<IDataRow>> pNewDataRows, HashSet<String> pUsedDataRowNames, String pNamePrefix)
	{
		if (pApplication instanceof IDataSourceHandler)
		{
			// Rows from the data source are marked as belonging to the application. The marker
			// lets them be told apart from screen and content rows.
			handleDataSource(((IDataSourceHandler)pApplication).getDataSource(), pApplication, pNewDataRows, pUsedDataRowNames, pNamePrefix, "#mark#application");
		}
		
		super.preAnalyzeApplication(pComponent, pApplication, pNewDataRows, pUsedDataRowNames, pNamePrefix);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void preAnalyzeWorkScreen(WebComponent pComponent, IWorkScreen pScreen, HashMap<String, WeakReference<IDataRow>> pNewDataRows, HashSet<String> pUsedDataRowNames, String pNamePrefix)
	{

		if (pScreen instanceof IDataSourceHandler)
		{
			handleDataSource(((IDataSourceHandler)pScreen).getDataSource(), pScreen, pNewDataRows, pUsedDataRowNames, pNamePrefix, "#mark#screen");
			
			if (pScreen instanceof DataSourceWorkScreen)
			{
				pComponent.setProperty("screen_title_", ((DataSourceWorkScreen)pScreen).translate(((DataSourceWorkScreen)pScreen).getTitle()));
			}
		}
		
		String sNavigationName = null;
		if (pScreen instanceof UIComponent)
		{
			sNavigationName = (String)((UIComponent)pScreen).getObject("#navigationName");
		}
		
		// Without an explicit navigation name, the screen's simple class name is used.
		if (StringUtil.isEmpty(sNavigationName))
		{
			sNavigationName = pScreen.getClass().getSimpleName();
		}
		
		pComponent.setProperty("screen_navigationName_", ApplicationUtil.toNavigationName(sNavigationName));
		
		IApplication app = getApplication();
		if (app instanceof ProjX)
		{
			IContainer cont = ((ProjX)app).getContainer(pScreen);
			
			if (cont instanceof IInternalFrame)
			{
				IInternalFrame frame = (IInternalFrame)cont;
				
				pComponent.setProperty("screen_modal_", frame.isModal());

				IDimension dim = ((IInternalFrame)cont).getSize();
				
				// The size is sent only when both sides are positive.
				if (dim.getWidth() > 0 && dim.getHeight() > 0)
				{
					pComponent.setProperty("screen_size_", dim);
				}

				pComponent.setProperty("screen_closable_", frame.isClosable());
				pComponent.setProperty("screen_resizable_", frame.isResizable());
				pComponent.setProperty("screen_iconfiable_", frame.isIconifiable());
				pComponent.setProperty("screen_maximizable_", frame.isMaximizable());
				pComponent.setProperty("screen_active_", frame.isActive());
			}
		}
		else
		{
			pComponent.setProperty("screen_modal_", pScreen.isModal());
		}

		pComponent.setProperty("screen_className_", pScreen.getClass().getName());
		
		super.preAnalyzeWorkScreen(pComponent, pScreen, pNewDataRows, pUsedDataRowNames, pNamePrefix);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void preAnalyzeContent(WebComponent pComponent, IContent pContent, HashMap<String, WeakReference<IDataRow>> pNewDataRows, HashSet<String> pUsedDataRowNames, String pNamePrefix)
	{
		IApplication app = getApplication();
		if (app instanceof ProjX)
		{
			IContainer cont = ((ProjX)app).getContainer(pContent);
			
			if (cont instanceof IInternalFrame)
			{
				IInternalFrame frame = (IInternalFrame)cont;
				
				if (cont instanceof ITranslator)
				{
					pComponent.setProperty("content_title_", ((ITranslator)cont).translate(((IInternalFrame)cont).getTitle()));
				}
				else
				{
					pComponent.setProperty("content_title_", ((IInternalFrame)cont).getTitle());
				}
				
				pComponent.setProperty("content_modal_", ((IInternalFrame)cont).isModal());

				IDimension dim = ((IInternalFrame)cont).getSize();
				
				if (dim.getWidth() > 0 && dim.getHeight() > 0)
				{
					pComponent.setProperty("content_size_", dim);
				}
				
				pComponent.setProperty("content_closable_", frame.isClosable());
				pComponent.setProperty("content_resizable_", frame.isResizable());
				pComponent.setProperty("content_iconfiable_", frame.isIconifiable());
				pComponent.setProperty("content_maximizable_", frame.isMaximizable());
			}
		}

		pComponent.setProperty("content_className_", pContent.getClass().getName());
		
		if (pContent instanceof IDataSourceHandler)
		{
			handleDataSource(((IDataSourceHandler)pContent).getDataSource(), pContent, pNewDataRows, pUsedDataRowNames, pNamePrefix, "#mark#content");
		}
		
		super.preAnalyzeContent(pComponent, pContent, pNewDataRows, pUsedDataRowNames, pNamePrefix);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void putDataRowToCache(HashMap<String, WeakReference<IDataRow>> pNewDataRows, String pName, IDataRow pDataRow) 
	{
		super.putDataRowToCache(pNewDataRows, pName, pDataRow);
		
		// Rows added to the cache get a DataListener only when they have controls. See
		// applyListener.
		applyListener(pDataRow);
	}
	
	/**
	 * Removes the internal listener of a replaced datarow.
	 * 
	 * @param pOld the old datarow - may <code>null</code>.
	 * @param pNew the new datarow.
	 */
	protected void replaceDataRowInCache(IDataRow pOld, IDataRow pNew)
	{
		if (pOld != null)
		{
			removeListener(pOld);
		}
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void handleDataRow(IDataRow pRow, IComponent pComponent, HashMap<String, WeakReference<IDataRow>> pNewDataRows, HashSet<String> pUsedDataRowNames, String pNamePrefix)
	{
		super.handleDataRow(pRow, pComponent, pNewDataRows, pUsedDataRowNames, pNamePrefix);
		
		applyListener(pRow);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected boolean removeDataRowFromCache(IDataRow pRow)
	{
		// The listener, any pending response and the temp name are all dropped together with the
		// row.
		removeListener(pRow);

		whmpTempDataRows.remove(pRow);
		
		whmpDataListener.remove(pRow);
		
		return super.removeDataRowFromCache(pRow);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void removeDataRowFromCache(String pName)
	{
		removeListener(getDataRowByNameIntern(pName));
		
		super.removeDataRowFromCache(pName);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void addPushHandler(IPushHandler pHandler) 
	{
		super.addPushHandler(pHandler);
		
		// Run detection is switched on only for clients that are neither in "mobile" device mode
		// nor in a mobile browser. Any value of Mobile.runDetection other than "true" (case
		// ignored) turns it off, and it defaults to on when the value is empty.
		if (!"mobile".equals(request.getDeviceMode()) && !isMobileBrowser())
		{
			// automatic run detection for non mobile clients, configurable with Mobile.runDetection
			
			String sRunDetect = getParameter("Mobile.runDetection");
			
			if (!StringUtil.isEmpty(sRunDetect))
			{
				bAutomaticRunDetection = Boolean.parseBoolean(sRunDetect);
			}
			else
			{
				bAutomaticRunDetection = true;
			}
		}

		// The check thread is started again here in case it stopped when no launchers were left.
		startCheckThread();
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public synchronized void register(IDataRow pRow, IControl pControl)
	{
		super.register(pRow, pControl);
		
		// Only a registration with a control needs change tracking for the row.
		if (pControl != null)
		{
			applyListener(pRow);
		}
	}
	
	/**
	 * Puts all subscribed datarows into the current cache and removes
	 * the subscriptions of collected datarows.
	 */
	protected void prepareDataRowCache()
	{
		// The loop works on a copy so that subscriptions can be removed while it runs. Live
		// subscriptions go back into the current cache each round, and collected rows lose their
		// subscription.
		HashMap<String, WeakReference<IDataRow>> hmpClone = new HashMap<String, WeakReference<IDataRow>>(hmpSubscriptions);
		
		for (Map.Entry<String, WeakReference<IDataRow>> entry : hmpClone.entrySet())
		{
			IDataRow row = entry.getValue().get();

			if (row == null)
			{
				super.removeDataRowFromCache(row);
				hmpSubscriptions.remove(entry.getKey());
			}
			else
			{
				super.putDataRowToCurrentCache(entry.getKey(), row);
			}
		}
	}
	
    /**
     * {@inheritDoc}
     */
	@Override
	protected void show(IFileHandle pFileHandle, Map<String, Object> pArguments) throws Throwable 
	{
		String sTech = request.getTechnology();
		
		if ("FlutterWeb".equals(sTech))
		{
			HashMap<String, String> hmpParams = new HashMap<String, String>();
			// The "cdi" key is passed with a null value.
			hmpParams.put("cdi", null);
			
			showFileHandle(pFileHandle, pArguments, hmpParams, new String[] {"SHOW_FILE"});
		}
		else
		{
			super.show(pFileHandle, pArguments);
		}
	}

	/**
     * {@inheritDoc}
     */
	@Override
	protected String getAccessURL() 
	{
		String sURL = request.getBaseUrl();
		
		if (!StringUtil.isEmpty(sURL))
		{
			// cut the services path from the base url
			
			int iServicePos = sURL.indexOf("/services/");
			if (iServicePos >= 0)
			{
				sURL = sURL.substring(0, iServicePos);
			}
			
			return sURL;
		}
		else
		{
			return super.getAccessURL();
		}
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public synchronized void removeReferences(IWorkScreen pScreen)
	{
		whmpNavigation.remove(pScreen);
		
		super.removeReferences(pScreen);
	}

	/**
	 * Disposes this launcher and set the optional <code>pReason</code> to the
	 * main connection instance.
	 * 
	 * @param pReason the ui information for logging reason.
	 */
	public void dispose(String pReason) 
	{
		// The reason is stored on the main connection before the dispose. A failure to store it is
		// only logged and does not stop the dispose.
		if (pReason != null)
		{
			IApplication app = getApplication();
			
			if (app instanceof IConnectable)
			{
				AbstractConnection con = ((IConnectable)app).getConnection();
				
				if (con != null)
				{
					try
					{
						con.getProperties().put("disposeReason", pReason);
					}
					catch (Throwable th)
					{
						debug(th);
					}
				}
			}
		}
		
		dispose();
	}
	
	/**
	 * Gets the internal MobileLauncher id.
	 * 
	 * @return an not serializable instance of <code>Object</code>
	 */
	public final Object getId()
	{
		return id;
	}
	
	
	/**
	 * Helper method to handle datasources to cache all existing datarows as managed.
	 * 
	 * @param pDataSource the datasource to analyze
	 * @param pComponent the current component
	 * @param pNewDataRows a map with possible new datarows
	 * @param pUsedDataRowNames names of the really used datarows
	 * @param pNamePrefix the applied name prefix
	 * @param pMarker the marker to flag specific datarows as part of this component
	 */
	protected void handleDataSource(IDataSource pDataSource, IComponent pComponent, HashMap<String, WeakReference<IDataRow>> pNewDataRows, HashSet<String> pUsedDataRowNames, String pNamePrefix, String pMarker)
	{
		HashMap<String, WeakReference<IDataRow>> hmpNew = new HashMap<String, WeakReference<IDataRow>>();
		
		handleDataSource(pDataSource, pComponent, hmpNew, pUsedDataRowNames, pNamePrefix);
		
		for (Map.Entry<String, WeakReference<IDataRow>> entry : hmpNew.entrySet())
		{
			IDataRow row = entry.getValue().get();
			
			if (row instanceof DataRow)
			{
				((DataRow)row).putObject(pMarker, Boolean.TRUE);
			}
		}
		
		pNewDataRows.putAll(hmpNew);
	}
	
	/**
	 * Gets the id of the root component for the given component.
	 * 
	 * @param pComponent the component
	 * @return the component id
	 */
	public String getRootComponentId(IComponent pComponent)
	{
		if (pComponent instanceof UIComponent)
		{
			UIComponent uiComponent = (UIComponent)pComponent;
			
			IComponent uiResource = (IComponent)uiComponent.getUIResource();
			if (uiResource instanceof UIComponent)
			{
				uiResource = (IComponent)((UIComponent)uiResource).getUIResource();
			}
			
			WebComponent compUIResource = (WebComponent)uiComponent.getComponentUIResource();
			
			// A component that builds its own internals but needs the full tree is identified by
			// its component resource, not by its inner resource.
			if (compUIResource != uiResource && isUseFullComponentTree(compUIResource, uiComponent))
			{
				return Util.getComponentId(compUIResource);
			}
		}
		
		return Util.getComponentId(pComponent);
	}
	
	/**
	 * Analize and apply listener to the datarows result of {@link DataProviderChangedResponse}.
	 * 
	 * @param pRow the datarow used by the controls.
	 */
	private void applyListener(IDataRow pRow)
	{
		// A listener is added only when the row has at least one control. Adding it twice for the
		// same row does nothing, because the map is keyed by identity.
		if ((pRow instanceof DataRow && ((DataRow)pRow).hasControls()) || pRow.getControls().length > 0)
		{
			applyListenerIntern(pRow);
		}
	}
	
	/**
	 * Intern apply listener to the datarows.
	 * 
	 * @param pRow the datarow used by the controls.
	 */
	private void applyListenerIntern(IDataRow pRow)
	{
		WeakIdentityHashMap<IDataRow, DataListener> listener = dataListener();
		
		if (!listener.containsKey(pRow))
		{
			listener.put(pRow, new DataListener(this, pRow));
		}
	}
	
	/**
	 * Removes a datarow from internal stored {@link DataProviderChangedResponse} and internal listener.
	 * 
	 * @param pRow the row to remove from cache - may <code>null</code>.
	 */
	private void removeListener(IDataRow pRow)
	{
		if (pRow != null)
		{
			DataListener listener = dataListener().remove(pRow);
			
			if (listener != null)
			{
				listener.release();
			}
			
			hmpDataRowResponses.remove(pRow);
		}
	}

	/**
	 * Subscribes a datarow to get internal DataRowResponse updates.
	 * 
	 * @param pRow the datarow to subscribe.
	 */
	public synchronized void subscribe(IDataRow pRow)
	{
		String sName = getDefaultName(null, pRow);
		
		if (sName != null)
		{
			// Subscribing is idempotent per default name. A row without a default name cannot be
			// subscribed.
			if (!hmpSubscriptions.containsKey(sName))
			{
				super.putDataRowToCurrentCache(sName, pRow);
				
				applyListenerIntern(pRow);
				
				hmpSubscriptions.put(sName, new WeakReference<IDataRow>(pRow));
			}
		}
		else
		{
			throw new IllegalArgumentException("Can't subscribe datarow without default name!");
		}
	}

	/**
	 * Unsubscribes a datarows, stop internal response updates.
	 * 
	 * @param pRow the datarow to unsubscribe.
	 */
	public synchronized void unsubscribe(IDataRow pRow)
	{
		String sName = getDefaultName(null, pRow);
		
		if (sName != null)
		{
			// The row leaves the cache first, together with its listener and pending response, and
			// then its subscription.
			removeDataRowFromCache(pRow);
			
			hmpSubscriptions.remove(sName);
		}
		else
		{
			throw new IllegalArgumentException("Can't unsubscribe datarow without default name!");
		}
	}
	
	/**
	 * Checks if a datarow was subscribed.
	 * 
	 * @param pRow the datarow to check.
	 * @return <code>true</code> if the datarow was subcribed, <code>false</code> otherwise.
	 */
	public synchronized boolean isSubscribed(IDataRow pRow)
	{
		return isSubscribed(getDefaultName(null, pRow));
	}
	
	/**
	 * Checks if the datarow with the name was subscribed.
	 * 
	 * @param pName the defaultname of datarow to check.
	 * @return <code>true</code> if the datarow was subcribed, <code>false</code> otherwise.
	 */
	public synchronized boolean isSubscribed(String pName)
	{
		return pName != null && hmpSubscriptions.containsKey(pName);
	}
	
	/**
	 * Sets whether the internal events for the given datarow are enabled.
	 * 
	 * @param pRow the datarow
	 * @param pEnabled <code>true</code> to enable the events, <code>false</code> otherwise
	 */
	public void setInternalEventsEnabled(IDataRow pRow, boolean pEnabled) 
	{
		if (pRow != null)
		{
			DataListener listener = dataListener().get(pRow);
			
			if (listener != null)
			{
				listener.setEventsEnabled(pEnabled);
			}
		}
	}

	/**
	 * Gets whether the internal events for the given datarow are enabled.
	 * 
	 * @param pRow the datarow
	 * @return <code>true</code> if enabled, <code>false</code> otherwise or if no listener exists
	 */
	public boolean isInternalEventsEnabled(IDataRow pRow)
	{
		if (pRow != null)
		{
			DataListener listener = dataListener().get(pRow);
			
			if (listener != null)
			{
				return listener.isEventsEnabled();
			}
		}
		
		return false;
	}

	/**
	 * Gets the read ahead limit for data fetches from the startup request.
	 * 
	 * @return the read ahead limit or <code>-2</code> if the requested limit is not greater than 0
	 */
	public int getReadAheadLimit()
	{
		int iLimit = request.getReadAheadLimit();
		
		if (iLimit <= 0)
		{
			// Any limit that is not positive is reported as -2, which makes prefetch load only the
			// first row. For example, 0 becomes -2 and 50 stays 50.
			iLimit = -2;
		}
		
		return iLimit;
	}
	
	/**
	 * Gets the startup request that performed initialization of this launcher.
	 * 
	 * @return the current {@link StartupRequest}.
	 */
	public StartupRequest getStartupRequest()
	{
		return request;
	}

	/**
	 * 
	 * Compares the new UI with old UI and put all changes in the used
	 * <code>ChangedComponents</code> instance.<br>
	 * <br>
	 * This method is {@code synchronized} to avoid using of the instance
	 * by multiple threads.
	 * 
	 * @return the changed components
	 */
	private synchronized ChangedComponents updateChanges()
	{
		if (changes == null)
		{
			// The changes are computed once per cycle and kept until cleanup() or restate() sets
			// them back to null.
			changes = super.getChangedComponents();
			
			analyze();
		}
		
		return changes;
	}

	/**
	 * Updates the new UI information and calculates internal changes.
	 * 
	 * @see #updateChanges()
	 */
	public void updateUI()
	{
		// Without deep analyzation, the cached change set is reused. With it, the components are
		// updated instead.
		if (!isDeepAnalyzation())
		{
			updateChanges();
		}
		else
		{
			updateComponents();
		}
		
		getRegistryChanges();
	}
	
	/**
	 * Clenup after changed componentes, additional data and datarows
	 * were sending to the client.<br>
	 * <br>
	 * This method is {@code synchronized} to avoid using of the instance
	 * by multiple threads.
	 * 
	 * @see #updateUI()
	 */
	public synchronized void cleanup()
	{
		// Everything sent in the last round is cleared so nothing is sent twice. Setting changes
		// to null forces a new computation next time.
		clearDownloadParameter();
		clearDocumentParameter();
		
		getRegistryChanges();
		
		clearAdditionalResponses();
		
		changes = null;
	}
	
	/**
	 * Analysis the navigation of the application.
	 */
	private void analyze()
	{
		IApplication app = getApplication();
		if (app != null && app instanceof IWorkScreenApplication)
		{
			IWorkScreen[] screens = ((IWorkScreenApplication)app).getWorkScreens();
			
			if (screens != null)
			{
				List<IWorkScreen> liRemove = new ArrayUtil<IWorkScreen>();
				
				// Navigators of screens that are no longer open are removed. The screens that are
				// still open are analyzed again, and new ones get a navigator.
				for (IWorkScreen screen : whmpNavigation.keySet())
				{
					liRemove.add(screen);
				}
				
				for (IWorkScreen screen : screens)
				{
					liRemove.remove(screen);
					
					analyzeNavigation(screen);
				}
				
				for (IWorkScreen screen : liRemove)
				{
					whmpNavigation.remove(screen);
				}
			}
		}
	}
	
	/**
	 * Analyze and create the navigator for the workscreen.
	 * 
	 * @param pScreen the current workscreen for navigation
	 */
	private void analyzeNavigation(IWorkScreen pScreen)
	{
		if (pScreen instanceof IContainer)
		{
			UINavigator navigator = whmpNavigation.get(pScreen);
			if (navigator == null)
			{
				navigator = new UINavigator(this, (IContainer)pScreen);
				
				whmpNavigation.put(pScreen, navigator);
			}
			
			navigator.analyze();
		}
	}
	
	/**
	 * Gets the compatible  UINavigator for the workscreen id.
	 * 
	 * @param pWorkScreenId the id of the workscreen to search in the UI.
	 * @return the compatible navigator or <code>null</code>.
	 */
	public UINavigator getNavigator(String pWorkScreenId)
	{
		IComponent comp = Util.getWorkScreenById(this, pWorkScreenId, false);
		
		if (comp != null)
		{
			comp = (IComponent)comp.getEventSource();
			
			if (comp instanceof IWorkScreen)
			{
				return whmpNavigation.get((IWorkScreen)comp);
			}
		}
		else
		{
			LoggerFactory.getInstance(MobileLauncher.class).debug("Can't find navigator for '", pWorkScreenId, "'");
		}
		
		return null;
	}
	
    /**
     * Gets all cached additional responses and clears the cache.<br>
     * <br>
     * This method is {@code synchronized} to avoid using of the instance
     * by multiple threads.
     * 
     * @see MobileContext#addResponse(ApplicationResponse)
     * @see #clearAdditionalResponses()
     * @see #getAdditionalResponses()
     * @return the additional cached responses or <code>null</code>.
     */
	public final synchronized List<ApplicationResponse> resetAdditionalResponses()
	{
		List<ApplicationResponse> liResult = getAdditionalResponses();
		
		clearAdditionalResponses();
		
		return liResult;
	}
	
    /**
     * Gets all cached additional responses.<br>
     * <br>
     * This method is {@code synchronized} to avoid using of the instance
     * by multiple threads.
     * 
     * @see MobileContext#addResponse(ApplicationResponse)
     * @see #clearAdditionalResponses()
     * @return the additional cached responses or <code>null</code>.
     */
	public synchronized List<ApplicationResponse> getAdditionalResponses()
	{
		boolean bNoDataRow = hmpDataRowResponses.isEmpty();
        boolean bNoExtra = liNextResponseQueue.isEmpty();
        
        // Returns null, not an empty list, when there is nothing to send.
        if (bNoDataRow && bNoExtra)
        {
        	return null;
        }
		
		List<ApplicationResponse> liResult = new ArrayUtil<ApplicationResponse>();
		
		if (!bNoDataRow)
        {
            synchronized (hmpDataRowResponses)
            {
    			for (Map.Entry<IDataRow, DataProviderChangedResponse> entry : hmpDataRowResponses.entrySet())
    	        {
    	        	IDataRow row = entry.getKey();
    	        	
    	        	DataProviderChangedResponse dpc = entry.getValue();
    	        	
    	        	// A response created before the row had a name gets the name now. Without a
    	        	// name the client cannot link the response to a data provider.
    	        	if (dpc.getDataProvider() == null)
    	        	{
	    	        	String sName = getDataRowName(row);
	    	        	
	    	        	if (sName == null)
	    	        	{
	    	        		// A nameless row that is not registered is a data fault and stops the
	    	        		// whole response. A nameless row that is registered is only skipped.
	    	        		if (!isRegistered(row))
	    	        		{
	    	            		// without a valid name the UI could not do anything - it's a data fail
	    	        			
	    	        			if (row instanceof IDataBook)
	    	        			{
	    	        				IDataBook book = (IDataBook)row;
	    	        				
	    	        				error(book.getName(), "\nisOpen = ", book.isOpen(), "\nunsync = ", book.isOutOfSync(), "\nidentity = ", System.identityHashCode(row));
	    	        			}
	    	        			else
	    	        			{
	    	        				error(row);
	    	        			}
	    	        			
	    	        			if (row instanceof DataRow)
	    	        			{
    	        					throw new IllegalStateException("Name of dataProvider is null! (cache name: " + ((DataRow)row).getObject("#name#cached") + ")");
	    	        			}
	    	        			else
	    	        			{
	    	        				throw new IllegalStateException("Name of dataProvider is null!");
	    	        			}
	    	        		}
	    	        		else
	    	        		{
	    	        			// registered without name - skip the response
	    	        			dpc = null;
	    	        		}
	    	        	}
	    	        	
	    	        	if (dpc != null)
	    	        	{
	    	        		dpc.setDataProvider(sName);
	    	        	}
    	        	}
    	        	
    	        	// Responses without properties are left out, so the client receives no empty
    	        	// updates.
    	        	if (dpc != null && dpc.hasProperties())
    	        	{
    	        		liResult.add(dpc);
    	        	}
    	        }
            }
        }
		
        // Data row responses always come before the queued responses in the result.
        if (!bNoExtra)
        {
	        liResult.addAll(liNextResponseQueue);
        }
        
        return liResult;
	}
	
	/**
     * Adds a response to the additional cache.<br>
     * <br>
     * This method is {@code synchronized} to avoid using of the instance
     * by multiple threads.
     * 
     * @see MobileContext#addResponse(ApplicationResponse)
	 * @param pResponse the response to add.
	 */
	public synchronized void addResponse(ApplicationResponse pResponse)
	{
		liNextResponseQueue.add(pResponse);
	}
	
	/**
     * Adds all responses to the additional cache.<br>
     * <br>
     * This method is {@code synchronized} to avoid using of the instance
     * by multiple threads.
     * 
     * @see MobileContext#addResponse(ApplicationResponse)
	 * @param pResponses the responses to add.
	 */
	public synchronized void addResponse(List<ApplicationResponse> pResponses)
	{
		liNextResponseQueue.addAll(pResponses);
	}
	
	/**
     * Replace all cached additional response.<br>
     * <br>
     * This method is {@code synchronized} to avoid using of the instance
     * by multiple threads.
     * 
     * @see MobileContext#addResponse(ApplicationResponse)
	 * @param pResponses the responses to replace.
	 */
	public synchronized void replaceResponse(List<ApplicationResponse> pResponses)
	{
		Util.replace(liNextResponseQueue, pResponses);
	}
	
    /**
     * Clears all cached additional responses.<br>
     * <br>
     * This method is {@code synchronized} to avoid using of the instance
     * by multiple threads.
     * 
     * @see #getAdditionalResponses()
     */
	private synchronized void clearAdditionalResponses()
	{
		hmpDataRowResponses.clear();
		
		liNextResponseQueue.clear();
    }
	
	/**
	 * Gets all internal {@link DataProviderChangedResponse} instances mapped by {@link IDataRow}.
	 * The response instances can be changed at any time with respect to a {@link DataListener}.
	 * 
	 * @return the temp responses.
	 */
	public Map<IDataRow, DataProviderChangedResponse> getDataRowResponses()
	{
		return hmpDataRowResponses;
	}
    
	/**
	 * Gets internal instance of {@link DataProviderChangedResponse} for the given {@link IDataRow}.
	 * The response instance can be changed at any time with respect to a {@link DataListener}.<br>
	 * <br>
	 * This method is synchronized on the response map to avoid using of the instance
     * by multiple threads.
	 * 
	 * @param pRow the datarow for the response.
	 * @return the response.
	 */
    public DataProviderChangedResponse getDataRowResponse(IDataRow pRow)
    {
		// The map is a Collections.synchronizedMap, so this lock is the same monitor its own
		// methods use. The check and the insert happen together.
		synchronized (hmpDataRowResponses) 
		{
			DataProviderChangedResponse resp = hmpDataRowResponses.get(pRow);
			
			if (resp == null)
			{
				resp = new DataProviderChangedResponse();
				
				resp.setDataProvider(getDataRowName(pRow));
				
				hmpDataRowResponses.put(pRow, resp);
			}
			
			return resp;
		}
    }
    
    /**
     * Checks whether the full component tree is needed for the given component,
     * because some components use sub components created internally.
     * 
     * @param pComponent the current component
     * @param pEventSource the eventsource of the component.
     * @return <code>true</code> if full tree is needed, <code>false</code> otherwise.
     */
    private boolean isUseFullComponentTree(WebComponent pComponent, IComponent pEventSource)
    {
    	if (pEventSource instanceof StyledGroupPanel)
    	{
    		return true;
    	}
    	else if (pEventSource instanceof ComboBoxEditor)
    	{
    		return true;
    	}
    	else if (pEventSource instanceof PasswordEditor)
    	{
    		return true;
    	}
    	else if (pEventSource instanceof FileEditor)
    	{
    		return true;
    	}
    	else if (pEventSource instanceof NavigationTable)
    	{
    		// An unsupported NavigationTable returns false without checking the MOBILE_FULLTREE
    		// flag.
    		if (isNavigationTableSupported())
    		{
    			return true;
    		}
    	}
    	else if (pEventSource instanceof IWorkScreen || pEventSource instanceof IContent) 
    	{
    		// mainscreen of the application
    		
    		return true;
    	}
    	else if (pEventSource instanceof UIComponent)
    	{
    		// reflective component with internal components
    		
    		Object oFull = ((UIComponent)pEventSource).getObject("MOBILE_FULLTREE");
    		
    		// Any object is accepted here, and its string form is parsed, so only "true" (case
    		// ignored) counts.
    		if (oFull != null)
    		{
    			return Boolean.parseBoolean(oFull.toString());
    		}
    	}
    	
		return false;
	}

	/**
	 * Helper method to detect if {@link NavigationTable} is supported.
	 * 
	 * @return <code>true</code> if with technology and mode, <code>false</code> otherwise.
	 */
	private boolean isNavigationTableSupported()
	{
		StartupRequest sr = getStartupRequest();
		
		String sTechnology = sr.getTechnology();
		
		// && binds tighter than ||, so react is supported only in "desktop" mode, while
		// FlutterMobile and FlutterWeb are supported in every mode.
		if ("react".equals(sTechnology) && "desktop".equals(sr.getDeviceMode()) || "FlutterMobile".equals(sTechnology) || "FlutterWeb".equals(sTechnology))
		{
			return true;
		}
		
		return false;
	}
    
    /**
     * Sets the deep analyzation of the UI.
     * 
     * @param pDeepAnalyzation <code>true</code> enable deep analyzation, <code>false</code> otherwise.
     * @see #bDeepAnalyzation
     */
    public void setDeepAnalyzation(boolean pDeepAnalyzation)
    {
		bDeepAnalyzation = pDeepAnalyzation;
	}

    /**
     * Checks if the {@link MobileLauncher} use a deep analyzation of the UI.
     * 
     * @return <code>true</code> if deep analyzation on, <code>false</code> otherwise.
     */
	public boolean isDeepAnalyzation()
	{
		// Full analyzation implies deep analyzation.
		return bFullAnalyzation || bDeepAnalyzation;
	}
	
	/**
	 * Sets the full analyzation of the UI
	 * 
	 * @param pFullAnalyzation <code>true</code> enable deep analyzation, <code>false</code> otherwise.
	 * @see #bFullAnalyzation
	 */
	public void setFullAnalyzation(boolean pFullAnalyzation)
	{
		bFullAnalyzation = pFullAnalyzation;
	}
	
	/**
     * Checks if the {@link MobileLauncher} use a full analyzation of the UI.
     * 
	 * @return <code>true</code> if full analyzation on, <code>false</code> otherwise.
	 */
	public boolean isFullAnalyzation()
	{
		return bFullAnalyzation;
	}
	
	/**
	 * Checks if the application is still running (the timeout is no got yet or the push handler still running).
	 * 
	 * @return <code>true</code> the application is still running, <code>false</code> otherwise.
	 */
	public boolean isRunning()
	{
		if (isDisposed())
		{
			return false;
		}
		
		if (bAutomaticRunDetection)
		{
			// Once a push handler is present again, the timeout window starts over.
			if (getPushHandlers().length > 0)
			{
				lLastInvalidRunCheck = -1;
				return true;
			}
			else
			{
				if (lLastInvalidRunCheck > 0)
				{
					// without push handlers the application is running until the timeout
					return lLastInvalidRunCheck + lRunTimeout > System.currentTimeMillis();
				}
				
				lLastInvalidRunCheck = System.currentTimeMillis();
				
				return true;
			}
		}
		
		// Without automatic run detection, a launcher that is not disposed always counts as
		// running.
		lLastInvalidRunCheck = -1;
		
		return true;
	}
	
	/**
	 * Checks if the automatic run detection is enabled.
	 * 
	 * @return <code>true</code> if enabled, <code>false</code> otherwise.
	 * @see #isRunning()
	 */
	boolean isAutomaticRunDetection()
	{
		return bAutomaticRunDetection;
	}
	
	/**
	 * Gets the last detected invalid run check time.
	 * 
	 * @return the last detection (negative value if never).
	 */
	long lastInvalidRunCheck()
	{
		return lLastInvalidRunCheck;
	}

	/**
	 * Updates the activity of the user.
	 */
	public void updateUserActivityTime()
	{
		lLastUserActivityTime = System.currentTimeMillis();
	}
	
	/**
	 * Updates the access time by the user.
	 */
	public void updateLastAccessTime()
	{
		lLastAccessTime = System.currentTimeMillis();
	}
	
	/**
	 * Gets the last activity by the user (client consider).
	 * 
	 * @return the epoche time in millis.
	 */
	public long lastUserActivityTime()
	{
		return lLastUserActivityTime;
	}
	
	/**
	 * Gets the last access by the user.
	 * 
	 * @return the epoche time in millis.
	 */
    public long lastAccessTime()
    {
    	return lLastAccessTime;
    }

    /**
     * Adds a {@link MobileLauncher} to the internal list.
     * 
     * @param pLauncher the MobileLauncher to add (implicit weakly).
     */
    private static void addLauncher(MobileLauncher pLauncher)
    {
    	ArrayUtil<WeakReference<MobileLauncher>> auCopy;
		
		// The list is copied under the lock and then scanned without it. Collected references are
		// removed along the way, and the same launcher is never added twice.
		synchronized (auLauncher)
		{
			auCopy = new ArrayUtil<WeakReference<MobileLauncher>>(auLauncher);
		}
		
		boolean bContains = false;
		
		int cnt = auCopy.size();
		
		for (int i = 0; i < cnt; i++)
		{
			WeakReference<MobileLauncher> wref = auCopy.get(i);
			
			MobileLauncher ln = wref.get();
			
			if (ln == null)
			{
				synchronized (auLauncher)
				{
					auLauncher.remove(wref);
				}
			}
			else if (ln == pLauncher)
			{
				bContains = true;
			}
		}
		
		if (!bContains)
		{
			synchronized (auLauncher)
			{
				auLauncher.add(new WeakReference<MobileLauncher>(pLauncher));
			}
		}
		
		startCheckThread();
	}

    /**
     * Removes a {@link MobileLauncher} from the internal list.
     * 
     * @param pLauncher the MobileLauncher to remove.
     */
	private static void removeLauncher(MobileLauncher pLauncher)
	{
		ArrayUtil<WeakReference<MobileLauncher>> auCopy;
		
		synchronized (auLauncher)
		{
			auCopy = new ArrayUtil<WeakReference<MobileLauncher>>(auLauncher);
		}
		
		int cnt = auCopy.size();
		
		for (int i = 0; i < cnt; i++)
		{
			WeakReference<MobileLauncher> wref = auCopy.get(i);
			
			MobileLauncher ln = wref.get();
			
			// The launcher is removed together with any references that were collected.
			if (ln == null || ln == pLauncher)
			{
				synchronized (auLauncher)
				{
					auLauncher.remove(wref);
				}
			}
		}
	}
	
	/**
	 * Gets all available {@link MobileLauncher}.
	 * This method is package local only to check applications from another launcher.
	 *  
	 * @return all available launcher.
	 */
	final static List<MobileLauncher> getAvailableLauncher()
	{
		ArrayUtil<MobileLauncher> auAvailableLauncher = new ArrayUtil<MobileLauncher>();

		ArrayUtil<WeakReference<MobileLauncher>> auCopy;
		
		synchronized (auLauncher)
		{
			auCopy = new ArrayUtil<WeakReference<MobileLauncher>>(auLauncher);
		}
		
		int cnt = auCopy.size();
		
		for (int i = 0; i < cnt; i++)
		{
			WeakReference<MobileLauncher> wref = auCopy.get(i);
			
			MobileLauncher ln = wref.get();
			
			if (ln == null)
			{
				synchronized (auLauncher)
				{
					auLauncher.remove(wref);
				}
			}
			else
			{
				auAvailableLauncher.add(ln);
			}
		}

		return auAvailableLauncher;
	}
	
	/**
	 * Disposes all created and cached launcher.
	 */
	public static void disposeAll()
	{
		ArrayUtil<WeakReference<MobileLauncher>> auCopy;
		
		synchronized (auLauncher)
		{
			// The registry is emptied before any launcher is disposed, so removeLauncher inside
			// dispose finds nothing to remove. An exception from one launcher does not stop the
			// others.
			auCopy = new ArrayUtil<WeakReference<MobileLauncher>>(auLauncher);
			
			auLauncher.clear();
		}

		int cnt = auCopy.size();
		
		for (int i = 0; i < cnt; i++)
		{
			WeakReference<MobileLauncher> wref = auCopy.get(i);
			
			MobileLauncher ln = wref.get();
			
			if (ln != null)
			{
				try
				{
					ln.dispose();
				}
				catch (Throwable th)
				{
					// no error handling
				}
			}
		}

		auCopy = null;
	}

	/**
	 * Disposes this launcher with UI notification, if no factory is set for the current thread.
	 * 
	 * @param pReason the reason for disposing.
	 */
    void disposeWithUI(String pReason)
    {
    	IFactory factory = UIFactoryManager.getFactory();
    	
    	// The UI notifications are sent only when this thread has no factory yet. A caller already
    	// inside a UI cycle is not wrapped a second time.
    	if (factory == null)
    	{
    		notifyBeforeUI();
    	}
    	
		try
		{
			dispose(pReason);
		}
		finally
		{
	    	if (factory == null)
	    	{
	    		WebLauncher.notifyAfterUI();
	    	}
		}
	}
	
	/**
	 * Starts the singleton thread instance of <code>Check</code> to
	 * start an automatically detection of broken applications.<br>
	 * <br>
	 * Timeout will activated only if no pushhandler exist!<br>
	 * Otherwise running detection won't be used.
	 */
	private static void startCheckThread()
	{
		// Only one check thread runs at a time. It is started again only after it has stopped.
		if (ThreadHandler.isStopped(thCheck))
		{
			thCheck = ThreadHandler.start(new Check());
		}
	}
	
	/**
	 * Checks if changed components are available.
	 * 
	 * @return <code>true</code> if changed components were calculated, <code>false</code> otherwise.
	 */
	public boolean changedComponentsAvailable() 
	{
		return changes != null;
	}

	/**
	 * Pre-fetches the records of all visible remote databooks.
	 */
	public void prepareData()
	{
		IdentityHashMap<RemoteDataBook, RemoteDataBook> hmpBooks = new IdentityHashMap<RemoteDataBook, RemoteDataBook>();
		
		searchPrepareableDataBooks(hmpBooks, this);
		
		MobileContext ctxt = MobileContext.getCurrentInstance();
		
		if (ctxt != null)
		{
			ApplicationRequest ar = ctxt.getRequest();
			FetchRequest fr = ar.cast(FetchRequest.class);
			
			// The book of a fetch request is prefetched to the requested range. It is then removed
			// from the map so the generic read-ahead below does not fetch it again.
			if (fr.isFromRowSet())
			{
				String sProvider = fr.getDataProvider();
				
				if (sProvider != null)
				{
					IDataRow dataRow = getDataRowByName(sProvider);
					
					if (dataRow instanceof IDataBook)
					{
						IDataBook book = (IDataBook)dataRow;
						
						try
						{
							// ensure minimal records downloaded
							prefetch(DataAccessUtil.getCurrentDataPage(book, fr.getFilter()), fr.getFromRow(), DataAccessUtil.getRowCount(this, fr));
							
							hmpBooks.remove(dataRow);
						}
						catch (ModelException me)
						{
							// should not happen
							
							debug(me);
						}
					}
				}
			}
		}
		
		// This uses the limit from the request as it is, not getReadAheadLimit(). A requested -1
		// fetches all rows, and 0 only touches the first row.
		int iReadAhead = request.getReadAheadLimit();
		
		for (Map.Entry<RemoteDataBook, RemoteDataBook> entry : hmpBooks.entrySet())
		{
			RemoteDataBook rdb = entry.getKey();
			
			// Books whose names contain ".subStorages." are never prefetched here.
			if (rdb.getName().indexOf(".subStorages.") < 0)
			{
				prefetch(rdb, 0, iReadAhead);
			}
		}
	}
	
	/**
	 * Pre-fetch records to reach a reachable endline or the readahead limit.
	 * 
	 * @param pPage the datapage to optimize.
	 * @param pFrom the startrow.
	 * @param pTo the endrow.
	 */
	private void prefetch(IDataPage pPage, int pFrom, int pTo)
	{
		try
		{
			if (!pPage.isAllFetched())
			{
				// The value -1 fetches all rows and -2 fetches only the first row. Any other value
				// fetches up to row pTo - 1, but never fewer than pFrom. For example, pFrom 0, pTo
				// 100 and a visible additional row give getDataRow(99).
				if (pTo == -1)
				{
					pPage.fetchAll();
				}
				else
				{
					// A visible additional row takes index 0 of the page, so the first real row is
					// shifted by one.
					int additional = pPage instanceof IDataBook && ((IDataBook)pPage).isAdditionalDataRowVisible() ? 1 : 0;
					
					if (pTo == -2)
					{
						pPage.getDataRow(pFrom + additional);
					}
					else
					{
						pPage.getDataRow(Math.max(pFrom + additional, pTo - 1));
					}
				}
			}
		}
		catch (ModelException me)
		{
			// should not happen
			
			debug(me);
		}
	}
	
	/**
	 * Searches recursive through all tree structures of the UI to cache the collected {@link RemoteDataBook RemoteDataBooks}.
	 * 
	 * @param pBooks the cache instances.
	 * @param pComponent the current component to check for {@link RemoteDataBook}.
	 */
	private synchronized void searchPrepareableDataBooks(IdentityHashMap<RemoteDataBook, RemoteDataBook> pBooks, WebComponent pComponent)
	{
		WebComponent compFillIn = getFillInComponent(pComponent);
		
		if (compFillIn instanceof IControl)
		{
			if (compFillIn instanceof IEditorControl)
			{
				IDataRow row = ((IEditorControl)compFillIn).getDataRow();
				
				if (row instanceof RemoteDataBook)
				{
					pBooks.put((RemoteDataBook)row, (RemoteDataBook)row);
				}
			}
			
			if (compFillIn instanceof ITableControl)
			{
				IDataBook book = ((ITableControl)compFillIn).getDataBook();
				
				if (book instanceof RemoteDataBook)
				{
					pBooks.put((RemoteDataBook)book, (RemoteDataBook)book);
				}
			}
			else if (compFillIn instanceof ITreeControl)
			{
				IDataBook[] books = ((ITreeControl)compFillIn).getDataBooks();
				
				if (books != null)
				{
					for (IDataBook book : books)
					{
						if (book instanceof RemoteDataBook)
						{
							pBooks.put((RemoteDataBook)book, (RemoteDataBook)book);
						}
					}
				}
			}
		}
		
		if (isFillInComponentHierarchy(compFillIn))
		{
			if (compFillIn instanceof ITabsetPanel)
			{
				// Only the selected tab is searched, so books on hidden tabs are not prefetched.
				// An index out of range means no tab is searched.
				int iSelected = ((ITabsetPanel)compFillIn).getSelectedIndex();
				
				if (iSelected >= 0 && iSelected < ((ITabsetPanel)compFillIn).getComponentCount())
				{
					searchPrepareableDataBooks(pBooks, Util.getComponent(((ITabsetPanel)compFillIn).getComponent(iSelected)));
				}
			}
			else if (compFillIn instanceof IWebContainer)
			{
				IWebContainer contFillIn = (IWebContainer)compFillIn;
				int cnt = contFillIn.getComponentCount();
				
				for (int i = 0; i < cnt; i++)
				{
					WebComponent comp = (WebComponent)contFillIn.getComponent(i);

					// Invisible children and everything below them are skipped.
					if (comp.isVisible())
					{
						searchPrepareableDataBooks(pBooks, comp);
					}
				}
			}
			
			// Additional components are always searched, whether they are visible or not.
			List<WebComponent> liAdditionalComps = compFillIn.getAdditionalComponents();
			
			int cnt = liAdditionalComps.size();
			
			for (int i = 0; i < cnt; i++)
			{
				searchPrepareableDataBooks(pBooks, liAdditionalComps.get(i));
			}
		}
	}
	
	/**
	 * The singleton internal data listener handles.
	 * 
	 * @return the map of datarows with internal listener.
	 */
	private WeakIdentityHashMap<IDataRow, DataListener> dataListener()
	{
		// The map is created lazily on first use, so the field can still be null in dispose() and
		// removeDataRowFromCache.
		if (whmpDataListener != null)
		{
			return whmpDataListener;
		}

		whmpDataListener = new WeakIdentityHashMap<IDataRow, DataListener>();

		return whmpDataListener;
	}
	
	/**
	 * Checks if Launcher session is running in mobile browser.
	 * 
	 * @return true if mobile browser detected, false otherwise.
	 */
	protected boolean isMobileBrowser()
	{
	    return bRunningInMobileBrowser;
	}
	
	/**
	 * Checks and creates an internal temp cached dataprovider instance for a charttable datacontrol.
	 * This provider was neither globaly nor localy registered. In fact it will be used internaly by
	 * applications for charts or client specific datarelated controls.
	 * 
	 * @param pRow the internal used data source.
	 * @return the name for the temp datarow.
	 */
	public String createTempName(IDataRow pRow)
	{
		// A row keeps one stable temp name for as long as it lives. For example, a book named
		// "orders" gets "@temp-row@orders:" followed by its identity hash.
		String sName = whmpTempDataRows.get(pRow);
		
		if (sName != null)
		{
			return sName;
		}
		
		if (pRow instanceof IDataBook)
		{
			sName = "@temp-row@" + ((IDataBook)pRow).getName() + ":" + System.identityHashCode(pRow);
		}
		else
		{
			sName = "@temp-row@" + System.identityHashCode(pRow);
		}
		
		whmpTempDataRows.put(pRow, sName);
		
		putDataRowToCurrentCache(sName, pRow);

		return sName;
	}
	
	/**
	 * An internal data listener for data bindings.
	 */
	public static final class DataListener implements IDataBookListener, IDataRowListener, IControl, Runnable
	{
		/**
		 * The web package id.
		 */
		private final static String EVENTPACKAGE_WEB = com.obnodor.rad.ui.web.IPackageSetup.class.getPackage().getName() + ".";

		/**
		 * The mobile package id.
		 */
		private final static String EVENTPACKAGE_MOBILE = MobileLauncher.class.getPackage().getName() + ".";
		
		/**
		 * The componetns package id.
		 */
		private final static String EVENTPACKAGE_COMPS = IValidator.class.getPackage().getName() + ".";

		/**
		 * The mobie launcher as parent.
		 */
		private MobileLauncher launcher;
		
		/**
		 * The datarow for binding.
		 */
		private IDataRow datarow;

		/**
		 * Cached readonly flag.
		 */
		private boolean bReadOnly;

		/**
		 * Cached allow fetch flag.
		 */
		private boolean bAllowFetch;
		
		/**
		 * Cached modelInsert flags.
		 */
		private boolean bInsertEnabled;

		/**
		 * Cached modelUpdate flags.
		 */
		private boolean bUpdateEnabled;
		
		/**
		 * Cached modeDelete flags.
		 */
		private boolean bDeleteEnabled;

		/**
		 * Cached flag.
		 */
		private boolean bInsertEnabledAllowed;

		/**
		 * Cached flag.
		 */
		private boolean bUpdateEnabledAllowed;
		
		/**
		 * Cached flag.
		 */
		private boolean bDeleteEnabledAllowed;

		/**
		 * Cached flag.
		 */
		private boolean bAdditionalVisible;

		/**
		 * Cached definition informations.
		 */
		private HashMap<String, String> hmpColumnDefinitionCache;
		
		/**
		 * <code>true</code> if the next repaint notification schedules an update, <code>false</code> otherwise.
		 */
		private boolean bFirstNotifyRepaintCall = true;
		
		/**
		 * If <code>false</code> events must not controlled.
		 */
		private boolean bEnabled = true;
		
		/**
		 * <code>true</code> if the datarow changed, <code>false</code> otherwise.
		 */
		private boolean bMarkChanged = false;
		
		/**
		 * <code>true</code> if a reload must recreate, <code>false</code> otherwise.
		 */
		private boolean bReloadResponse = false;
		
		/**
		 * Creates a <code>DataListener</code> with a parent.
		 * 
		 * @param pLauncher the mobile launcher.
		 * @param pRow the datarow for binding.
		 */
		private DataListener(MobileLauncher pLauncher, IDataRow pRow)
		{
			hmpColumnDefinitionCache = new HashMap<String, String>();
			
			launcher = pLauncher;
			
			datarow = pRow;
			
			// Internal listeners are used for the data events. The launcher detaches them again in
			// release(), which mirrors this list.
			datarow.eventValuesChanged().addInternalListener(this);
			
			if (datarow instanceof IDataBook)
			{
				IDataBook book = (IDataBook)datarow;
				
				book.eventBeforeDeleted().addInternalListener(this);
				book.eventBeforeRestore().addInternalListener(this);
				book.eventAfterDeleting().addInternalListener(this);
				book.eventAfterDeleted().addInternalListener(this);
				book.eventAfterInserting().addInternalListener(this);
				book.eventAfterInserted().addInternalListener(this);
				book.eventAfterUpdated().addInternalListener(this);
				book.eventAfterReload().addInternalListener(this);
				book.eventAfterRowSelected().addInternalListener(this);
				book.eventAfterColumnSelected().addInternalListener(this);
				book.eventAfterSortChanged().addInternalListener(this);
				book.eventOpened().addInternalListener(this);
				book.eventClosed().addInternalListener(this);
				
				// MUST BE the last instruction!
				
				book.addControl(this);
			}
			
			updateProperties(false);
			
			// Construction may have set the flags through events. They are reset so the initial
			// state is not reported as a change.
			bMarkChanged = false;
			bReloadResponse = false;
		}
		
		/**
		 * Removes all internal references
		 */
		private void release()
		{
			datarow.eventValuesChanged().removeInternalListener(this);
			
			if (datarow instanceof IDataBook)
			{
				IDataBook book = (IDataBook)datarow;
				
				book.eventBeforeDeleted().removeInternalListener(this);
				book.eventBeforeRestore().removeInternalListener(this);
				book.eventAfterDeleting().removeInternalListener(this);
				book.eventAfterDeleted().removeInternalListener(this);
				book.eventAfterInserting().removeInternalListener(this);
				book.eventAfterInserted().removeInternalListener(this);
				book.eventAfterUpdated().removeInternalListener(this);
				book.eventAfterReload().removeInternalListener(this);
				book.eventAfterRowSelected().removeInternalListener(this);
				book.eventAfterColumnSelected().removeInternalListener(this);
				book.eventAfterSortChanged().removeInternalListener(this);
				book.eventOpened().removeInternalListener(this);
				book.eventClosed().removeInternalListener(this);

				// MUST BE the last instruction!
				
				book.removeControl(this);
			}
			
			bMarkChanged = false;
			bReloadResponse = false;
		}
		
		/**
		 * {@inheritDoc}
		 */
		public void dataBookChanged(DataBookEvent pEvent) throws Throwable
		{
			if (!bEnabled)
			{
				return;
			}
			
			// A full reload is already queued, so per-event details would add nothing.
			if (bReloadResponse)
			{
				return;
			}

			Map<IDataRow, DataProviderChangedResponse> map = launcher.getDataRowResponses();
			if (map == null)
			{
				return;
			}
	        
			IDataBook book = pEvent.getChangedDataBook();

			if (book instanceof DataRow)
			{
				// A row without controls gets no fine-grained response. It is only marked, and
				// run() later turns the mark into a full reload.
				if (!((DataRow)book).hasControls())
				{
					bMarkChanged = true;
					
					return;
				}
				
				// With lazy loading, events are ignored until the data was actually fetched. Until
				// then the client holds no rows to update.
				if (Boolean.TRUE.equals(((DataRow)book).getObject("mobile:DATA_LAZYLOADING")) && !Boolean.TRUE.equals(((DataRow)book).getObject("#fetch#data")))
				{
					return;
				}
			}
        	
        	String sDataRowName = launcher.getDataRowName(book);
        	
        	if (sDataRowName == null)
        	{
        		return;
        	}
			
			// The copy is built outside the map lock and merged back in one locked step. Other
			// threads never see a response that is only half updated.
			DataProviderChangedResponse dcrCopy = new DataProviderChangedResponse();

			synchronized (map)
			{
				DataProviderChangedResponse respOriginal = map.get(book);
				
				if (respOriginal != null)
				{
					dcrCopy.putAll(respOriginal);
				}
				else
				{
					dcrCopy.setDataProvider(sDataRowName);
				}
			}
			
			// Snapshot of the keys before this event is applied. After the switch it is compared
			// with the copy's keys to find the entries that were dropped.
			ArrayList<String> keys = new ArrayList<String>(dcrCopy.keySet());
			
			switch (pEvent.getChangedType())
			{
				case AFTER_INSERTING:
				case AFTER_INSERTED:
				{
					dcrCopy.updateReload(-1);
					
					break;
				}
				
				case AFTER_UPDATED:
				{
					// datarow was saved
					
					dcrCopy.updateReload(pEvent.getNewSelectedRow());
					
					break;
				}
				
				case BEFORE_RESTORE:
				{
					// Restoring an inserted row removes it, so the row positions shift and
					// everything is reloaded. Restoring an existing row only reloads that row.
					if (book.isInserting())
					{
						dcrCopy.updateReload(-1);
					}
					else
					{
						dcrCopy.updateReload(book.getSelectedRow());
					}
					
					break;
				}
				
				case BEFORE_DELETED:
				{
					if (book instanceof DataRow)
					{
						((DataRow)book).putObject("rownumber", book.getSelectedRow());
					}
					
					break;
				}
				
				case AFTER_DELETING:
				{
					// Only with DATASOURCE write-back isolation is the delete already stored at
					// this point, so the selected row must be reloaded.
					if (book.getWritebackIsolationLevel() == IDataBook.WriteBackIsolationLevel.DATASOURCE)
					{
						dcrCopy.updateReload(book.getSelectedRow());
					}
					
					break;
				}
				
				case AFTER_DELETED:
				{
					// Non-framework listeners on any delete event may have changed other rows, so
					// a full reload is sent. Otherwise only the deleted row number is reported.
					if (hasCustomEvent(book.eventBeforeDeleting()) || hasCustomEvent(book.eventAfterDeleting()) || hasCustomEvent(book.eventBeforeDeleted()) || hasCustomEvent(book.eventAfterDeleted()))
					{
						dcrCopy.updateReload(-1);
					}
					else if (book instanceof DataRow)
					{
						// Uses the row number stored at BEFORE_DELETED and clears the stored entry
						// in the same call.
						dcrCopy.updateDeletedRow((Integer)((DataRow)book).putObject("rownumber", null));
					}
					
					break;
				}
				
				case AFTER_RELOAD:
				{
					dcrCopy.updateReload(-1);
					
					break;
				}

				case AFTER_ROW_SELECTED:
				{
					dcrCopy.setSelectedRow(book.getSelectedRow());
					
					if (book.isSelfJoined())
					{
						dcrCopy.setTreePath(book.getTreePath().toArray());
					}
					
					DataAccessUtil.applyFormat(launcher, dcrCopy);
					
					break;
				}

				case AFTER_COLUMN_SELECTED:
				{
					dcrCopy.setSelectedColumnName(book.getSelectedColumn());
					
					break;
				}

				case AFTER_SORT_CHANGED:
				{
					dcrCopy.setSortDefinition(DataAccessUtil.toSortDefinition(book.getSort()));
					
					break;
				}

				case OPENED:
				{
					dcrCopy.setClosed(false);
					
					break;
				}
				
				case CLOSED:
				{
					dcrCopy.setClosed(true);
					
					break;
				}
				
				default:
				{
					break;
				}
			}
			
			// The keys left in this list are the ones the switch above dropped from the copy. They
			// are removed from the shared response below, so the copy fully replaces it instead of
			// only adding to it.
			keys.removeAll(dcrCopy.keySet());

			synchronized (map)
			{
				DataProviderChangedResponse resp = launcher.getDataRowResponse(book);
				
				for (String key : keys)
				{
					resp.remove(key);
				}

				resp.putAll(dcrCopy);
				
				// A negative reload means a full reload is pending. Further events for this row
				// are ignored until run() clears the flag, because the full reload already covers
				// them.
				if (resp.getReload() < 0)
				{
					bReloadResponse = true;
				}
			}
		}

        /**
         * {@inheritDoc}
         */
		public void valuesChanged(DataRowEvent pEvent) throws Throwable
		{
			if (!bEnabled)
			{
				return;
			}
			
			if (bReloadResponse)
			{
				return;
			}

			Map<IDataRow, DataProviderChangedResponse> map = launcher.getDataRowResponses();
			
			if (map == null)
			{
				return;
			}
			
			IDataRow row = pEvent.getChangedDataRow();
			
			if (row instanceof DataRow)
			{
				if (!((DataRow)row).hasControls())
				{
					bMarkChanged = true;
					
					return;
				}
				
				if (Boolean.TRUE.equals(((DataRow)row).getObject("mobile:DATA_LAZYLOADING")) && !Boolean.TRUE.equals(((DataRow)row).getObject("#fetch#data")))
				{
					return;
				}
			}
			
			DataProviderChangedResponse dcrCopy = new DataProviderChangedResponse();
			
			synchronized (map)
			{
				DataProviderChangedResponse respOriginal = map.get(row);
				
				if (respOriginal != null)
				{
					dcrCopy.putAll(respOriginal);
				}
				else
				{
					dcrCopy.setDataProvider(launcher.getDataRowName(row));
				}
			}

			ArrayList<String> keys = new ArrayList<String>(dcrCopy.keySet());
			
			// Changed column names pile up across events until the response is sent. For example,
			// events for A then B give [A, B], not only [B].
			String[] sColNames = ArrayUtil.merge(dcrCopy.getChangedColumnNames(), pEvent.getChangedColumnNames());
			
			dcrCopy.setChangedColumnNames(sColNames);
			
			// A plain data row has no row set on the client, so its values are sent directly with
			// selected row 0 and reload 0.
			if (!(row instanceof IDataBook))
			{
				dcrCopy.setSelectedRow(0);
				dcrCopy.setReload(0);
				
				Object[] oValues = row.getValues(sColNames);
				
				IRowDefinition rowdef = row.getRowDefinition();
				IDataType[] dataTypes = new IDataType[sColNames.length];
				
				boolean[] bBinaryEditors = new boolean[sColNames.length];
				
				for (int i = 0; i < sColNames.length; i++)
				{
					dataTypes[i] = rowdef.getColumnDefinition(sColNames[i]).getDataType();
					
					int iType = dataTypes[i].getTypeIdentifier();
					
					// only binary and object types check for an editor
					if (iType != -2 && iType != -999999 && iType != 2000)
					{
						bBinaryEditors[i] = false;
					}
					else
					{
						bBinaryEditors[i] = DataAccessUtil.hasEditor(row, sColNames[i]);
					}
				}
				
				StartupRequest.StartupOptions options = launcher.getStartupRequest().getOptions();
				
				for (int i = 0; i < oValues.length; i++)
				{
					oValues[i] = DataAccessUtil.convertValue(launcher, row, oValues[i], dataTypes[i], options, bBinaryEditors[i]);
				}
				
				dcrCopy.setChangedValues(oValues);
			}
			else
			{
				// For a data book, only the selection is reported. The values are reloaded from
				// the selected row.
				int iSelectedRow = ((IDataBook)row).getSelectedRow();
				dcrCopy.updateReload(iSelectedRow);
				dcrCopy.setSelectedRow(iSelectedRow);
				dcrCopy.setSelectedColumnName(((IDataBook)row).getSelectedColumn());
			}
			
			keys.removeAll(dcrCopy.keySet());

			synchronized (map)
			{
				DataProviderChangedResponse resp = launcher.getDataRowResponse(row);
				for (String key : keys)
				{
					resp.remove(key);
				}
				
				resp.putAll(dcrCopy);
				
				if (resp.getReload() < 0)
				{
					bReloadResponse = true;
				}
			}
		}

		/**
         * {@inheritDoc}
         */
		public void notifyRepaint()
		{
			// Many repaint notifications in one cycle lead to a single invokeLater. The flag is
			// set back in run(), in every path, to allow the next schedule.
			if (bEnabled && bFirstNotifyRepaintCall)
			{
				bFirstNotifyRepaintCall = false;
				
				launcher.getFactory().invokeLater(this);
			}
		}

		/**
         * {@inheritDoc}
         */
		public void saveEditing() throws ModelException
		{
			// dummy code - only a flag
		}
		
		/**
         * {@inheritDoc}
         */
		public void cancelEditing()
		{
			// dummy code - only a flag
		}
		
		/**
         * {@inheritDoc}
         */
		public void setTranslation(TranslationMap pTranslation)
		{
			// dummy code - only a flag
		}
		
		/**
         * {@inheritDoc}
         */
		public TranslationMap getTranslation()
		{
			// dummy code - only a flag
			return null;
		}
		
		/**
         * {@inheritDoc}
         */
		public void setTranslationEnabled(boolean pEnabled)
		{
			// dummy code - only a flag
		}
		
		/**
         * {@inheritDoc}
         */
		public boolean isTranslationEnabled()
		{
			// dummy code - only a flag
			return false;
		}
		
		/**
         * {@inheritDoc}
         */
		public String translate(String pText)
		{
			// dummy code - only a flag
			return pText;
		}
		
		/**
		 * {@inheritDoc}
		 */
		@Override
		public void run()
		{
			if (bEnabled)
			{
				try
				{
					Map<IDataRow, DataProviderChangedResponse> map = launcher.getDataRowResponses();
					
					if (map == null)
					{
						return;
					}
					
		        	String sDataRowName = launcher.getDataRowName(datarow);
		        	
		        	if (sDataRowName == null)
		        	{
		        		return;
		        	}
	
		        	synchronized (map)
					{
		            	DataProviderChangedResponse chresp = launcher.getDataRowResponse(datarow);
		            	
		            	// A change on a row without controls becomes a full reload, unless lazy
		            	// loading has not fetched any data yet.
		            	if (bMarkChanged)
		            	{
		            		bMarkChanged = false;
		            		
		    				if (datarow instanceof DataRow && Boolean.TRUE.equals(((DataRow)datarow).getObject("mobile:DATA_LAZYLOADING")) && !Boolean.TRUE.equals(((DataRow)datarow).getObject("#fetch#data")))
		    				{
		    					// lazy loading without data fetch - no reload
		    				}
		    				else
		    				{
		    					chresp.updateReload(-1);
		    				}
		            	}
		            	
		            	// After a full reload the selection fields already in the response may be
		            	// stale, so they are read again from the book.
		            	if (bReloadResponse)
		            	{
		            		bReloadResponse = false;
		            		
		            		// update the current selection of the reload response

		            		if (datarow instanceof IDataBook)
		            		{
		            			IDataBook book = (IDataBook)datarow;
		            			
		            		    // Only fields already in the response are refreshed. No new
		            		    // selection keys are added here.
		            		    if (chresp.isSelectedRowSet())
		            		    {
		            		        try
		            		        {
		            		            chresp.setSelectedRow(book.getSelectedRow());
		            		        }
		            		        catch (Throwable e) {}
		            		    }
		            		    
		            			if (chresp.getTreePath() != null)
		            			{
		            				chresp.setTreePath(book.getTreePath().toArray());
		            			}
		            			
		            			if (chresp.getSelectedColumnName() != null)
		            			{
		            		        try
		            		        {
		            		            chresp.setSelectedColumnName(((IDataBook)datarow).getSelectedColumn());
		            		        }
		            		        catch (Throwable e) {}
		            			}
		            		}
		            	}
					}
		        	
					// The cached flags are taken before updateProperties(true), so only the flags
					// that differ are sent.
					boolean bOldAllowFetch = bAllowFetch;
					boolean bOldReadOnly = bReadOnly;
					boolean bOldInsertEnabled = bInsertEnabled;
					boolean bOldUpdateEnabled = bUpdateEnabled;
					boolean bOldDeleteEnabled = bDeleteEnabled;
					boolean bOldInsertEnabledAllowed = bInsertEnabledAllowed;
					boolean bOldUpdateEnabledAllowed = bUpdateEnabledAllowed;
					boolean bOldDeleteEnabledAllowed = bDeleteEnabledAllowed;
					boolean bOldAdditionalVisible = bAdditionalVisible;
					
					HashMap<String, String> hmpOldDefCache = new HashMap<String, String>(hmpColumnDefinitionCache);
					
					updateProperties(true);
					
		        	IRowDefinition rowdef = datarow.getRowDefinition();
	
		        	synchronized (map)
		        	{
			        	DataProviderChangedResponse dpcresp = new DataProviderChangedResponse();
	
			        	// The constructor ran updateProperties(false) and run() passes true, so
			        	// bAllowFetch changes on the first run. That run sends all enabled and
			        	// allowed flags once, even if their values match.
			        	boolean bForce = bAllowFetch != bOldAllowFetch;
			        	
			        	if (bOldReadOnly != bReadOnly)
			        	{
			        		dpcresp.setReadOnly(bReadOnly);
			        	}
			        	if (bForce || bOldInsertEnabled != bInsertEnabled)
			        	{
			        		dpcresp.setModelInsertEnabled(bInsertEnabled);
			        	}
			        	if (bForce || bOldUpdateEnabled != bUpdateEnabled)
			        	{
			        		dpcresp.setModelUpdateEnabled(bUpdateEnabled);
			        	}
			        	if (bForce || bOldDeleteEnabled != bDeleteEnabled)
			        	{
			        		dpcresp.setModelDeleteEnabled(bDeleteEnabled);
			        	}
			        	if (bForce || bOldInsertEnabledAllowed != bInsertEnabledAllowed)
			        	{
			        		dpcresp.setInsertEnabled(bInsertEnabledAllowed);
			        	}
			        	if (bForce || bOldUpdateEnabledAllowed != bUpdateEnabledAllowed)
			        	{
			        		dpcresp.setUpdateEnabled(bUpdateEnabledAllowed);
			        	}
			        	if (bForce || bOldDeleteEnabledAllowed != bDeleteEnabledAllowed)
			        	{
			        		dpcresp.setDeleteEnabled(bDeleteEnabledAllowed);
			        	}
			        	// A change in the visibility of the additional row moves every row index,
			        	// so a full reload is requested together with it.
			        	if (bOldAdditionalVisible != bAdditionalVisible)
			        	{
			        		dpcresp.setReload(-1);
	
			        		dpcresp.setAdditionalRowVisible(bAdditionalVisible);
			        	}
			        	
			        	List<ColumnDescription> liDef = null;
			        	// A different column count means columns were added or removed, so the
			        	// metadata must be reloaded even if no single entry differs.
			        	boolean bColumnsChanged = hmpColumnDefinitionCache.size() != hmpOldDefCache.size();
			        	String sOldValue; 
			        	
				    	for (Map.Entry<String, String> entry : hmpColumnDefinitionCache.entrySet())
				    	{
				    		sOldValue = hmpOldDefCache.get(entry.getKey());
				    		
				    		// A column whose fingerprint string differs from the last run is
				    		// described again in full. A column that did not exist before also
				    		// forces a metadata reload.
				    		if (sOldValue == null || !sOldValue.equals(entry.getValue()))
				    		{
					    		if (liDef == null)
					    		{
					    			liDef = new ArrayList<ColumnDescription>();
					    		}
					    		
				    			bColumnsChanged |= sOldValue == null;
				    			
			    				try
			    				{
				    				ColumnDefinition coldef = rowdef.getColumnDefinition(entry.getKey());
	
									ColumnDescription col = new ColumnDescription(coldef.getName());
									col.setLabel(coldef.getLabel());
									col.setReadOnly(coldef.isReadOnly());
									col.setNullable(coldef.isNullable());
									col.setMovable(coldef.isMovable());
									col.setResizable(coldef.isResizable());
									col.setSortable(coldef.isSortable());
									col.setForcedStateless(coldef.isForcedStateless());
									col.setWidth(coldef.getWidth());
		
									Util.setCellEditor(col, coldef.getDataType());
									
									liDef.add(col);
									
									ICellEditor ced = (ICellEditor)col.getCellEditor();
									
									if (ced instanceof ILinkedCellEditor)
									{
										ReferenceDefinition refdef = ((ILinkedCellEditor)ced).getLinkReference();
										
										if (refdef != null)
										{
											IDataBook book = refdef.getReferencedDataBook();
											
											// cache the referenced databook if it has no name yet
											 
											if (book != null && launcher.getDataRowName(book) == null)
											{
												launcher.putDataRowToCurrentCache(sDataRowName + "/link/" + coldef.getName() + "/" + book.getName(), book);
											}
										}
									}
								}
			    				catch (ModelException me)
			    				{
			    					// A column listed in the definition cache is expected to
			    					// exist, so a failed lookup is not swallowed here.
			    					throw new RuntimeException(me);
			    				}
				    		}
				    	}
				    	
		    			if (liDef != null)
		    			{
		    				dpcresp.setChangedColumns(liDef.toArray(new ColumnDescription[liDef.size()]));
		    			}
		    			if (bColumnsChanged)
		    			{
		    				dpcresp.setReloadMetaData(true);
		    			}
			        	
			        	if (dpcresp.hasProperties())
			        	{
			            	DataProviderChangedResponse chresp = launcher.getDataRowResponse(datarow);
			            	
			            	chresp.putAll(dpcresp);
			        	}
		        	}
				}
				finally
				{
					bFirstNotifyRepaintCall = true;
				}
			}
			else
			{
				bFirstNotifyRepaintCall = true;
			}
		}
					
        /**
         * Checks whether the handler contains listeners that are not part of the framework packages.
         * 
         * @param pHandler the event handler
         * @return <code>true</code> if a custom listener was found, <code>false</code> otherwise
         */
		@SuppressWarnings("unchecked")
		private boolean hasCustomEvent(DataBookHandler pHandler)
		{
			// Listeners from the web, mobile and components packages count as framework listeners.
			// Any other listener, including one unwrapped from a proxy, makes this return true.
			if (pHandler.getListenerCount() > 0)
			{
				IDataBookListener[] list = (IDataBookListener[])pHandler.getListeners();
		
				for (int i = 0; i < list.length; i++)
				{
					String sClassName = null;
					
					if (list[i] instanceof AbstractListenerProxy)
					{
						Object oListener = ((AbstractListenerProxy)list[i]).getHandler();
						
						if (oListener instanceof IDataBookListener)
						{
							list[i] = (IDataBookListener)oListener;
							
							sClassName = oListener.getClass().getName();
						}
						else if (oListener instanceof InvocationHandler)
						{
							sClassName = oListener.toString();
						}

					}
					else
					{
						sClassName = list[i].getClass().getName();
					}
					
					if (sClassName.startsWith(EVENTPACKAGE_WEB) || sClassName.startsWith(EVENTPACKAGE_MOBILE)
							|| sClassName.startsWith(EVENTPACKAGE_COMPS))
					{
						continue;
					}

					return true;
				}
			}
			
			return false;
		}
		
		/**
		 * Updates the cached flags and column definition informations.
		 * 
		 * @param pAllowFetch <code>true</code> to check the allowed flags of the databook, <code>false</code> otherwise
		 */
		private void updateProperties(boolean pAllowFetch)
		{
            if (datarow instanceof IDataBook)
            {
                bAllowFetch = pAllowFetch;
                
                IDataBook book = (IDataBook)datarow;
    
                bReadOnly = book.isReadOnly();
                bInsertEnabled = book.isInsertEnabled();
                bUpdateEnabled = book.isUpdateEnabled();
                bDeleteEnabled = book.isDeleteEnabled();
                
                try
                {
                	// With pAllowFetch false (used only from the constructor), the allowed flags
                	// copy the enabled flags, so the book's allowed checks are not called during
                	// construction. If a check fails, that action is treated as not allowed.
                	bInsertEnabledAllowed = pAllowFetch ? book.isInsertAllowed() : bInsertEnabled;
                }
                catch (ModelException me)
                {
                	bInsertEnabledAllowed = false;
                }
                try
                {
                	bUpdateEnabledAllowed = pAllowFetch ? book.isUpdateAllowed() : bUpdateEnabled;
                }
                catch (ModelException me)
                {
                	bUpdateEnabledAllowed = false;
                }
                
                try
                {
                	bDeleteEnabledAllowed = pAllowFetch ? book.isDeleteAllowed() : bDeleteEnabled;
                }
                catch (ModelException me)
                {
                	bDeleteEnabledAllowed = false;
                }

                bAdditionalVisible = book.isAdditionalDataRowVisible();
            }
            
            IRowDefinition rowdef = datarow.getRowDefinition();
            
            // Each column's fingerprint combines its label, its flags, its width and the identity
            // of its cell editor. run() compares these strings to find changed columns.
            StringBuilder sbColumn = new StringBuilder();
            ColumnDefinition coldef;

            int cnt = rowdef.getColumnCount(); 
            for (int i = 0; i < cnt; i++)
			{
				coldef = rowdef.getColumnDefinition(i);
				sbColumn.append(coldef.getLabel());
				sbColumn.append(coldef.isReadOnly());
				sbColumn.append(coldef.isNullable());
				sbColumn.append(coldef.isMovable());
				sbColumn.append(coldef.isResizable());
				sbColumn.append(coldef.isSortable());
				sbColumn.append(coldef.isForcedStateless());
				sbColumn.append("" + coldef.getWidth());
				sbColumn.append(System.identityHashCode(coldef.getDataType().getCellEditor()));
				
				hmpColumnDefinitionCache.put(coldef.getName(), sbColumn.toString());
			}
		}

        /**
         * Sets whether events are handled.
         * 
         * @param pEnabled <code>true</code> to handle events, <code>false</code> otherwise
         */
		public void setEventsEnabled(boolean pEnabled)
		{
			bEnabled = pEnabled;
		}

        /**
         * Gets whether events are handled.
         * 
         * @return <code>true</code> if events are handled, <code>false</code> otherwise
         */
		public boolean isEventsEnabled()
		{
			return bEnabled;
		}
	}
	
	/**
	 * The checker to run on servers with automatically detection that allows independent timeouts from
	 * connection timeout policy.
	 */
	private static final class Check implements Runnable
	{
		/**
		 * {@inheritDoc}
		 */
		@Override
		public void run()
		{
			try
			{
				while (!ThreadHandler.isStopped(thCheck))
				{
					// The launchers are checked every 15 s. Each isRunning() call and each dispose
					// runs between notifyBeforeUI and notifyAfterUI.
					Thread.sleep(15000);
					
					ArrayUtil<WeakReference<MobileLauncher>> auCopy;
					
					synchronized (auLauncher)
					{
						auCopy = new ArrayUtil<WeakReference<MobileLauncher>>(auLauncher);
					}
					
					int cnt = auCopy.size();
					
					for (int i = 0; i < cnt; i++)
					{
						WeakReference<MobileLauncher> wref = auCopy.get(i);
						
						MobileLauncher ln = wref.get();
						
						if (ln == null)
						{
							synchronized (auLauncher)
							{
								auLauncher.remove(wref);
							}
						}
						else
						{
							ln.notifyBeforeUI();
							try
							{
								if (!ln.isRunning())
								{
									ln.dispose("not_running");
								}
							}
							finally
							{
								WebLauncher.notifyAfterUI();
							}
						}
					}
				}
			}
			catch (InterruptedException ie)
			{
				return;
			}
			finally
			{
				// The thread reference is set back on every exit, so startCheckThread can start a
				// new thread later.
				thCheck = ThreadHandler.stop(thCheck);
			}
		}
	}

}	// MobileLauncher
