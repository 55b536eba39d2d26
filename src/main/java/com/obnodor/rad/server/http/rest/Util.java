package com.obnodor.rad.server.http.rest;

import com.obnodor.apps.projx.ProjX;
import com.obnodor.rad.model.mem.DataRow;
import com.obnodor.rad.server.config.ApplicationZone;
import com.obnodor.rad.server.config.Configuration;
import com.obnodor.rad.server.http.rest.bean.application.ui.Component;
import com.obnodor.rad.server.http.rest.bean.application.ui.ErrorRecord;
import com.obnodor.rad.server.http.rest.bean.application.ui.dal.ColumnDescription;
import com.obnodor.rad.server.http.rest.bean.request.api.ComponentRequest;
import com.obnodor.rad.server.http.rest.bean.request.api.StartupRequest;
import com.obnodor.rad.server.http.rest.bean.response.ApplicationResponse;
import com.obnodor.rad.server.http.rest.bean.response.api.NamedResponse;
import com.obnodor.rad.server.http.rest.bean.response.api.message.ErrorView;
import com.obnodor.rad.server.security.AbstractSecurity;
import com.obnodor.rad.ui.web.impl.WebComponent;
import com.obnodor.rad.ui.web.impl.WebFactory;
import com.obnodor.rad.ui.web.impl.WebImage;
import com.obnodor.rad.ui.web.impl.WebLauncher;
import com.obnodor.rad.ui.web.impl.WebResource;
import com.obnodor.util.type.ExceptionUtil;
import com.obnodor.util.type.ResourceUtil;
import com.obnodor.util.type.StringUtil;
import com.obnodor.util.xml.XmlNode;
import com.obnodor.util.xml.XmlWorker;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jvx.rad.application.IApplication;
import jvx.rad.application.ILauncher;
import jvx.rad.application.IWorkScreen;
import jvx.rad.genui.AbstractUIFactoryResource;
import jvx.rad.genui.UIComponent;
import jvx.rad.genui.UIImage;
import jvx.rad.genui.UIResource;
import jvx.rad.model.IDataRow;
import jvx.rad.model.datatype.IDataType;
import jvx.rad.model.ui.ICellEditor;
import jvx.rad.model.ui.IControl;
import jvx.rad.server.NotFoundException;
import jvx.rad.ui.IComponent;
import jvx.rad.ui.IImage;
import jvx.rad.ui.IResource;
import jvx.rad.ui.component.IIcon;
import jvx.rad.util.SilentAbortException;
import jvx.rad.util.TranslationMap;

/**
 * The <code>Util</code> class is internal helper class for this server package.
 */
public final class Util
{
	/**
	 * Initializes a new instance of <code>Util</code>.
	 */
	private Util()
	{
	}	//Util()

	/**
	 * Gets the mobile configuration for the given <code>MobileLauncher</code>.
	 * 
	 * @param pLauncher the launcher with the login request parameters.
	 * @return the configuration, never <code>null</code>
	 * @throws Exception if the configuration could node be loaded or doesn't exist
	 */
	public static XmlNode getMobileConfig(MobileLauncher pLauncher) throws Exception
	{
		return getMobileConfig(pLauncher.getStartupRequest());
	}	//getMobileConfig(MobileLauncher)
	
	/**
	 * Gets the mobile configuration for the given startup request.
	 * 
	 * @param pRequest the startup request with necessary parameters
	 * @return the configuration, never <code>null</code>
	 * @throws Exception if the configuration could node be loaded or doesn't exist
	 */
	public static XmlNode getMobileConfig(StartupRequest pRequest) throws Exception
	{
		XmlNode node = getConfig(pRequest, "mobile", "/mobile");
		
		if (node == null)
		{
			throw new NotFoundException("Mobile configuration doesn't exist!");
		}
		
		return node;
	}	//getMobileConfig(StartupRequest)

