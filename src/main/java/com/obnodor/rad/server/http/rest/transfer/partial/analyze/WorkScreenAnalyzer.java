package com.obnodor.rad.server.http.rest.transfer.partial.analyze;

import com.obnodor.rad.server.http.rest.ApplicationResource;
import com.obnodor.rad.server.http.rest.MobileLauncher;
import com.obnodor.rad.server.http.rest.Util;
import com.obnodor.rad.server.http.rest.bean.request.ApplicationRequest;
import com.obnodor.rad.server.http.rest.bean.response.ApplicationResponse;
import com.obnodor.rad.server.http.rest.bean.response.api.CloseScreenResponse;
import com.obnodor.rad.server.http.rest.bean.response.api.GenericScreenView;
import com.obnodor.rad.server.http.rest.bean.response.api.ScreenView;
import com.obnodor.rad.server.http.rest.bean.response.api.dal.DataAccessLayerResponse;
import com.obnodor.rad.server.http.rest.transfer.base.analyze.AbstractAnalyzer;
import com.obnodor.rad.server.http.rest.transfer.base.analyze.DataProviderUtil;
import com.obnodor.rad.ui.web.impl.WebLauncher;
import com.obnodor.util.ArrayUtil;
import com.obnodor.util.log.ILogger;
import com.obnodor.util.type.StringUtil;
import com.obnodor.util.xml.XmlNode;

import java.util.List;
import java.util.Map;

import jvx.rad.application.IWorkScreen;
import jvx.rad.application.genui.RemoteWorkScreenApplication;
import jvx.rad.genui.UIComponent;
import jvx.rad.model.ModelException;
import jvx.rad.ui.IComponent;
import jvx.rad.ui.IContainer;

/**
 * The {@link WorkScreenAnalyzer} analyzes the work screen and creates the corresponding
 * response for the client.
 */
public class WorkScreenAnalyzer extends AbstractAnalyzer
{

	/** the maximum read ahead limit. */
	private int iReadAheadLimit = -1;
	
	/** if analyzing offline mode. */
	private boolean bOffline = false;
	
	/**
	 * Constructor
	 * 
	 * @param pResource the {@link ApplicationResource}.
	 * @param pRequest the {@link ApplicationRequest}.
	 */
	protected WorkScreenAnalyzer(ApplicationResource pResource, ApplicationRequest pRequest)
	{
		super(pResource, pRequest);
	}
	
	/**
	 * Analyzes all work screens and their components.
	 * 
	 * @param pResponse the response list.
	 * @throws Throwable if analyzing components fails.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void analyze(List<ApplicationResponse> pResponse) throws Throwable
	{
		MobileLauncher l = getLauncher();
		RemoteWorkScreenApplication app = (RemoteWorkScreenApplication) l.getApplication();
		
		if (app.isConnected())
		{
			IWorkScreen[] wosc = app.getWorkScreens();
			
			for (int i = 0; i < wosc.length; i++)
			{
				addScreen(pResponse, l, wosc[i]);
			}
			
			// Views are added first, then data responses, and marking comes last. isUpdateMode
			// reads the marker, so marking earlier would make the screens look already analyzed.
			// That would skip their data responses.
			addAdditionalResponse(pResponse, wosc);
			
			for (int i = 0; i < wosc.length; i++)
			{
				markAnalyzed(wosc[i]);
			}
		}
	}

	/**
	 * Analyzes a single work screen and its components. Usually used for reanalyzing a
	 * work screen. 
	 * 
	 * @param pResponse the response list.
	 * @param pWorkScreen the work screen.
	 * @throws Throwable if analyzing components fails. 
	 */
	public void analyze(List<ApplicationResponse> pResponse, IWorkScreen pWorkScreen) throws Throwable
	{
		MobileLauncher l = getLauncher();
		RemoteWorkScreenApplication app = (RemoteWorkScreenApplication) l.getApplication();
		
		if (app.isConnected())
		{
			addScreen(pResponse, l, pWorkScreen);
			
			addAdditionalResponse(pResponse, new IWorkScreen[] { pWorkScreen });

			markAnalyzed(pWorkScreen);
		}
	}

