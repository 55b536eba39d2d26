package com.obnodor.apps.vaadin.portlet;

import com.obnodor.apps.projx.InternalFrameWorkScreenManager;
import com.obnodor.apps.projx.ProjX;
import com.obnodor.apps.vaadin.PanelWorkScreenManager;
import com.obnodor.rad.ui.vaadin.ext.ui.SimplePanel;
import com.obnodor.util.ArrayUtil;
import com.vaadin.ui.Component;
import com.vaadin.ui.CssLayout;
import com.vaadin.ui.Label;
import com.vaadin.ui.UI;
import com.vaadin.ui.VerticalLayout;

import java.util.List;

import jvx.rad.application.IContent;
import jvx.rad.application.IWorkScreen;
import jvx.rad.application.IWorkScreenApplication;
import jvx.rad.genui.UIDimension;
import jvx.rad.genui.component.UIButton;
import jvx.rad.genui.container.UIPanel;
import jvx.rad.ui.IContainer;
import jvx.rad.ui.component.IButton;
import jvx.rad.ui.container.IInternalFrame;
import jvx.rad.ui.event.UIActionEvent;

/**
 * Extension of the {@link PanelWorkScreenManager} for the portlet application.
 * With the option to switch from panel to window, if the workscreen is opened the second time.
 * 
 * @see InternalFrameWorkScreenManager
 * @see PanelWorkScreenManager
 */
public class PortletWorkScreenManager extends PanelWorkScreenManager 
{
	/** the first work screen. */
	private IWorkScreen workscreen;

	/** manager for open work screen as window. */
	private InternalFrameWorkScreenManager frameManager;
	
	/** navigator for embedded mode.*/
	private List<Navigator> liNavigation = new ArrayUtil();	
	
	/** automatic close, that means there is no workscreen to show. */
	private boolean bAutomaticClose = false;
	
	/**
	 * Frames are titled directly. Panels are titled through their navigation button, which exists
	 * only in embedded mode after activate has built it.
	 */
	public void setTitle(IContainer pContainer, String pTitle)
	{
		// for work screen button 
		if (pContainer instanceof IInternalFrame)
		{
			((IInternalFrame)pContainer).setTitle(pTitle);
		}
		else
		{
			IButton but = getNavigationButton(pContainer);
			if (but != null) but.setText(pTitle);
		}
	}
	
	@Override
	public IContainer createContainer(IWorkScreen pScreen, IWorkScreenApplication.Modality pModality) 
	{
		// The first container created marks the first work screen. If creation fails, that mark is
		// undone below.
		boolean bInit = workscreen == null;
		
		if (bInit)
		{
			workscreen = pScreen;
		}

		try
		{
			ProjX projx = getApplication();

			String sMode = PortletApplicationSetup.getWindowMode(projx);
			
			boolean bWindowMode = "window".equals(sMode);
			
			// open workscreen as window
			if (bWindowMode && pScreen != workscreen)
			{
				if (frameManager == null)
				{
					frameManager = new InternalFrameWorkScreenManager();
					frameManager.init(projx);
				}
				
				return (IInternalFrame)frameManager.createContainer(pScreen, pModality);
			}

			Navigator navi = null;

			// Only non-window modes track navigation. The entry gets its container only after
			// super succeeds and is removed on failure, so the list only holds created containers.
			if (!bWindowMode) 
			{
				navi = new Navigator(null, pScreen);
				liNavigation.add(navi);
			}
			
			try
			{
				IContainer cont = super.createContainer(pScreen, pModality);
				
				if (navi != null)
				{
					navi.container = cont;
				}
				
				return cont;
			}
			catch (RuntimeException re)
			{
				liNavigation.remove(navi);
				
				throw re;
			}
		}
		catch (RuntimeException re)
		{
			if (bInit) workscreen = null;
			
			throw re;
		}
	}

	@Override
	public void activate(IContainer pContainer) 
	{
		super.activate(pContainer);
		
		if (pContainer instanceof IInternalFrame && frameManager !=  null)
		{
			frameManager.activate(pContainer);
		}
		else
		{
			ProjX projx = getApplication();
			
			UI ui = (UI)projx.getLauncher().getResource();
			
			UIPanel panel = (UIPanel)pContainer.getComponent(0);

			// The whole UI content is rebuilt on each activation, so the navigation bar reflects
			// the current list.
			ui.setContent(createScreenPanel(
					(SimplePanel)panel.getResource(), 
					PortletApplicationSetup.isLivePreview(projx),
					PortletApplicationSetup.getWindowMode(projx)));
		}
	}
	
