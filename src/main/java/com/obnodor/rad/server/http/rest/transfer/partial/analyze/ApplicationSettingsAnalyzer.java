package com.obnodor.rad.server.http.rest.transfer.partial.analyze;

import com.obnodor.apps.projx.Menu;
import com.obnodor.apps.projx.ProjX;
import com.obnodor.rad.server.http.rest.ApplicationResource;
import com.obnodor.rad.server.http.rest.MobileLauncher;
import com.obnodor.rad.server.http.rest.Util;
import com.obnodor.rad.server.http.rest.bean.request.ApplicationRequest;
import com.obnodor.rad.server.http.rest.bean.request.api.StartupRequest;
import com.obnodor.rad.server.http.rest.bean.response.ApplicationResponse;
import com.obnodor.rad.server.http.rest.bean.response.api.ApplicationSettings;
import com.obnodor.rad.server.http.rest.transfer.base.analyze.AbstractAnalyzer;
import com.obnodor.rad.ui.web.impl.WebColor;
import com.obnodor.rad.ui.web.impl.WebComponent;
import com.obnodor.rad.ui.web.impl.WebLauncher;
import com.obnodor.util.xml.XmlNode;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jvx.rad.application.ILauncher;
import jvx.rad.server.NotFoundException;
import jvx.rad.ui.IColor;
import jvx.rad.ui.container.IDesktopPanel;

/**
 * The {@link ApplicationSettingsAnalyzer} analyzes the desktop.<br/>
 * In addition the used colors and menu content will be added.
 */
public class ApplicationSettingsAnalyzer extends AbstractAnalyzer
{
	/**
	 * Constructor chaining the application resource.
	 * 
	 * @param pResource the application resource
	 * @param pRequest the application request
	 */
	protected ApplicationSettingsAnalyzer(ApplicationResource pResource, ApplicationRequest pRequest)
	{
		super(pResource, pRequest);
	}
	
