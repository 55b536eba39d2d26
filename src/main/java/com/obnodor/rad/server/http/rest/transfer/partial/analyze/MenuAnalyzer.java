package com.obnodor.rad.server.http.rest.transfer.partial.analyze;

import com.obnodor.apps.projx.Menu;
import com.obnodor.apps.projx.ProjX;
import com.obnodor.rad.server.http.rest.ApplicationResource;
import com.obnodor.rad.server.http.rest.MobileLauncher;
import com.obnodor.rad.server.http.rest.Util;
import com.obnodor.rad.server.http.rest.bean.application.ui.ListEntry;
import com.obnodor.rad.server.http.rest.bean.application.ui.MenuEntry;
import com.obnodor.rad.server.http.rest.bean.request.ApplicationRequest;
import com.obnodor.rad.server.http.rest.bean.response.ApplicationResponse;
import com.obnodor.rad.server.http.rest.bean.response.api.MenuView;
import com.obnodor.rad.server.http.rest.bean.response.api.ViewResponse;
import com.obnodor.rad.server.http.rest.transfer.base.analyze.AbstractAnalyzer;
import com.obnodor.rad.ui.web.impl.WebImage;
import com.obnodor.util.ArrayUtil;
import com.obnodor.util.type.StringUtil;

import java.util.List;

import jvx.rad.application.ApplicationUtil;
import jvx.rad.application.genui.RemoteWorkScreenApplication;
import jvx.rad.genui.UIComponent;
import jvx.rad.genui.UIResource;
import jvx.rad.remote.AbstractConnection;
import jvx.rad.ui.IContainer;
import jvx.rad.ui.IImage;
import jvx.rad.ui.component.IButton;
import jvx.rad.ui.menu.IMenu;
import jvx.rad.ui.menu.IMenuItem;

/**
 * The {@link MenuAnalyzer} analyzes the menu and creates the corresponding response for the client.
 *
 */
public class MenuAnalyzer extends AbstractAnalyzer
{
	
	/*============================================================================*/
	/* Constructors                                                               */
	/*============================================================================*/
	
	/**
	 * Constructor
	 * 
	 * @param pResource the {@link ApplicationResource}.
	 * @param pRequest the {@link ApplicationRequest}.
	 */
	protected MenuAnalyzer(ApplicationResource pResource, ApplicationRequest pRequest)
	{
		super(pResource, pRequest);
	}
	
	/*============================================================================*/
	/* Methods                                                                    */
	/*============================================================================*/
	
	@Override
	public void analyze(List<ApplicationResponse> pResponse) throws Throwable
	{
		MobileLauncher l = getLauncher();
		RemoteWorkScreenApplication app = (RemoteWorkScreenApplication) l.getApplication();
		
		AbstractConnection con = app.getConnection();
		
		// The menu is only sent while the connection is open; otherwise nothing is added to
		// pResponse.
		if (con != null && con.isOpen())
		{
		    analyzeMenu(pResponse, app);
		}
	}
	
	/**
	 * Analyzes the menu structure.
	 * 
	 * @param pResponse the response list.
	 * @param pApplication the application.
	 */
	private void analyzeMenu(List<ApplicationResponse> pResponse, RemoteWorkScreenApplication pApplication)
	{
		pResponse.add(createView(pApplication));
	}
	
