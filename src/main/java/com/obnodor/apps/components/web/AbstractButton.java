package com.obnodor.apps.components.web;

import com.obnodor.apps.components.AbstractButtonControl;
import com.obnodor.apps.components.ComponentTable;
import com.obnodor.util.Reflective;

import jvx.rad.application.ILauncher;
import jvx.rad.application.IWorkScreen;
import jvx.rad.application.genui.UILauncher;
import jvx.rad.genui.UIComponent;
import jvx.rad.ui.IComponent;
import jvx.rad.ui.IContainer;
import jvx.rad.ui.IFactory;
import jvx.rad.ui.IImage;
import jvx.rad.ui.container.ITabsetPanel;
import jvx.rad.ui.event.UIActionEvent;

/**
 * The {@link AbstractButton} is the base implementation of a {@link IButton}
 * interface.
 * 
 */
public abstract class AbstractButton extends AbstractButtonControl
{

	/** The defined tabset panel. */
	private transient ITabsetPanel tabsetPanel;
	
	/** The detected tabset panel. */
	protected transient ITabsetPanel tabsetPanelIntern;
	
	
	// -------------------------------------------------------------------------
	// Initialization
	// -------------------------------------------------------------------------	
	
	/**
	 * Creates a new {@link AbstractButton}.
	 */
	public AbstractButton()
	{
	}
	
	/**
	 * Creates a new {@link AbstractButton}.
	 * 
	 * @param pText
	 *            the button's text
	 */
	public AbstractButton(String pText)
	{
		super(pText);
	}
	
	
	/**
	 * Creates a new {@link AbstractButton}.
	 * 
	 * @param pText the button's text
	 * @param pImage the button's image
	 */
	public AbstractButton(String pText, IImage pImage)
	{
		super(pText, pImage);
	}
	
	
	/**
	 * A detected panel is kept only while it is still notified. Otherwise it is dropped and
	 * searched again, so a button moved into another hierarchy resolves its panel anew. The
	 * externally set panel is not affected here.
	 */
	@Override
	protected void initHierarchy()
	{
		// discard a detected tabset panel that is no longer notified
		if (tabsetPanelIntern instanceof UIComponent && !((UIComponent)tabsetPanelIntern).isNotified())
		{
			tabsetPanelIntern = null;
		}

		if (tabsetPanelIntern == null)
		{
			// find the tabset panel responsible for this button
			tabsetPanelIntern = findTabsetPanel();
		}
	}

	// -------------------------------------------------------------------------
	// Abstract methods
	// -------------------------------------------------------------------------	

	/**
	 * Executes the button action.
	 * 
	 * @param pActionEvent the current {@link UIActionEvent}.
	 * @throws Throwable if the action execution failed
	 */
	public abstract void doButtonAction(UIActionEvent pActionEvent) throws Throwable;
	
	// -------------------------------------------------------------------------
	// Internal
	// -------------------------------------------------------------------------	
	
	@Override
	protected void init()
	{
		super.init();

		// The listener is bound by method name, so doButtonAction must keep this name and its
		// single event parameter.
		eventAction().addListener(this, "doButtonAction");
	}

	/**
	 * Is the specific {@link IFactory} a mobile {@link ILauncher}.
	 * 
	 * @param pFactory the factory
	 * 
	 * @return true if it is a mobile launcher, else false
	 */
	public static boolean isMobileLauncher(IFactory pFactory)
	{
		// Any failure returns false instead of throwing. This covers a factory without getLauncher
		// and a missing launcher.
		try
		{
			ILauncher lchr = (ILauncher)Reflective.call(pFactory, "getLauncher");
			
			return "MOBILE".equals(UILauncher.getSimpleEnvironmentName(lchr.getParameter("Launcher.environment")));
		}
		catch (Throwable th)
		{
			return false;
		}
	}
	
	/**
	 * Finds a tabset panel which allows tab navigation, or <code>null</code>.
	 * 
	 * @return the found tabset panel
	 */
	protected ITabsetPanel findTabsetPanel()
	{
		return findNearestTabsetPanel(this);
	}

	/**
	 * Finds the nearest tabset panel from the given component.
	 * <br>
	 * Note: This component has to be managed by a {@link IWorkScreen}
	 * or {@link ComponentTable}.
	 * 
	 * @param pComponent the component
	 * @return the nearest tabset panel
	 */
	public static ITabsetPanel findNearestTabsetPanel(IComponent pComponent)
	{
		// There are two passes, and both stop at a work screen or component table. The first walks
		// up the ancestors looking for a tabset panel. Only if none is found, the second checks
		// the direct children of each ancestor level. A null component throws on getParent.
		IComponent component = pComponent;
		IContainer parent = component.getParent();
		ITabsetPanel tab = null;
		
		while (tab == null && parent != null && !(parent instanceof IWorkScreen) && !(parent instanceof ComponentTable))
		{
			if (parent instanceof ITabsetPanel)
			{
				// Setting tab ends the loop, so parent is not advanced after a hit.
				tab = (ITabsetPanel)parent;
			}
			else
			{
				parent = parent.getParent();
			}
		}
		
		// The second pass restarts at the direct parent, because the first pass moved parent up to
		// the boundary.
		parent = component.getParent();
		
		// search for a nearest tabset panel among the children of the parents
		
		while (tab == null && parent != null && !(parent instanceof IWorkScreen) && !(parent instanceof ComponentTable))
		{
			tab = searchTabsetPanel(parent, component);
			
			// The level just searched becomes pIgnore for the next level, so that branch is not
			// reported again.
			component = parent;
			parent = component.getParent();
		}
		
		return tab;
	}
	
	/**
	 * Searches the tabset panel in the children of this container.
	 * 
	 * @param pContainer the container
	 * @param pIgnore the container which should be skipped if it is checked
	 * @return the found tabset panel
	 */
	private static ITabsetPanel searchTabsetPanel(IContainer pContainer, IComponent pIgnore)
	{
		if (pContainer instanceof ITabsetPanel)	
		{
			return (ITabsetPanel)pContainer;
		}

		// Only direct children are checked, not deeper descendants. The first tabset panel in
		// index order wins.
		int cnt = pContainer.getComponentCount();
		
		for (int i = 0; i < cnt; i++)
		{
			IComponent comp = pContainer.getComponent(i);
			
			if (comp != pIgnore && comp instanceof ITabsetPanel)
			{
				return (ITabsetPanel)comp;
			}
		}
		
		return null;
	}
	
	/**
	 * Gets the tabset panel for navigation. The externally set tabset panel
	 * takes precedence over the detected one.
	 * 
	 * @return the tabset panel for navigation
	 */
	public ITabsetPanel getTabsetPanelIntern()
	{
		// An externally set panel always takes precedence over the detected one.
		return tabsetPanel == null ? tabsetPanelIntern : tabsetPanel;
	}
	
	/**
	 * Gets the externally set tabset panel for navigation.
	 * 
	 * @return the tabset panel for navigation if externally set.
	 */
	public ITabsetPanel getTabsetPanel()
	{
		return tabsetPanel;
	}

	/**
	 * Sets the externally tabset panel for navigation.
	 * 
	 * @param pTabsetPanel the tabset panel if set
	 */
	public void setTabsetPanel(ITabsetPanel pTabsetPanel)
	{
		this.tabsetPanel = pTabsetPanel;
	}
	
}	// AbstractButton
