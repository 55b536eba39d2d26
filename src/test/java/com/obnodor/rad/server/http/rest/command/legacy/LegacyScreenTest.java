/*
 * Builds the legacy view of a contacts screen inside a web launcher, first unchanged, where it
 * yields a simple table view, then after a second table is added, where it yields a complex table
 * view listing both tables.
 */
package com.obnodor.rad.server.http.rest.command.legacy;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.obnodor.apps.components.NavigationTable;
import com.obnodor.rad.model.mem.MemDataBook;
import com.obnodor.rad.server.http.rest.bean.response.api.legacy.screen.ComplexTableScreen;
import com.obnodor.rad.server.http.rest.bean.response.api.legacy.screen.SimpleTableScreen;
import com.obnodor.rad.ui.web.impl.WebLauncher;

import example.ContactsScreen;

import jvx.rad.application.genui.UILauncher;

import org.junit.jupiter.api.Test;

/**
 * The legacy view of a screen follows the number of its tables.
 */
class LegacyScreenTest
{
	@Test
	void viewFollowsTheTables() throws Throwable
	{
		WebLauncher launcher = new WebLauncher(null, null, null, null, "WEB", null);
		ContactsScreen screen = new ContactsScreen();
		((UILauncher)launcher.getEventSource()).add(screen);
		
		// the table in the screen's group panel
		assertEquals(SimpleTableScreen.NAME, new LegacyScreen(screen).createView().getName());
		
		// The book is opened before it backs the added navigation table.
		MemDataBook book = new MemDataBook();
		book.open();
		screen.add(new NavigationTable(book));
		
		ComplexTableScreen view = (ComplexTableScreen)new LegacyScreen(screen).createView();
		// The two tables are the one in the screen's group panel and the added navigation table.
		assertEquals(2, view.getTables().size());
	}
	
}	// LegacyScreenTest
