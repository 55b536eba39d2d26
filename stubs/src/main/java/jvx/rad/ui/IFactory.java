/* Stand-in for the framework's IFactory: creates the technology components that the UI model wraps. */
package jvx.rad.ui;

import jvx.rad.ui.celleditor.IImageViewer;
import jvx.rad.ui.celleditor.ITextCellEditor;
import jvx.rad.ui.component.IButton;
import jvx.rad.ui.component.IIcon;
import jvx.rad.ui.component.ILabel;
import jvx.rad.ui.component.ITextField;
import jvx.rad.ui.component.IPopupMenuButton;
import jvx.rad.ui.component.IToggleButton;
import jvx.rad.ui.container.IInternalFrame;
import jvx.rad.ui.container.IPanel;
import jvx.rad.ui.container.IScrollPanel;
import jvx.rad.ui.container.ITabsetPanel;
import jvx.rad.ui.container.IToolBarPanel;
import jvx.rad.ui.control.IEditor;
import jvx.rad.ui.control.ITable;
import jvx.rad.ui.layout.IBorderLayout;
import jvx.rad.ui.layout.IFlowLayout;
import jvx.rad.ui.layout.IFormLayout;
import jvx.rad.ui.menu.IMenuItem;
import jvx.rad.ui.menu.IPopupMenu;

/**
 * Declares only part of the framework's factory: the real IFactory also creates windows, check
 * boxes, text areas, trees and other components.
 */
public interface IFactory
{
	public IImage getImage(String pName);
	public IColor getSystemColor(String pName);
	public IImage createImage(byte[] pData);
	public IColor createColor(int pRGBA);
	public IDimension createDimension(int pWidth, int pHeight);
	public IFont createFont(String pName, int pStyle, int pSize);
	public ICursor getPredefinedCursor(int pType);
	public ILabel createLabel();
	public IIcon createIcon();
	public IButton createButton();
	public IToggleButton createToggleButton();
	public IPopupMenuButton createPopupMenuButton();
	public IComponent createCustomComponent(Object pCustomComponent);
	public IPanel createPanel();
	public ITabsetPanel createTabsetPanel();
	public IToolBarPanel createToolBarPanel();
	public IInternalFrame createInternalFrame();
	public ITextField createTextField();
	public IScrollPanel createScrollPanel();
	public IEditor createEditor();
	public ITable createTable();
	public IFormLayout createFormLayout();
	public IFlowLayout createFlowLayout();
	public IBorderLayout createBorderLayout();
	public IMenuItem createMenuItem();
	public IPopupMenu createPopupMenu();
	public ITextCellEditor createTextCellEditor();
	public IImageViewer createImageViewer();
	public void invokeLater(Runnable pRunnable);
}
