/*
 * Covers the web record buttons on the contacts screen: each test checks what a click does to the
 * bound data book and when the button's resource is enabled. setUp shows the screen through
 * ContactsScreen.show, whose book holds three rows (Ada, Bob, Cy), selects row 0 and flushes.
 * Clicks go through ContactsScreenTest.click, and enabled state is always read from the action
 * component resource. Whenever the book changes outside a click, the test calls performInvokeLater
 * before it asserts.
 */
package com.obnodor.apps.components;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.obnodor.apps.components.web.CancelButton;
import com.obnodor.apps.components.web.ExportButton;
import com.obnodor.apps.components.web.InsertButton;
import com.obnodor.apps.components.web.PreviousRecordButton;
import com.obnodor.apps.components.web.TableMenuButton;
import com.obnodor.rad.ui.web.impl.WebLauncher;
import com.obnodor.rad.ui.web.impl.component.AbstractWebActionComponent;
import com.obnodor.util.ObjectCache;

import example.ContactsScreen;
import example.ContactsScreenTest;
import jvx.rad.genui.UIComponent;
import jvx.rad.io.IFileHandle;
import jvx.rad.ui.menu.IPopupMenu;
import jvx.rad.util.ExceptionHandler;
import jvx.rad.util.IExceptionListener;

/**
 * Tests the web buttons on the contacts screen: each acts on its data book and is enabled by its rule.
 */
public class WebButtonsTest
{
	private WebLauncher launcher;
	private ContactsScreen screen;

	@BeforeEach
	public void setUp() throws Exception
	{
		launcher = new WebLauncher(null, null, null, null, "WEB", null);
		screen = ContactsScreen.show(launcher);
		// Selecting row 0 puts every test on the first of the three rows.
		screen.contacts.setSelectedRow(0);
		launcher.getFactory().performInvokeLater();
	}

	private void click(UIComponent<?> pButton)
	{
		// Clicks go through the same helper as the screen's own tests.
		ContactsScreenTest.click(launcher, pButton);
	}

	private static boolean shown(UIComponent<?> pButton)
	{
		// Enabled state is read from the resource, not the component; enableRulesFollowTheBook
		// shows the two can differ.
		return ((AbstractWebActionComponent)pButton.getUIResource()).isEnabled();
	}

	@Test
	public void recordButtonsActOnTheirBook() throws Exception
	{
		CancelButton cancel = new CancelButton("Cancel");
		PreviousRecordButton previous = new PreviousRecordButton("Previous");
		cancel.setDataBook(screen.contacts);
		previous.setDataBook(screen.contacts);
		screen.add(cancel);
		screen.add(previous);

		// On row 0 Previous is disabled; Next moves to row 1 and enables it.
		assertFalse(shown(previous));
		click(screen.next);
		assertEquals(1, screen.contacts.getSelectedRow());
		assertTrue(shown(previous));
		click(previous);
		assertEquals(0, screen.contacts.getSelectedRow());

		// Insert adds a fourth row, and Cancel discards it, bringing the count back to 3.
		click(screen.insert);
		assertEquals(4, screen.contacts.getRowCount());
		click(cancel);
		assertEquals(3, screen.contacts.getRowCount());

		screen.contacts.setValue("NAME", "Ann");
		launcher.getFactory().performInvokeLater();
		// Save is enabled only while the book has changes, and after saving it is disabled again.
		assertTrue(shown(screen.save));
		click(screen.save);
		assertFalse(screen.contacts.isChanged());
		assertFalse(shown(screen.save));

		click(screen.delete);
		// Delete removes the selected row, leaving 2.
		assertEquals(2, screen.contacts.getRowCount());
	}

	@Test
	public void enableRulesFollowTheBook() throws Exception
	{
		screen.contacts.setSelectedRow(2);
		launcher.getFactory().performInvokeLater();
		// On the last row (index 2 of 3) Next is disabled.
		assertFalse(shown(screen.next));
		assertTrue(shown(screen.insert));

		screen.contacts.setReadOnly(true);
		launcher.getFactory().performInvokeLater();
		assertFalse(shown(screen.insert));
		// A read-only book disables only the insert resource; the component's own isEnabled stays
		// true.
		assertTrue(screen.insert.isEnabled());

		screen.save.setAlwaysEnabled(true);
		launcher.getFactory().performInvokeLater();
		// setAlwaysEnabled enables Save even though the book has no changes.
		assertTrue(shown(screen.save));

		screen.contacts.close();
		launcher.getFactory().performInvokeLater();
		// Once the book is closed, Save is disabled despite setAlwaysEnabled.
		assertFalse(shown(screen.save));
	}

	@Test
	public void exportOffersTheRowsAsCsv() throws Throwable
	{
		ExportButton export = new ExportButton("Export");
		export.setDataBook(screen.contacts);
		screen.add(export);
		click(export);

		String sURL = launcher.getDownloadParameter().get(0);
		assertTrue(sURL.contains("FILENAME=contacts.csv"));
		// The regex captures the KEY value up to the next '&', and that value is the ObjectCache
		// key of the exported file.
		IFileHandle file = (IFileHandle)ObjectCache.get(sURL.replaceAll(".*KEY=([^&]*).*", "$1"));
		// The expected CSV uses ';' between columns and "\n" between rows, with no trailing
		// newline, and leaves empty values blank.
		assertEquals("NAME;URL;PASSWORD;PHOTO\nAda;;;\nBob;;;\nCy;;;", new String(file.getInputStream().readAllBytes()));
	}

	@Test
	public void tableMenuDeletesThroughTheNavigationTable() throws Exception
	{
		TableMenuButton menu = new TableMenuButton("Menu");
		menu.setDataBook(screen.contacts);
		screen.add(menu);
		// The first item of the popup menu's resource is the delete item.
		AbstractWebActionComponent miDelete = (AbstractWebActionComponent)((IPopupMenu)((UIComponent<?>)menu.getPopupMenu()).getUIResource()).getComponent(0);
		assertTrue(miDelete.isEnabled());

		// Hiding delete on the navigation table hides the menu's delete item after a repaint and a
		// flush.
		screen.table.setDeleteVisible(false);
		menu.notifyRepaint();
		launcher.getFactory().performInvokeLater();
		assertFalse(miDelete.isVisible());

		screen.table.setDeleteVisible(true);
		menu.notifyRepaint();
		launcher.getFactory().performInvokeLater();
		miDelete.click();
		// Clicking the item deletes the selected row, so 3 rows become 2.
		assertEquals(2, screen.contacts.getRowCount());
	}

	@Test
	public void buttonWithoutBookReportsTheError()
	{
		List<Throwable> errors = new ArrayList<Throwable>();
		// The listener is registered with ExceptionHandler's static methods, so it is removed in
		// the finally block and does not stay registered after the test.
		IExceptionListener listener = errors::add;
		ExceptionHandler.addExceptionListener(listener);
		try
		{
			InsertButton insert = new InsertButton("Insert");
			screen.add(insert);
			click(insert);
			// Clicking a button with no data book does not throw into the test; the error reaches
			// the listener with this message.
			assertEquals("There is no data book bound to this button!", errors.get(0).getMessage());
		}
		finally
		{
			ExceptionHandler.removeExceptionListener(listener);
		}
	}
}