	/**
	 * Gets the mobile style for the given startup request.
	 * 
	 * @param pRequest the startup request with necessary parameters
	 * @return the style definition, never <code>null</code>
	 * @throws Exception if the configuration could node be loaded or doesn't exist
	 */
	public static XmlNode getMobileStyle(StartupRequest pRequest) throws Exception
	{
		XmlNode node = getConfig(pRequest, "mobile_style", "/style");

		if (node == null)
		{
			throw new NotFoundException("Mobile style doesn't exist!");
		}
		
		return node;
	}	//getMobileStyle(StartupRequest)

	/**
	 * Gets a configuration from the application configuration.
	 * 
	 * @param pRequest the startup request with necessary parameters
	 * @param pPrefix the prefix of the node
	 * @param pXmlPath the xml path to get the configuration from the node
	 * @return the configuration, <code>null</code> if no configuration was found
	 * @throws Exception if the configuration could node be loaded
	 */
	private static XmlNode getConfig(StartupRequest pRequest, String pPrefix, String pXmlPath) throws Exception
	{
		String sApplicationName = pRequest.getApplicationName();
		
		if (!Configuration.isApplication(sApplicationName))
		{
			throw new InvalidApplicationException(sApplicationName);
		}
		
		String sTechnology = pRequest.getTechnology();
		String sDevMode = pRequest.getDeviceMode();
		
		XmlNode node = null;
		
		sTechnology = StringUtil.lowerCase(sTechnology);
		sDevMode = StringUtil.lowerCase(sDevMode);
		
		if (sTechnology != null && sDevMode != null)
		{
			node = getMobileNode(sApplicationName, pPrefix + sTechnology + "_" + sDevMode, pXmlPath);
		}
		
		if (node == null)
		{	
			if (sTechnology != null)
			{
				node = getMobileNode(sApplicationName, pPrefix + sTechnology, pXmlPath);
			}
			
			if (node == null)
			{
				node = getMobileNode(sApplicationName, pPrefix, pXmlPath);
			}
		}
		
		return node;
	}	//getConfig(StartupRequest, String, String)

	/**
	 * Gets a {@link XmlNode} by the name of this node.
	 * <p>
	 * First it is checked if a file with the name of the node exists in the
	 * application directory. If not, and the classpath should be searched, the
	 * file is searched in the classpath. Otherwise the node is read from the
	 * application configuration.
	 *
	 * @param pApplicationName the name of the application
	 * @param pNodeName the name of the node
	 * @param pXmlPath the xml path, e.g. '.', '/application'
	 * @return the {@link XmlNode} or <code>null</code> if the node wasn't found
	 * @throws Exception if an exception occurred while loading the node
	 */
	private static XmlNode getMobileNode(String pApplicationName, String pNodeName, String pXmlPath) throws Exception
	{
		if (!isFileName(pNodeName))
		{
			return null;
		}
		
		ApplicationZone zone = Configuration.getApplicationZone(pApplicationName);
		File fiConfig = new File(zone.getDirectory(), pNodeName + ".xml");
		
		if (fiConfig.exists())
		{
			XmlWorker xmw = new XmlWorker();

			XmlNode xmn = xmw.read(fiConfig);

			return xmn.getNode(pXmlPath);
		}
		else
		{
			if (Configuration.isSearchClassPath())
			{
				String sFileName = pNodeName + ".xml";

				InputStream stream = ResourceUtil.getResourceAsStream("/rad/apps/" + pApplicationName.toLowerCase() + "/" + sFileName);

				if (stream == null)
				{
					stream = ResourceUtil.getResourceAsStream(pApplicationName.toLowerCase() + "_" + sFileName);
				}

				if (stream == null)
				{
					stream = ResourceUtil.getResourceAsStream(sFileName);
				}

				if (stream != null)
				{
					XmlWorker xmw = new XmlWorker();

					XmlNode xmn = xmw.readAndClose(stream);

					return xmn.getNode(pXmlPath);
				}
			}
		}
		
		return zone.getNode("/application/" + pNodeName);
	}	//getMobileNode(String, String, String)

	/**
	 * Checks whether the given name is a plain file name without any directory parts.
	 * 
	 * @param pName the name
	 * @return <code>true</code> if the name doesn't contain directory parts
	 */
	private static boolean isFileName(String pName)
	{
		return pName != null && pName.length() > 0 && new File(pName).getName().equals(pName);
	}	//isFileName(String)