	/**
	 * Analyzes the given screens. Usually used for reanalyzing a work screen. 
	 * 
	 * @param pResponse the response list.
	 * @param pScreens the screens to be analyzed.
	 * @throws Throwable if analyzing components fails. 
	 */
	public void analyze(List<ApplicationResponse> pResponse, List<IWorkScreen> pScreens) throws Throwable
	{
		// A null or empty list is a no-op, and the launcher is not even fetched.
		if (pScreens != null && !pScreens.isEmpty())
		{
			MobileLauncher l = getLauncher();
			RemoteWorkScreenApplication app = (RemoteWorkScreenApplication) l.getApplication();
			
			if (app.isConnected())
			{
				for (IWorkScreen screen : pScreens)
				{
					addScreen(pResponse, l, screen);
				}
				
				addAdditionalResponse(pResponse, pScreens.toArray(new IWorkScreen[pScreens.size()]));

				for (IWorkScreen screen : pScreens)
				{
					markAnalyzed(screen);
				}
			}
		}
	}

	/**
	 * Marks the given component as analyzed.
	 * 
	 * @param pComponent the component to be marked.
	 */
	private void markAnalyzed(IComponent pComponent)
	{
		if (pComponent instanceof UIComponent)
		{
			((UIComponent)pComponent).putObject("#mark#screenAnalyzed", Boolean.TRUE);
		}
	}
	
	/**
	 * Removes the marker.
	 * 
	 * @param pComponent the component.
	 */
	private void clearAnalyzed(IComponent pComponent)
	{
		if (pComponent instanceof UIComponent)
		{
			((UIComponent)pComponent).putObject("#mark#screenAnalyzed", null);
		}
	}

	/**
	 * Analyzes that screens which have been closed.
	 * 
	 * @param pResponse the response list.
	 * @param pScreens the screens that are closed.
	 * @throws Throwable if closing of screens fails.
	 */
	@SuppressWarnings("unchecked")
	public void analyzeClosed(List<ApplicationResponse> pResponse, List<IWorkScreen> pScreens) throws Throwable
	{
		if (pScreens != null && !pScreens.isEmpty())
		{
			for (IWorkScreen screen : pScreens)
			{
				// The trailing slash keeps the prefix of one screen from matching data providers
				// of another screen whose prefix merely starts with the same characters.
				String sPrefix = WebLauncher.getPrefix(screen) + "/";
				
				// The list is walked backwards so that remove(i) does not skip the following
				// element.
				for (int i = pResponse.size()-1; i >= 0; i--)
				{
					ApplicationResponse ares = pResponse.get(i);
					
					if (ares instanceof DataAccessLayerResponse && ((DataAccessLayerResponse) ares).getDataProvider().startsWith(sPrefix))
					{
						pResponse.remove(i);
					}
				}
				
				CloseScreenResponse csresp = new CloseScreenResponse();
				csresp.setComponentId(getLauncher().getRootComponentId(screen));
				
				pResponse.add(csresp);
			}
		}
	}

	/**
	 * Adds a screen to the response.
	 * 
	 * @param pResponse the response list.
	 * @param pLauncher the mobile launcher.
	 * @param pScreen the screen to be analyzed.
	 * @throws Exception if analyzing fails.
	 */
	private void addScreen(List<ApplicationResponse> pResponse, MobileLauncher pLauncher, IWorkScreen pScreen) throws Exception
	{
		// Clearing the marker makes the screen count as new again. It then gets a full view, a
		// template check and data responses.
		if (isRefreshMode())
		{
			clearAnalyzed(pScreen);
		}
		
		IContainer contScreen = (IContainer) pScreen;
		
		// The dump is written to standard output and only runs when debug logging is enabled.
		if (isLogEnabled(ILogger.LogLevel.DEBUG))
		{
			dumpContainer(contScreen, 0);
		}
		
		ScreenView view = createView(pLauncher, pScreen);
		
		if (view != null)
		{
			// Templates are only chosen for screens sent for the first time.
			if (!isUpdateMode(pScreen))
			{
				configureTemplate(pLauncher, view, pScreen);
			}
			
			pResponse.add(view);
		}
	}

