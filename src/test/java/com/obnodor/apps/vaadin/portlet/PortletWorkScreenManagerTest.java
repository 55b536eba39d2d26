package com.obnodor.apps.vaadin.portlet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obnodor.apps.projx.ProjX;
import com.obnodor.apps.projx.screens.DataSourceWorkScreen;
import com.obnodor.apps.vaadin.VaadinTestUtil;
import com.obnodor.rad.ui.web.impl.WebResource;
import com.obnodor.rad.ui.vaadin.ext.ui.SimplePanel;
import com.vaadin.ui.Button;
import com.vaadin.ui.CssLayout;
import com.vaadin.ui.UI;
import com.vaadin.ui.VerticalLayout;

import jvx.rad.application.IApplication;
import jvx.rad.application.IWorkScreen;
import jvx.rad.genui.UIFactoryManager;
import jvx.rad.ui.IContainer;
import jvx.rad.ui.container.IInternalFrame;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Tests {@link PortletWorkScreenManager}.
 */
public class PortletWorkScreenManagerTest
{
	@AfterEach
	public void resetFactory()
	{
		UIFactoryManager.setFactory(null);
	}

	private static ProjX launch(String pWindowMode) throws Throwable
	{
		return signIn(VaadinTestUtil.launch("Application.workScreenManager", PortletWorkScreenManager.class.getName(), "Portlet.windowMode", pWindowMode));
	}

	/** Signs in as admin: work screens open only then. */
	private static ProjX signIn(ProjX pProjX) throws Throwable
	{
		pProjX.getLogin().setUserName("admin");
		pProjX.getLogin().setPassword("admin");
		pProjX.doLogin(null);
		return pProjX;
	}

	/** Gets the panel of a screen's container. */
	private static SimplePanel panel(IWorkScreen pScreen)
	{
		return (SimplePanel)pScreen.getParent().getResource();
	}

	/**
	 * A screen opens in its titled panel; a second one opens embedded, the navigation goes back and
	 * forward, closing it reopens the first and destroy cleans up.
	 * 
	 * @throws Throwable if the test fails
	 */
	@Test
	public void testEmbeddedNavigation() throws Throwable
	{
		ProjX projx = launch("embedded");
		UI ui = (UI)projx.getLauncher().getResource();
		PortletWorkScreenManager manager = (PortletWorkScreenManager)projx.getWorkScreenManager();
		
		IWorkScreen first = projx.openWorkScreen(First.class.getName());
		assertEquals("First", panel(first).getCaption());
		assertSame(panel(first), ((VerticalLayout)ui.getContent()).getComponent(1));
		assertFalse(((VerticalLayout)ui.getContent()).getComponent(0).isVisible());
		
		IWorkScreen second = projx.openWorkScreen(Second.class.getName());
		IContainer contSecond = second.getParent().getParent();
		assertEquals("Second", manager.getTitle(contSecond));
		CssLayout navigation = (CssLayout)((VerticalLayout)ui.getContent()).getComponent(0);
		assertTrue(navigation.isVisible());
		
		((Button)navigation.getComponent(1)).click();
		assertSame(panel(first), ((VerticalLayout)ui.getContent()).getComponent(1));
		((Button)((CssLayout)((VerticalLayout)ui.getContent()).getComponent(0)).getComponent(3)).click();
		assertSame(panel(second), ((VerticalLayout)ui.getContent()).getComponent(1));
		
		projx.close(second);
		assertSame(panel(first), ((VerticalLayout)ui.getContent()).getComponent(1));
		assertFalse(((VerticalLayout)ui.getContent()).getComponent(0).isVisible());
		
		IContainer contFirst = first.getParent().getParent();
		manager.destroy();
		assertNull(manager.getNavigationButton(contFirst));
		assertNull(manager.getApplication());
	}

	/**
	 * In window mode the first screen fills the UI, the others open in internal frames on the
	 * desktop, titled with the screen's title, 660 x 510 and centred, which activate and close as frames.
	 * 
	 * @throws Throwable if the test fails
	 */
	@Test
	public void testWindowMode() throws Throwable
	{
		ProjX projx = launch("window");
		UI ui = (UI)projx.getLauncher().getResource();
		
		IWorkScreen first = projx.openWorkScreen(First.class.getName());
		assertSame(panel(first), ui.getContent());
		
		IWorkScreen second = projx.openWorkScreen(Second.class.getName());
		IInternalFrame frame = (IInternalFrame)second.getParent();
		assertSame(projx, frame.getParent());
		assertTrue(frame.isActive());
		assertEquals("Second", frame.getTitle());
		assertEquals(660, frame.getPreferredSize().getWidth());
		assertEquals(510, frame.getPreferredSize().getHeight());
		assertEquals(Boolean.TRUE, ((WebResource)frame.getResource()).getProperty("centered"));
		assertSame(panel(first), ui.getContent());
		
		projx.close(second);
		assertNull(frame.getParent());
	}

	/**
	 * With live preview, the Reload button of the portlet set-up closes the open screens without reopening the
	 * previous one and opens new ones of their classes.
	 * 
	 * @throws Throwable if the test fails
	 */
	@Test
	public void testLiveReload() throws Throwable
	{
		ProjX projx = signIn(VaadinTestUtil.launch("Application.workScreenManager", PortletWorkScreenManager.class.getName(),
		                                    "Application.setup.classname", PortletApplicationSetup.class.getName(), "Portlet.livePreview", "true"));
		UI ui = (UI)projx.getLauncher().getResource();
		IWorkScreen first = projx.openWorkScreen(First.class.getName());
		IWorkScreen second = projx.openWorkScreen(Second.class.getName());

		((Button)((CssLayout)((VerticalLayout)ui.getContent()).getComponent(0)).getComponent(0)).click();
		IWorkScreen[] screens = projx.getWorkScreens();
		assertEquals(2, screens.length);
		assertNotSame(first, screens[0]);
		assertNotSame(second, screens[1]);
		assertSame(panel(screens[1]), ((VerticalLayout)ui.getContent()).getComponent(2));
	}

	/** A work screen. */
	public static class First extends DataSourceWorkScreen
	{
		public First(IApplication pApplication)
		{
			super(pApplication);
		}
	}

	/** Another work screen. */
	public static class Second extends DataSourceWorkScreen
	{
		public Second(IApplication pApplication)
		{
			super(pApplication);
		}
	}
}