	/**
	 * Gets the {@link ICellEditor} of the {@link IDataType}.
	 *
	 * @param pDataType the data type
	 * @return the cell editor of the data type or the default cell editor for its type class
	 */
	public static ICellEditor getDataTypeCellEditor(IDataType pDataType)
	{
		ICellEditor cellEditor = pDataType.getCellEditor();
		
		if (cellEditor == null)
		{
			cellEditor = WebFactory.getCellEditor(pDataType.getTypeClass());
		}
		
		return cellEditor;
	}	//getDataTypeCellEditor(IDataType)

	/**
	 * Sets the {@link ICellEditor} of the {@link IDataType} into the {@link ColumnDescription}.
	 *
	 * @param pColumn the column description
	 * @param pDataType the data type
	 */
	public static void setCellEditor(ColumnDescription pColumn, IDataType pDataType)
	{
		ICellEditor ced = getDataTypeCellEditor(pDataType);
		
		if (ced instanceof IResource)
		{
			ced = (ICellEditor)((IResource)ced).getResource();
		}
		
		pColumn.setCellEditor(ced);
	}	//setCellEditor(ColumnDescription, IDataType)
	
	/**
	 * Gets the image name of the {@link IIcon}.
	 * 
	 * @param pIcon the icon with the image
	 * @return the name used for client caching or <code>null</code>
	 */
	public static String getImageName(IIcon pIcon)
	{
		IImage image = pIcon.getImage();
		
		if (image == null)
		{
			return null;
		}

		String sImageName = null;

		if (image instanceof UIImage)
		{
			sImageName = ((UIImage)image).getImageName();
		}
		else
		{
			WebResource res = WebLauncher.getResource(image);

			if ((Object)res instanceof WebImage) 
			{
				sImageName = ((WebImage)(Object)res).getImageName();
			}
		}
		
		return WebImage.getImageMapping(sImageName);
	}	//getImageName(IIcon)
	
	/**
	 * Gets the translation for the given text.
	 * 
	 * @param pLauncher the launcher
	 * @param pText the text to translate
	 * @return the translated text or the given one if nothing has to be translated
	 */
	public static String translate(MobileLauncher pLauncher, String pText)
	{
		if (pLauncher != null)
		{
			TranslationMap tmap = pLauncher.getTranslation();

			if (tmap != null)
			{
				return tmap.translate(pText);
			}
			else
			{
				IApplication app = pLauncher.getApplication();
				
				if (app != null)
				{
					ILauncher lncApp = app.getLauncher();
					
					if (lncApp instanceof UIComponent)
					{
						return ((UIComponent)lncApp).translate(pText);
					}
				}
			}
		}
		
		return pText;
	}	//translate(MobileLauncher, String)
	
	/**
	 * Gets the {@link TranslationMap} of the {@link MobileLauncher}.
	 * 
	 * @param pLauncher launcher with the {@link TranslationMap}
	 * @return the map or <code>null</code>
	 */
	public static TranslationMap getTranslationMap(MobileLauncher pLauncher)
	{
		if (pLauncher != null)
		{
			IApplication app = pLauncher.getApplication();
			
			if (app != null)
			{
				ILauncher lncApp = app.getLauncher();
				
				if (lncApp instanceof UIComponent)
				{
					return ((UIComponent)lncApp).getTranslation();
				}
			}
		}
		
		return null;
	}	//getTranslationMap(MobileLauncher)
	
	/**
	 * Gets the {@link WebComponent} of a resource object.
	 * 
	 * @param pComponent the component resource
	 * @return the component or <code>null</code>
	 */
	public static WebComponent getComponent(Object pComponent)
	{
		if (pComponent == null)
		{
			return null;
		}
		
		if (pComponent instanceof WebComponent)
		{
			return (WebComponent)pComponent;
		}
		else if (pComponent instanceof UIResource)
		{
			return (WebComponent)((UIResource)pComponent).getUIResource();
		}
		else
		{
			return (WebComponent)((IResource)pComponent).getResource();
		}
	}	//getComponent(Object)
	
