/* Stand-in for the server's WebFactory: the factory the server runs on; it makes the Web* components and queues the work that UI code hands to invokeLater until the server performs it. */
package com.obnodor.rad.ui.web.impl;

import java.util.ArrayList;
import java.util.List;

import com.obnodor.rad.ui.web.impl.celleditor.WebImageViewer;
import com.obnodor.rad.ui.web.impl.celleditor.WebTextCellEditor;
import com.obnodor.rad.ui.web.impl.component.WebButton;
import com.obnodor.rad.ui.web.impl.component.WebCustomComponent;
import com.obnodor.rad.ui.web.impl.component.WebIcon;
import com.obnodor.rad.ui.web.impl.component.WebLabel;
import com.obnodor.rad.ui.web.impl.component.WebPopupMenuButton;
import com.obnodor.rad.ui.web.impl.component.WebTextField;
import com.obnodor.rad.ui.web.impl.component.WebToggleButton;
import com.obnodor.rad.ui.web.impl.container.WebPanel;
import com.obnodor.rad.ui.web.impl.container.WebInternalFrame;
import com.obnodor.rad.ui.web.impl.container.WebScrollPanel;
import com.obnodor.rad.ui.web.impl.container.WebTabsetPanel;
import com.obnodor.rad.ui.web.impl.container.WebToolBarPanel;
import com.obnodor.rad.ui.web.impl.control.WebEditor;
import com.obnodor.rad.ui.web.impl.control.WebTable;
import com.obnodor.rad.ui.web.impl.layout.WebBorderLayout;
import com.obnodor.rad.ui.web.impl.layout.WebFlowLayout;
import com.obnodor.rad.ui.web.impl.layout.WebFormLayout;
import com.obnodor.rad.ui.web.impl.menu.WebMenuItem;
import com.obnodor.rad.ui.web.impl.menu.WebPopupMenu;

import jvx.rad.ui.IColor;
import jvx.rad.ui.IComponent;
import jvx.rad.ui.ICursor;
import jvx.rad.ui.IDimension;
import jvx.rad.ui.IFactory;
import jvx.rad.ui.IFont;
import jvx.rad.ui.IImage;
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

public class WebFactory implements IFactory
{
	private static boolean bAutomaticSizeCalculation = true;

	/** the colours of the controls, by name; the read-only background is the one of UIColor. */
	private static final java.util.Map<String, IColor> SYSTEM_COLORS = java.util.Map.of("IControl.readOnlyBackground", new WebColor(0xEEEEEEFF));

	private final List<Runnable> liInvokeLater = new ArrayList<Runnable>();
	private WebLauncher launcher;
	private int iNextId;

	/** Gets the cell editor of a column type that has none of its own. */
	public static jvx.rad.model.ui.ICellEditor getCellEditor(Class<?> pTypeClass)
	{
		if (Boolean.class.equals(pTypeClass))
		{
			return new com.obnodor.rad.ui.web.impl.celleditor.WebCheckBoxCellEditor(Boolean.TRUE, Boolean.FALSE);
		}
		return byte[].class.equals(pTypeClass) ? new WebImageViewer() : new WebTextCellEditor();
	}

	public static void setAutomaticSizeCalculation(boolean pAutomatic)
	{
		bAutomaticSizeCalculation = pAutomatic;
	}

	/** Gets the launcher that this factory serves (read by components through reflection). */
	public WebLauncher getLauncher()
	{
		return launcher;
	}

	void setLauncher(WebLauncher pLauncher)
	{
		launcher = pLauncher;
	}

	synchronized String createId(String pPrefix)
	{
		return pPrefix + "-" + (++iNextId);
	}

	/** Queues work; queued outside a request of the launcher (another thread), the launcher pushes an update to its client. */
	public void invokeLater(Runnable pRunnable)
	{
		synchronized (this)
		{
			liInvokeLater.add(pRunnable);
		}
		if (launcher != null && jvx.rad.genui.UIFactoryManager.getFactory() != this)
		{
			launcher.pushUpdate();
		}
	}

	public synchronized boolean hasInvokeLaterEntries()
	{
		return !liInvokeLater.isEmpty();
	}

	/** Runs the queued work, also the work queued meanwhile; errors go to the ExceptionHandler. */
	public void performInvokeLater()
	{
		while (hasInvokeLaterEntries())
		{
			Runnable run;
			synchronized (this)
			{
				run = liInvokeLater.remove(0);
			}
			try
			{
				run.run();
			}
			catch (Throwable th)
			{
				jvx.rad.util.ExceptionHandler.show(th);
			}
		}
	}

	/** Sets a setting of the components, e.g. which map implementation they use; no component here reads one. */
	public void setProperty(String pName, Object pValue)
	{
	}

	public IColor getSystemColor(String pName)
	{
		return SYSTEM_COLORS.get(pName);
	}

	public IImage getImage(String pName)
	{
		return WebImage.getImage(pName);
	}

	public IImage createImage(byte[] pData)
	{
		return WebImage.createImage(pData);
	}

	public IColor createColor(int pRGBA)
	{
		return new WebColor(pRGBA);
	}

	public IDimension createDimension(int pWidth, int pHeight)
	{
		return new WebDimension(pWidth, pHeight);
	}

	public IFont createFont(String pName, int pStyle, int pSize)
	{
		return new WebFont(pName, pStyle, pSize);
	}

	public ICursor getPredefinedCursor(int pType)
	{
		return new WebCursor(pType);
	}

	public ILabel createLabel()
	{
		return new WebLabel(this);
	}

	public IIcon createIcon()
	{
		return new WebIcon(this);
	}

	public IButton createButton()
	{
		return new WebButton(this);
	}

	public IToggleButton createToggleButton()
	{
		return new WebToggleButton(this);
	}

	public IPopupMenuButton createPopupMenuButton()
	{
		return new WebPopupMenuButton(this);
	}

	public IComponent createCustomComponent(Object pCustomComponent)
	{
		return new WebCustomComponent(this);
	}

	public IPanel createPanel()
	{
		return new WebPanel(this);
	}

	public ITabsetPanel createTabsetPanel()
	{
		return new WebTabsetPanel(this);
	}

	public IInternalFrame createInternalFrame()
	{
		return new WebInternalFrame(this);
	}

	public ITextField createTextField()
	{
		return new WebTextField(this);
	}

	public IScrollPanel createScrollPanel()
	{
		return new WebScrollPanel(this);
	}

	public IEditor createEditor()
	{
		return new WebEditor(this);
	}

	public ITable createTable()
	{
		return new WebTable(this);
	}

	public IToolBarPanel createToolBarPanel()
	{
		return new WebToolBarPanel(this);
	}

	public IFormLayout createFormLayout()
	{
		return new WebFormLayout();
	}

	public IFlowLayout createFlowLayout()
	{
		return new WebFlowLayout();
	}

	public IBorderLayout createBorderLayout()
	{
		return new WebBorderLayout();
	}

	public IMenuItem createMenuItem()
	{
		return new WebMenuItem(this);
	}

	public IPopupMenu createPopupMenu()
	{
		return new WebPopupMenu(this);
	}

	public ITextCellEditor createTextCellEditor()
	{
		return new WebTextCellEditor();
	}

	public IImageViewer createImageViewer()
	{
		return new WebImageViewer();
	}
}
