package com.obnodor.apps.vaadin.web;

import com.obnodor.apps.projx.Menu;
import com.obnodor.apps.projx.ProjX;
import com.obnodor.util.xml.XmlNode;

import jvx.rad.application.genui.responsive.ResponsiveUtil.LayoutMode;
import jvx.rad.ui.IDimension;

/**
 * The base of the menus of the web application: its layout follows the size of the launcher.
 * 
 * @author Obnodor
 */
public abstract class AbstractWebMenu extends Menu
{
	/** the launcher width below which the menu uses the Mini layout. */
	private static final int MINI_WIDTH = 600;
	
	/** the application of the menu. */
	private ProjX projx;
	
	/**
	 * Creates a new instance of <code>AbstractWebMenu</code>.
	 * 
	 * @param pProjX the application
	 * @param pWorkScreens the work screens of the menu
	 */
	protected AbstractWebMenu(ProjX pProjX, XmlNode pWorkScreens)
	{
		super(pWorkScreens);
		
		projx = pProjX;
	}
	
	/**
	 * Gets the layout mode: Mini for a launcher narrower than {@link #MINI_WIDTH}, else Full.
	 * 
	 * @return the layout mode
	 */
	public LayoutMode getLayoutMode()
	{
		IDimension dim = projx.getLauncher().getSize();
		
		return dim != null && dim.getWidth() < MINI_WIDTH ? LayoutMode.Mini : LayoutMode.Full;
	}
	
}	// AbstractWebMenu