	/**
	 * Gets the {@link WebResource} of a resource object.
	 * 
	 * @param pResource the resource
	 * @return the resource <code>null</code>
	 */
	public static Object getResource(Object pResource)
	{
		if (pResource == null)
		{
			return null;
		}
		
		if (pResource instanceof WebResource)
		{
			return (WebResource)pResource;
		}
		else if (pResource instanceof UIResource)
		{
			return (WebResource)((UIResource)pResource).getUIResource();
		}
		else if (pResource instanceof AbstractUIFactoryResource)
		{
			return ((AbstractUIFactoryResource)pResource).getUIResource();
		}
		else
		{
			return (WebResource)((IResource)pResource).getResource();
		}
	}	//getResource(Object)
	
	/**
	 * Gets the id of the {@link IComponent}.
	 * 
	 * @param pComponent the component
	 * @return the component's id
	 */
	public static String getComponentId(IComponent pComponent)
	{
		if (pComponent instanceof WebComponent)
		{
			return ((WebComponent)pComponent).propertyName();
		}
		else if (pComponent instanceof UIResource)
		{
			return ((WebComponent)((UIResource)pComponent).getUIResource()).propertyName();
		}
		else
		{
			return ((WebComponent)((IResource)pComponent).getResource()).propertyName();
		}
	}	//getComponentId(IComponent)
	
	/**
	 * Gets the {@link IWorkScreen} of a component depending on the id.
	 * 
	 * @param pLauncher the launcher
	 * @param pRequest the request with the necessary id
	 * @param pCheckPrefix <code>true</code> if a prefix is in the request and it has to be removed
	 * @return the work screen or <code>null</code>
	 */
	@SuppressWarnings("unchecked")
	public static IWorkScreen getWorkScreenById(WebLauncher pLauncher, ComponentRequest pRequest, boolean pCheckPrefix)
	{
		return getWorkScreenById(pLauncher, pRequest.getComponentId(), pCheckPrefix);
	}	//getWorkScreenById(WebLauncher, ComponentRequest, boolean)
	
	/**
	 * Gets the {@link IWorkScreen} of a component depending on the id.
	 * 
	 * @param pLauncher the launcher
	 * @param pId the component id
	 * @param pCheckPrefix <code>true</code> if a prefix is in the id and it has to be removed
	 * @return the work screen or <code>null</code>
	 */
	@SuppressWarnings("unchecked")
	public static IWorkScreen getWorkScreenById(WebLauncher pLauncher, String pId, boolean pCheckPrefix)
	{
		IComponent comp = getComponentById(pLauncher, pId, pCheckPrefix);
		
		while (comp != null)
		{
			if (comp.getEventSource() instanceof IWorkScreen)
			{
				return (IWorkScreen)comp.getEventSource();
			}
			
			comp = comp.getParent();
		}
		
		return null;
	}	//getWorkScreenById(WebLauncher, String, boolean)
	
	/**
	 * Gets the {@link IWorkScreen} id of a component.
	 * 
	 * @param pComponent the component
	 * @return the id of the workscreen or <code>null</code>
	 */
	@SuppressWarnings("unchecked")
	public static String getWorkScreenId(IComponent pComponent)
	{
		if (pComponent instanceof IWorkScreen)
		{
			return ((WebComponent)pComponent.getResource()).propertyName();
		}
		
		IComponent comp = pComponent;
		
		while (comp != null)
		{
			if (comp.getEventSource() instanceof IWorkScreen)
			{
				return ((WebComponent)comp.getResource()).propertyName();
			}
			
			comp = comp.getParent();
		}
		
		return null;
	}	//getWorkScreenId(IComponent)
	
	/**
	 * Gets the real component id without prefixes.
	 * 
	 * @param pComponent the component with the id
	 * @return the real component id
	 */
	public static String getComponentId(Component pComponent)
	{
		return getComponentId(pComponent.getComponentId());
	}	//getComponentId(Component)
	
	/**
	 * Gets the real component id without prefixes.
	 * 
	 * @param pComponentId the component with the id
	 * @return the real component id
	 */
	public static String getComponentId(String pComponentId)
	{
		if (pComponentId != null)
		{
			int iPos = pComponentId.lastIndexOf(":");
			
			if (iPos >= 0)
			{
				return pComponentId.substring(iPos + 1);
			}
		}
		
		return pComponentId;
	}	//getComponentId(String)
	