	@Override
	public void destroyContainer(IContainer pContainer)
	{
		if (pContainer instanceof IInternalFrame)
		{
			if (frameManager != null)
			{
				frameManager.destroyContainer(pContainer);
			}
			else
			{
				((IInternalFrame)pContainer).dispose();
			}
		}
		else
		{
			// close workscreen
			
			int iPos = -1;
			
			int cnt = liNavigation.size();
			
			// Matches by identity and stops at the first hit.
			for (int i = 0; i < cnt && iPos == -1; i++)
			{
				if (liNavigation.get(i).container == pContainer)
				{
					iPos = i;
				}
			}
			
			// open the work screen before the current.
			// could be empty then!
			if (iPos > 0)
			{
				Navigator navi = liNavigation.get(iPos - 1);
				
				liNavigation.remove(iPos);
				
				if (!bAutomaticClose)
				{
					try
					{
						getApplication().openWorkScreen(navi.screen.getClass().getName());
					}
					catch (Throwable th)
					{
						getApplication().handleException(th);
					}
				}
			}
			else 
			{
				// The first entry is removed, and the UI emptied, only under automatic close.
				// Otherwise the entry stays. Resetting workscreen lets the next created screen
				// become the first again.
				if (iPos == 0 && bAutomaticClose)
				{
					liNavigation.remove(iPos);
					UI ui = (UI)getApplication().getLauncher().getResource();
					ui.setContent(null);
				}
				// close navigations
				// leave automatic close, portlet will be removed.
				workscreen = null;
			}
		}
	}
	
	@Override
	public String getTitle(IContainer pContainer)
	{
		//get title from work screen button
		if (pContainer instanceof IInternalFrame)
		{
			return ((IInternalFrame)pContainer).getTitle();
		}
		else
		{
			IButton but = getNavigationButton(pContainer);
			if (but != null)
			{
				return but.getText();
			}
		}
		return super.getTitle(pContainer);
	}

	@Override
	public void destroy()
	{
		super.destroy();
		
		workscreen= null;
		liNavigation.clear();
	}
	
	@Override
	public void doConfigureContainer(ProjX pProjX, IContainer pContainer, IContent pContent) 
	{
		if (pContent instanceof IWorkScreen && pContainer instanceof IInternalFrame) 
		{
			if (!pContent.isPreferredSizeSet())
			{
				// Frames without a preferred size default to 660 x 510 and are centered on the
				// desktop pane.
				pContainer.setPreferredSize(new UIDimension(660, 510));
			}
			else
			{
				pContainer.setPreferredSize(pContent.getPreferredSize());
			}
			((IInternalFrame)pContainer).centerRelativeTo(pProjX.getDesktopPane());
		}
		else
		{
			super.doConfigureContainer(pProjX, pContainer, pContent);
		}
	}
	