	/** 
	 * {@inheritDoc}
	 */
	@Override
	public void analyze(List<ApplicationResponse> pResponse) throws Throwable
	{
		MobileLauncher launcher = getLauncher();
		StartupRequest sr = launcher.getStartupRequest();
		String sDeviceMode = sr.getDeviceMode();
		HashMap<String, String> hmpColors = new HashMap<String, String>();

		// common system colors
		String[] sColorNames = new String[]
		{
				"IControl.background", "IControl.alternateBackground",
				"IControl.foreground", "IControl.activeSelectionBackground", "IControl.activeSelectionForeground",
				"IControl.inactiveSelectionBackground", "IControl.inactiveSelectionForeground",
		        "IControl.mandatoryBackground", "IControl.readOnlyBackground", "IControl.invalidEditorBackground"
		};		
		// Each system color is also looked up with a "_dark" suffix. Names with no system color
		// are skipped by addColor, so the map holds only colors that exist.
		for (String sName : sColorNames)
		{
			addColor(launcher, hmpColors, sName);
			addColor(launcher, hmpColors, sName + "_dark");
		}
		
		// add colors of mobile theme
		try
		{
			// Theme colors are added after the system colors, so a theme entry whose key equals a
			// system key replaces the system value (e.g. a theme node "background" replaces the
			// value from "IControl.background").
			XmlNode node = Util.getMobileStyle(sr);
			addColor(node, hmpColors, "/colors", null);
			addColor(node, hmpColors, "/dark.colors", "_dark");
		}
		catch (NotFoundException nfe)
		{
			// A missing mobile style is not an error; only the system colors are sent.
			debug(nfe);
		}

		ApplicationSettings sett = null;
		
		// Settings are only created when at least one color was found.
		if (!hmpColors.isEmpty())
		{
			sett = new ApplicationSettings();
			sett.setColors(hmpColors);
		}
		
		// The desktop modes always produce a settings object, even without any colors.
		if ("desktop".equals(sDeviceMode) || "mobileDesktop".equals(sDeviceMode))
		{
			ProjX projx = (ProjX)launcher.getApplication();
			
			if (sett == null)
			{
				sett = new ApplicationSettings();
			}
			
			// Menu visibility is only set while connected; otherwise the settings keep their
			// defaults.
			if (projx.isConnected())
			{
				Menu menu = projx.getMenu();

				// add common settings
				sett.setSaveVisible(menu.isItemVisible("Edit/Save"));
				sett.setReloadVisible(menu.isItemVisible("Edit/Reload"));
				sett.setRollbackVisible(menu.isItemVisible("Edit/Rollback"));
				sett.setChangePasswordVisible(menu.isItemVisible("File/ChangePwd"));
				sett.setLogoutVisible(menu.isItemVisible("File/Logout"));
				sett.setHomeVisible(launcher.getParameterAsBoolean("Application.Menu.home.visible", true));
				sett.setUserSettingsVisible(launcher.getParameterAsBoolean("Application.Menu.usersettings.visible", true));
				
				sett.setMenuBarVisible(menu.isMenuBarVisible());
				sett.setToolBarVisible(menu.isToolBarVisible());
			}
			
			// check if desktop should be added
			WebLauncher.ChangeSet changes = launcher.getChangedComponents().getChangesByName(Util.getComponentId(projx.getDesktopPane()));

			if (changes != null)
			{
				List<Map<String, Object>> desktop = changes.getIncluded();
				
				// The first included change is taken as the root element, so the included list
				// must not be empty here.
				Map<String, Object> element = desktop.get(0);
				WebComponent comp = launcher.getComponentById((String)element.get("id"));
				
				// root element added
				if (comp instanceof IDesktopPanel)
				{
					// Without a parent, the desktop panel is sent as a root element.
					element.remove("parent");
				}
				
				// remove all elements which aren't inside a desktop, but always send destroyed elements
				for (int i = desktop.size() - 1; i >= 0; i--)
				{					
					element = desktop.get(i);
					comp = launcher.getComponentById((String)element.get("id"));
					
					// An element is kept if it is a desktop panel or its direct child and has no
					// "~additional" marker. Elements marked "~remove" or "~destroy" are always
					// kept, even if their component no longer exists.
					if ((comp == null || (!(comp instanceof IDesktopPanel) && !(comp.getParent() instanceof IDesktopPanel)) || 
						element.get("~additional") != null)
						&& element.get("~remove") == null && element.get("~destroy") == null)
					{
						desktop.remove(i);
					}
				}
				
				sett.setDesktop(desktop);			
			}
		}
				
		if (sett != null)
		{
			pResponse.add(sett);
		}
	}
	
	/**
	 * Adds an HTML color to the given map.
	 * 
	 * @param pLauncher the launcher
	 * @param pMap the target map
	 * @param pColorName the color name
	 */
	private void addColor(ILauncher pLauncher, HashMap<String, String> pMap, String pColorName)
	{
		IColor color = pLauncher.getFactory().getSystemColor(pColorName);
		
		if (color != null)
		{
			String sColor = WebColor.getAsString(color);
			// Anything after the first ';' is cut off, e.g. "#ff0000;x" becomes "#ff0000". A ';'
			// at index 0 leaves the string unchanged.
			int iPos = sColor.indexOf(';');
			if (iPos > 0)
			{
				sColor = sColor.substring(0, iPos);
			}
				
			// Example key: "IControl.activeSelectionBackground_dark" becomes
			// "activeselectionbackground_dark".
			pMap.put(pColorName.replace("IControl.", "").replace(".", "_").toLowerCase(), sColor);
		}		
	}
	
	/**
	 * Adds an HTML color to the given map.
	 * 
	 * @param pNode the theme
	 * @param pMap the target map
	 * @param pNodeName the xpath of the colors
	 * @param pSuffix the suffix for the color name
	 */
	private void addColor(XmlNode pNode, HashMap<String, String> pMap, String pNodeName, String pSuffix)
	{
		XmlNode ndColors = pNode.getNode(pNodeName);
		if (ndColors != null)
		{
			List<XmlNode> liColors = ndColors.getNodes();
			
			if (liColors != null)
			{
				for (XmlNode ndColor : liColors)
				{
					// A null suffix adds nothing. A later node with the same lowercased name
					// overwrites an earlier one.
					pMap.put((ndColor.getName() + (pSuffix != null ? pSuffix : "")).toLowerCase(), ndColor.getValue());
				}
			}
		}
	}	
}