	/**
	 * Gets the {@link IComponent} by the component id of the request.
	 * 
	 * @param <T> the component type
	 * @param pLauncher the launcher with the components
	 * @param pRequest the request with necessary parameters
	 * @return the component or <code>null</code> if not found
	 */
	@SuppressWarnings("unchecked")
	public static <T extends IComponent> T getComponentById(WebLauncher pLauncher, ComponentRequest pRequest)
	{
		return (T)getComponentById(pLauncher, pRequest.getComponentId(), false);
	}	//getComponentById(WebLauncher, ComponentRequest)
	
	/**
	 * Gets the {@link IComponent} by the component id of the request.
	 * 
	 * @param <T> the component type
	 * @param pLauncher the launcher with the components
	 * @param pRequest the request with necessary parameters
	 * @param pCheckPrefix <code>true</code> if a prefix is in the request and it has to be removed
	 * @return the component or <code>null</code> if not found
	 */
	@SuppressWarnings("unchecked")
	public static <T extends IComponent> T getComponentById(WebLauncher pLauncher, ComponentRequest pRequest, boolean pCheckPrefix)
	{
		return (T)getComponentById(pLauncher, pRequest.getComponentId(), pCheckPrefix);
	}	//getComponentById(WebLauncher, ComponentRequest, boolean)

	/**
	 * Gets the {@link IComponent} by the component id.
	 * 
	 * @param <T> the component type
	 * @param pLauncher the launcher with the components
	 * @param pId the component id
	 * @param pCheckPrefix <code>true</code> if a prefix is in the id and it has to be removed
	 * @return the component or <code>null</code> if not found
	 */
	@SuppressWarnings("unchecked")
	public static <T extends IComponent> T getComponentById(WebLauncher pLauncher, String pId, boolean pCheckPrefix)
	{
		String sCompId;
		
		if (pCheckPrefix)
		{
			sCompId = getComponentId(pId);
		}
		else
		{
			sCompId = pId;
		}
		
		if (StringUtil.isEmpty(sCompId))
		{
			throw new IllegalArgumentException("Can't find component with an empty id!");
		}
		
		return (T)pLauncher.getComponentByName(sCompId);
	}	//getComponentById(WebLauncher, String, boolean)
	
	/**
	 * Gets the prefix part of the component id.
	 * 
	 * @param pComponentId the component with the id
	 * @return the prefix part of the component id
	 */
	public static String getPrefix(String pComponentId)
	{
		if (pComponentId != null)
		{
			//a component id has usually the form prefixPart:id,
			//so we need the prefix part of that id
			int iPos = pComponentId.lastIndexOf(":");
			
			if (iPos > 0)
			{
				return pComponentId.substring(0, iPos);
			}
		}
		
		return null;
	}	//getPrefix(String)
	
	/**
	 * Gets the number of rows by checking rowcount, controls, launcher and work screen.
	 * 
	 * @param pLauncher launcher with the default limit
	 * @param pRow the row with the controls and work screen
	 * @param pRowCount the row count of the detail
	 * @return the number of rows
	 * @see MobileLauncher#getReadAheadLimit
	 */
	public static int getRowCount(MobileLauncher pLauncher, IDataRow pRow, int pRowCount)
	{
		if (pRowCount == 0)
		{
			if (pRow instanceof DataRow && Boolean.TRUE.equals(((DataRow)pRow).getObject("mobile:FETCH_ALL")))
			{
				return -1;
			}
			else
			{
				//a read ahead limit set on the work screen has higher precedence than the launcher's limit
				IControl[] ctrls = pRow.getControls();

				for (int i = 0; i < ctrls.length; i++)
				{
					if (ctrls[i] instanceof IComponent)
					{
						IComponent comp = ((IComponent)ctrls[i]).getEventSource();

						if (comp instanceof UIComponent)
						{
							while (comp != null && !(comp instanceof IWorkScreen))
							{
								comp = comp.getParent();
							}

							if (comp instanceof IWorkScreen && comp instanceof UIComponent)
							{
								Integer iLimit = (Integer)((UIComponent)comp).getObject("#readAheadLimit");

								if (iLimit != null)
								{
									return iLimit;
								}
							}
						}
					}
				}
			}
		}
		
		if (pRowCount == 0)
		{
			return pLauncher.getReadAheadLimit();
		}
		else
		{
			return pRowCount;
		}
	}	//getRowCount(MobileLauncher, IDataRow, int)