	/**
	 * Creates a screen panel with options for "livePreview" and "workScreenNavigation"
	 * 
	 * @param pPanel - the panel to set.
	 * @param pLivePreview - <code>true</code> livePreview enabled.
	 * @param pWindowMode - the mode, e.g. "embedded", "embedded_nomenu" or "window".
	 * @return a screen panel with options.
	 */
	private Component createScreenPanel(SimplePanel pPanel, boolean pLivePreview, String pWindowMode) 
	{
		// Without live preview, the menu-less modes get the bare panel with no options bar.
		if (!pLivePreview && ("window".equals(pWindowMode) || "embedded_nomenu".equals(pWindowMode)))
		{
			return pPanel;
		}
		VerticalLayout vlayout = new VerticalLayout();
		vlayout.setMargin(false);
		vlayout.setSpacing(false);
		
		vlayout.setStyleName("workscreenoptions");
		
		UIButton butReload = null;

		if (pLivePreview)
		{
			CssLayout csslayout = new CssLayout();
			
			csslayout.setStyleName("livepreview-options");
			
			// The live preview bar is styled as the first option when a navigation bar follows it,
			// and as the last option otherwise.
			if (!"window".equals(pWindowMode) && !"embedded_nomenu".equals(pWindowMode)) 
			{
				csslayout.addStyleName("firstoption");
			}
			else
			{
				csslayout.addStyleName("lastoption");
			}
			
			butReload = new UIButton();
			butReload.setText("Reload");
			butReload.eventAction().addListener(getApplication().getLauncher().getObject("setup"), "doLiveReload");
			butReload.setTranslation(getApplication().getLauncher().getTranslation());
			
			csslayout.addComponent((Component)butReload.getResource());
			
			vlayout.addComponent(csslayout);
		}
		
  	    if ("embedded".equals(pWindowMode))
  	    {
  	    	CssLayout cssWorkScreenNavigation = new CssLayout();
  	    	cssWorkScreenNavigation.setStyleName("workscreen-navigation");
  	    	cssWorkScreenNavigation.addStyleName("lastoption");
	    
  	    	Label lblNav = new Label("|");
	    	lblNav.setStyleName("navigation-start");
	    	lblNav.setSizeUndefined();
 	    	
	    	cssWorkScreenNavigation.addComponent(lblNav);
	    
	    	ProjX projx =  getApplication();
	    	
	    	// fill navigation
	    	for (Navigator navi : liNavigation)
	    	{
	    		UIButton button = new UIButton();
	    		button.setText(projx.getTitle(navi.screen));
	    		// The class name is the action command, so doOpenEmbeddedWorkScreen can reopen
	    		// that screen.
	    		button.setActionCommand(navi.screen.getClass().getName());
	    		button.eventAction().addListener(this, "doOpenEmbeddedWorkScreen");
	    		button.setTranslation(projx.getLauncher().getTranslation());
	    		button.setFocusable(false);
	    		
	    		navi.button = button;
	    		
	    		cssWorkScreenNavigation.addComponent((Component)button.getResource());
	    		// addNotify is called only after the button's resource has been added to the
	    		// layout.
	    		button.addNotify();
	    		
	    		//separator label
	    		Label lblSeparator = new Label(" | ");
	    		lblSeparator.setStyleName("navigation-separator");
	    		lblSeparator.setSizeUndefined();
	    		cssWorkScreenNavigation.addComponent(lblSeparator);
	    	}

	    	vlayout.addComponent(cssWorkScreenNavigation);

	    	// With a single screen there is nothing to navigate to, so the bar is hidden.
	    	cssWorkScreenNavigation.setVisible(liNavigation.size() > 1);
  	    }
  	    
		vlayout.addComponent(pPanel);
		vlayout.setExpandRatio(pPanel, 1.0f);
		
		if (butReload != null)
		{
			butReload.addNotify();
		}
		return vlayout;
	}

	/**
	 * Opens a workscreen by a action event
	 * 
	 * @param pEvent the UIActionEvent
	 * @throws Throwable if an error occurs.
	 */
	public void doOpenEmbeddedWorkScreen(UIActionEvent pEvent) throws Throwable
	{
		String sClass = pEvent.getActionCommand();
			
		getApplication().openWorkScreen(sClass);
	}
	
	/**
	 * Sets the workscreen automatic close
	 * 
	 * @param pAutoClose workscreen automatic close
	 */
	void setAutomaticClose(boolean pAutoClose)
	{
		// When true, closing a screen does not reopen the previous one, and closing the first
		// screen empties the UI.
		bAutomaticClose = pAutoClose;
	}
	
	/**
	 * Gets the navigation button.
	 * 
	 * @param pContainer the container.
	 * @return the navigation button.
	 */
	protected IButton getNavigationButton(IContainer pContainer)
	{
		// Returns null for containers without an entry, such as frames, or when no button has been
		// built yet.
		int iPos = -1;
		
		int cnt = liNavigation.size();
		
		for (int i = 0; i < cnt && iPos == -1; i++)
		{
			if (liNavigation.get(i).container == pContainer)
			{
				iPos = i;
			}
		}			

		if (iPos >= 0)
		{
			Navigator navi = liNavigation.get(iPos);
			return navi.button;
		}
		return null;
	}
	
	/**
	 * The Class Navigator.
	 */
	private final static class Navigator
	{
		/** the container. */
		private IContainer container;
		
		/** the workscreen. */
		private IWorkScreen screen;
		
		/** the navigation button in embedded mode. */
		private IButton button;

		/**
		 * Instantiates a new navigator.
		 *
		 * @param pContainer the container.
		 * @param pScreen the workscreen.
		 */
		private Navigator(IContainer pContainer, IWorkScreen pScreen) 
		{
			container = pContainer;
			screen = pScreen;
		}
	}
	
}