	/**
	 * Creates a ViewResponse for a menu that will be send to the client.
	 * 
	 * @param pApplication the application.
	 * @return the ViewResponse.
	 */
	protected ViewResponse createView(RemoteWorkScreenApplication pApplication)
	{
		MenuView view = new MenuView();
		view.setComponentId(Util.getComponentId(pApplication));
		
		for (IMenuItem item : searchMenuItems(pApplication))
		{
			IMenuItem itemResource;
			
			if (item instanceof UIResource)
			{
				// Text and image come from the underlying resource, while the action command and
				// component id below are read from the item itself.
				itemResource = (IMenuItem) ((UIResource)item).getUIResource();
			}
			else
			{
				itemResource = (IMenuItem) item.getResource();
			}
			
			MenuEntry menu = new MenuEntry();
			// The action command is combined with the component id, e.g. "app.Screen" and "M1"
			// give "app.Screen:M1".
			menu.setComponentId(item.getActionCommand() + ":" + Util.getComponentId(item));
			menu.setGroup(translate(pApplication, getGroup(item)));
			menu.setText(itemResource.getText());
			menu.setImage(getImage(itemResource.getImage()));
			menu.setClassName(formatClassName(item.getActionCommand()));
			menu.setNavigationName(ApplicationUtil.toNavigationName(item.getActionCommand()));
			
			Boolean bFlat = null;

			if (item instanceof UIComponent)
			{
				menu.setSideBarText(translate(pApplication, (String)((UIComponent)item).getObject("#sideBarText")));
				menu.setQuickBarText(translate(pApplication, (String)((UIComponent)item).getObject("#quickBarText")));

				bFlat = (Boolean)((UIComponent)item).getObject("#flat");
			}
			
			// An explicit #flat object on the item wins. Only when it is absent is the
			// comma-separated parameter consulted. The list is matched against the group as set
			// above, which is already translated, or against the raw action command.
			if (bFlat == null)
			{
				List<String> liFlatGroups = StringUtil.separateList((String)pApplication.getParameter("Application.Menu.groups.flat"), ",", false);
				
				bFlat = liFlatGroups.contains(menu.getGroup()) || liFlatGroups.contains(item.getActionCommand());
			}
			
			menu.setFlat(bFlat);
			
			view.addEntry(menu);
		}
		
		for (IButton button : searchToolBarButtons(pApplication))
		{
			IButton buttonResource;
			
			if (button instanceof UIResource)
			{
				buttonResource = (IButton) ((UIResource)button).getUIResource();
			}
			else
			{
				buttonResource = (IButton) button.getResource();
			}
			
			ListEntry list = new ListEntry();
			list.setComponentId(button.getActionCommand() + ":" + Util.getComponentId(button));
			list.setClassName(formatClassName(button.getActionCommand()));
			list.setText(buttonResource.getText());
			list.setImage(getImage(buttonResource.getImage()));
			list.setNavigationName(ApplicationUtil.toNavigationName(button.getActionCommand()));
			view.addToolBarEntry(list);
		}
		
		return view;
	}
	
	/**
	 * Searches for all menu items and sub items.
	 * 
	 * @param pApplication the application.
	 * @return the list with all menu items.
	 */
	protected List<IMenuItem> searchMenuItems(RemoteWorkScreenApplication pApplication)
	{
		ProjX projx = (ProjX)pApplication;
		Menu menu = projx.getMenu();
		List<IMenuItem> items = menu.getMenuItems();
		List<IMenuItem> result = new ArrayUtil<IMenuItem>();
		
		for (int i = 0, cnt = items.size(); i < cnt; i++)
		{
			IMenuItem item = items.get(i);
			
			// Only items whose command contains a dot and which are UIComponents are returned.
			// With this implementation, createView therefore always takes the UIComponent branch,
			// and getGroup reads #group.
			if (isValidScreenCommand(item.getActionCommand()) && item instanceof UIComponent)
			{
				result.add(item);
			}
		}
		
		return result;
	}