	/**
	 * Creates a {@link ErrorView} for the {@link Throwable}.
	 * 
	 * @param pLauncher the launcher
	 * @param pThrowable the throwable
	 * @return the error view
	 */
	public static ErrorView createErrorView(MobileLauncher pLauncher, Throwable pThrowable)
	{
		Throwable th = AbstractSecurity.prepareException(pThrowable, true);
		
		List<ErrorRecord> liRecords = ErrorRecord.asList(pLauncher, th);
		
		ErrorView eview = new ErrorView(liRecords.get(0).getMessage());
		eview.setSilentAbort(pThrowable instanceof SilentAbortException);
		
		if (pLauncher != null)
		{
			ProjX projx = (ProjX)pLauncher.getApplication();
			
			if (projx != null && projx.isShowErrorDetails())
			{
				eview.setExceptions(liRecords);
				eview.setDetails(ExceptionUtil.dump(th, true));
			}
		}
		
		return eview;
	}	//createErrorView(MobileLauncher, Throwable)
	
	/**
	 * Checks if the source list already contains the given response.
	 * 
	 * @param pSource the source response list
	 * @param pResponse the named response
	 * @return <code>true</code> if the list already contains the response
	 */
	public static boolean contains(List<ApplicationResponse> pSource, NamedResponse pResponse)
	{
		if (pSource != null && pResponse != null)
		{
			Iterator<ApplicationResponse> iter = pSource.iterator();
			ApplicationResponse response;
			
			while (iter.hasNext())
			{
				response = iter.next();
				
				if (response == pResponse)
				{
					return true;
				}
				else if (response instanceof NamedResponse)
				{
					if (((NamedResponse)response).getName().equals(pResponse.getName()))
					{
						return true;
					}
				}
			}
		}
		
		return false;
	}	//contains(List<ApplicationResponse>, NamedResponse)

	/**
	 * Checks if the source list already contains a response with the given name.
	 * 
	 * @param pSource the source response list
	 * @param pName the response name to check
	 * @return <code>true</code> if the list already contains the response
	 */
	public static boolean contains(List<ApplicationResponse> pSource, String pName)
	{
		if (pSource != null && pName != null)
		{
			Iterator<ApplicationResponse> iter = pSource.iterator();
			ApplicationResponse response;
			
			while (iter.hasNext())
			{
				response = iter.next();
				
				if (response instanceof NamedResponse)
				{
					if (((NamedResponse)response).getName().equals(pName))
					{
						return true;
					}
				}
			}
		}
		
		return false;
	}	//contains(List<ApplicationResponse>, String)

	/**
	 * Replaces the given source list with the new one.
	 * Removes existing {@link NamedResponse}s and adds all from the new list.
	 * 
	 * @param pSource the source list with all responses
	 * @param pNew the new list to set
	 */
	public static void replace(List<ApplicationResponse> pSource, List<ApplicationResponse> pNew)
	{
		List<ApplicationResponse> liRemove = new ArrayList<ApplicationResponse>();
		
		for (ApplicationResponse response : pNew)
		{
			if (response instanceof NamedResponse)
			{
				NamedResponse nr = (NamedResponse)response;
				String name = nr.getName();
				
				for (ApplicationResponse respAll : pSource)
				{
					if (respAll instanceof NamedResponse)
					{
						if (((NamedResponse)respAll).isResponse(name))
						{
							liRemove.add(respAll);
						}
					}
				}
			}
		}
		
		pSource.removeAll(liRemove);
		pSource.addAll(pNew);
	}	//replace(List<ApplicationResponse>, List<ApplicationResponse>)

}	//Util