	/**
	 * Creates the ScreenView.
	 * 
	 * @param pLauncher the {@link MobileLauncher}.
	 * @param pScreen the screen for which the request needs to be prepared.
	 * @return the response.
	 * @throws Exception in case of exceptions.
	 */
	protected ScreenView createView(MobileLauncher pLauncher, IWorkScreen pScreen) throws Exception
	{
		boolean bUpdateMode = isUpdateMode(pScreen);
		
		String sScreenId = pLauncher.getRootComponentId(pScreen);
		
		WebLauncher.ChangedComponents changes = pLauncher.getChangedComponents();
		WebLauncher.ChangeSet cset = changes.getChangesByName(sScreenId);
		
		List<Map<String, Object>> liChanges = cset != null ? cset.getIncluded() : null;
		
		GenericScreenView view = new GenericScreenView();
		view.setComponentId(sScreenId);
		view.setChangedComponents(liChanges);
		view.setUpdate(bUpdateMode);
		// The home screen flag is set by either the screen parameter or the component object, but
		// only as Boolean.TRUE. The string "true" is not accepted here.
		view.setHomeScreen(Boolean.TRUE.equals(pScreen.getParameter("Application.HomeScreen")) || (pScreen instanceof UIComponent && Boolean.TRUE.equals(((UIComponent)pScreen).getObject("Application.HomeScreen"))));
		view.setWorkScreen(pScreen);
		
		if (!bUpdateMode)
		{
			ContentAnalyzer.prepareInitialChanges(liChanges);
		}
		else
		{
			// In update mode a screen without changes produces no view at all. A new screen always
			// gets a view, even when liChanges is null.
			if (liChanges == null || liChanges.isEmpty())
			{
				return null;
			}
		}
		
		return view;
	}

	/**
	 * Adds the data responses for all screens that are not in update mode and not synchronized online.
	 * 
	 * @param pResponse the responses to which the new response can be added
	 * @param pContent the work screens that need to be added to the compilation of all responses.
	 * @throws ModelException if a model of a {@link jvx.rad.ui.IComponent} could not be retrieved.
	 */
	protected void addAdditionalResponse(List<ApplicationResponse> pResponse, IWorkScreen[] pContent) throws ModelException
	{
		if (pContent != null)
		{
			ArrayUtil<IWorkScreen> liScreens = new ArrayUtil<IWorkScreen>();

			for (int i = 0; i < pContent.length; i++)
			{
				Object onlineSync = pContent[i].getParameter("Mobile.onlineSync");
				
				// A screen gets data only if it is new and onlineSync is neither Boolean.TRUE nor
				// a string equal to "true" ignoring case. For example, "TRUE" excludes the screen,
				// while "yes" keeps it.
				if (!isUpdateMode(pContent[i]) && (onlineSync == null || (!Boolean.TRUE.equals(onlineSync) && !"true".equalsIgnoreCase(onlineSync.toString()))))
				{
					liScreens.add(pContent[i]);
				}
			}
			
			// DataProviderUtil is only called when at least one screen qualifies.
			if (!liScreens.isEmpty())
			{
				DataProviderUtil.addDataResponse(getLauncher(), pResponse, liScreens.toArray(new IWorkScreen[liScreens.size()]), getReadAheadLimit());
			}
		}
	}
	
	/**
	 * Checks if the new screen needs to configured with a template.
	 * 
	 * @param pLauncher the mobile launcher.
	 * @param pView the screen view of the new screen.
	 * @param pScreen the screen itself.
	 * @throws Exception if checking for template fails.
	 */
	protected void configureTemplate(MobileLauncher pLauncher, ScreenView pView, IWorkScreen pScreen) throws Exception
	{
		XmlNode ndConfig = Util.getMobileConfig(pLauncher);
		List<XmlNode> liTemplates = ndConfig.getNodes("/templates/screen");
		
		if (liTemplates != null)
		{
			String sScreenClass = pScreen.getClass().getName();
			MobileLauncher l = getLauncher();
			String sOSName = (String)l.getParameter("Mobile.OS.name");
			String sDeviceType = (String)l.getParameter("Mobile.device.type");
			String sScreenId = Util.getComponentId(pScreen);
			
			String sTemplateClass;
			String sTemplateName;
			String sCompId;
			// Scoring works as follows. The class must match, and a componentId, if given, must
			// equal the screen id; that scores 1. A matching osname adds 1. Devicetype only counts
			// after osname matched, so the maximum is 3. Only a strictly higher score replaces the
			// template, so on a tie the first template in document order wins.
			int iBestMatches = 0;
			int iMatches;
			
			for (int i = 0, anz = liTemplates.size(); i < anz; i++)
			{
				iMatches = 0;
				
				XmlNode ndScreen = liTemplates.get(i);
				sTemplateClass = ndScreen.getNodeValue("class");
				sTemplateName = ndScreen.getValue();
				
				if (sScreenClass.equals(sTemplateClass))
				{
					sCompId = ndScreen.getNodeValue("componentId");
					if (sCompId != null)
					{
						if (sScreenId.equals(sCompId))
						{
							iMatches = 1;
						}
					}
					else
					{
						iMatches = 1;
					}
					
					if (iMatches == 1)
					{
						if (isTemplateValid(ndScreen.getNodeValue("osname"), sOSName))
						{
							iMatches++;
							
							if (isTemplateValid(ndScreen.getNodeValue("devicetype"), sDeviceType))
							{
								iMatches++;
							}
						}
						
						if (iMatches > iBestMatches)
						{
							iBestMatches = iMatches;
							
							pView.setTemplate(sTemplateName);
						}
					}
				}
			}
		}
	}