	/**
	 * Searches for all tool bar buttons. A tool bar button is replaced by the quick bar
	 * button with the same action command, if there is one.
	 * 
	 * @param pApplication the application.
	 * @return the list with all tool bar buttons.
	 */
	protected List<IButton> searchToolBarButtons(RemoteWorkScreenApplication pApplication)
	{
		ProjX projx = (ProjX)pApplication;
		Menu menu = projx.getMenu();
		List<IButton> liToolBar = menu.getToolBarButtons();
		List<IButton> liQuickBar = new ArrayUtil<IButton>(menu.getQuickBarButtons());
		List<IButton> result = new ArrayUtil<IButton>();
		
		for (int i = 0, cnt = liToolBar.size(); i < cnt; i++)
		{
			IButton button = liToolBar.get(i);
			String sCommand = button.getActionCommand();
			
			if (isValidScreenCommand(sCommand))
			{
				boolean found = false;
				
				// Each match is removed from liQuickBar, so a quick bar button replaces at most
				// one tool bar button. Setting found ends the loop right after the removal, so the
				// shifted indexes are never read.
				for (int j = 0, cntj = liQuickBar.size(); j < cntj && !found; j++)
				{
					if (sCommand.equals(liQuickBar.get(j).getActionCommand()))
					{
						result.add(liQuickBar.remove(j));
						found = true;
					}
				}
				
				if (!found)
				{
					// Tool bar buttons without a quick bar counterpart are kept as they are. The
					// result follows tool bar order, and unmatched quick bar buttons are dropped.
					result.add(button);
				}
			}
		}
		
		return result;		
	}

	/**
	 * Checks if a command really defines a screen and not anything else.
	 * 
	 * @param pActionCommand the action command to be tested.
	 * @return {@code true} if the command is for a valid screen, {@code false} else.
	 */
	protected boolean isValidScreenCommand(String pActionCommand)
	{
		// A dot marks a screen class name, e.g. "app.Screen" passes and "logout" does not. Null
		// never passes.
		return pActionCommand != null && pActionCommand.indexOf(".") >= 0;
	}
	
	/**
	 * Gets a image name for the given image object.
	 * 
	 * @param pImage the image.
	 * @return the image name, or {@code null} if image is {@code null}.
	 */
	protected String getImage(IImage pImage)
	{
		if (pImage != null)
		{
			return WebImage.getImageMapping(pImage.getImageName());
		}
		
		return null;
	}
	
	/**
	 * Gets the group the menu item belongs to. For UI components, the group is the stored
	 * group property, otherwise it's the path of the parent menu texts, separated by a slash (/).
	 * 
	 * @param pItem the menu item.
	 * @return the group.
	 */
	protected String getGroup(IMenuItem pItem)
	{
		if (pItem instanceof UIComponent)
		{
			return (String)((UIComponent)pItem).getObject("#group");
		}
		
		StringBuilder sb = new StringBuilder();
		
		IContainer cont = pItem.getParent();
		
		// Walks up through the enclosing menus and prepends each text, stopping at the first
		// parent that is not an IMenu. For example, an item in "Data" under "Admin" gives
		// "Admin/Data". An item with no menu parent gives an empty string.
		while (cont instanceof IMenu)
		{
			if (sb.length() > 0)
			{
				sb.insert(0, "/");
			}
			
			sb.insert(0, ((IMenu)cont).getText());
			
			cont = cont.getParent();
		}
		
		return sb.toString();
	}
	
	/**
	 * Formats the class name of the given command action.
	 * 
	 * @param pActionCommand the action command.
	 * @return the class name.
	 */
	protected String formatClassName(String pActionCommand)
	{
		// A query part is cut off only for commands containing a dot, e.g. "app.Screen?x=1"
		// becomes "app.Screen". Commands without a dot, and null, are returned unchanged.
		if (pActionCommand != null && pActionCommand.indexOf('.') >= 0)
		{
			int iPos = pActionCommand.indexOf("?");
			
			if (iPos >= 0)
			{
				return pActionCommand.substring(0, iPos);
			}
		}
		
		return pActionCommand;
	}

	/**
	 * Translates the text according to the application language.
	 * 
	 * @param pApplication the application.
	 * @param pText the text to be translated.
	 * @return the translated text.
	 */
	private String translate(RemoteWorkScreenApplication pApplication, String pText)
	{
		// Null passes through without calling the application's translate.
		if (pText == null)
		{
			return null;
		}
		else
		{
			return pApplication.translate(pText);
		}
	}
	
}   // MenuAnalyzer