	/**
	 * Checks if the template is valid.
	 * 
	 * @param pExpected the value that should be used for the template.
	 * @param pValue the value that is valid.
	 * @return true if the parameters are considered as equals.
	 */
	private boolean isTemplateValid(String pExpected, String pValue)
	{
		if (StringUtil.isEmpty(pExpected) || StringUtil.isEmpty(pValue))
		{
			return false;
		}
		
		String sValue = pValue.trim().toLowerCase();
		
		// Empty values never match. Otherwise the trimmed values are compared ignoring case, with
		// StringUtil.like on the original values as a fallback.
		return pExpected.trim().toLowerCase().equals(sValue) || StringUtil.like(pValue, pExpected);
	}
	
	/**
	 * Debug function that dumps the full UI into the console.
	 * 
	 * @param pContainer the current container.
	 * @param pLevel the level of indention.
	 */
	private void dumpContainer(IContainer pContainer, int pLevel)
	{
		StringBuilder sbLevel = new StringBuilder();
		
		// Indentation is two spaces per level, and children are indented two more than their
		// container.
		for (int i = 0, anz = pLevel*2; i < anz; i++)
		{
			sbLevel.append(" ");			
		}
		
		dumpComponent(pContainer, sbLevel);
		
		sbLevel.append("  ");
		
		IComponent comp;
		
		for (int i = 0, anz = pContainer.getComponentCount(); i < anz; i++)
		{
			comp = pContainer.getComponent(i);
			
			if (comp instanceof IContainer)
			{
				dumpContainer((IContainer)comp, pLevel+1);
			}
			else
			{
				System.out.print(sbLevel);
				System.out.println(comp.getClass().getSimpleName());
			}
		}
	}
	
	/**
	 * Print the given component into the console.
	 * 
	 * @param pComponent the component to be dumped.
	 * @param pIndent the indention prefix.
	 */
	private void dumpComponent(IComponent pComponent, StringBuilder pIndent)
	{
		StringBuilder sbOut = new StringBuilder();
		sbOut.append(pIndent);

		sbOut.append(pComponent.getClass().getSimpleName());
		sbOut.append(" => ");
		sbOut.append(pComponent.getResource().getClass().getSimpleName());
		
		if (pComponent instanceof IContainer && ((IContainer)pComponent).getLayout() != null)
		{
			sbOut.append(" (");
			sbOut.append(((IContainer)pComponent).getLayout().getClass().getSimpleName());
			sbOut.append(")");
		}
		
		System.out.println(sbOut);
	}

	/**
	 * Returns if the given work screen already is analyzed - and an update is requested.
	 * 
	 * @param pScreen the screen to be checked.
	 * @return {@code true} if the given screen already has been analyzed.
	 */
	protected boolean isUpdateMode(IWorkScreen pScreen)
	{
		// Only UIComponents can carry the marker. Any other screen is always treated as new,
		// because markAnalyzed ignores it too.
		if (pScreen instanceof UIComponent)
		{
			Boolean bAnalyzed = (Boolean)((UIComponent)pScreen).getObject("#mark#screenAnalyzed");
			
			if (bAnalyzed != null)
			{
				return bAnalyzed.booleanValue();
			}
		}
		
		return false;
	}
	
	/**
	 * Sets the offline mode for this analyzer.
	 * 
	 * @param pOffline {@code true} to analyze in offline mode, {@code false} else.
	 */
	public void setOffline(boolean pOffline)
	{
		bOffline = pOffline;
	}
	
	/**
	 * Returns if the analyzing is done in offline mode.
	 * 
	 * @return {@code true} if analyzing is done in offline mode.
	 */
	public boolean isOffline()
	{
		return bOffline;
	}
	
	/**
	 * Sets the read ahead limit to use.
	 * 
	 * @param pLimit the limit to set.
	 */
	public void setReadAheadLimit(int pLimit)
	{
		iReadAheadLimit = pLimit;
	}

	/**
	 * Returns the read ahead limit to use.
	 * 
	 * @return the readAheadLimit the read ahead limit to use.
	 */
	public int getReadAheadLimit()
	{
		return iReadAheadLimit;
	}
	
}   // WorkScreenAnalyzer
