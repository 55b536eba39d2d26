/*
 * Checks the mobile components in three ways: the values they store as named properties on their
 * WebResource, their enable rules, and the signature pad's image on a web launcher. It also checks
 * that BadgeUtil turns badges into style names on components and into launcher parameters for
 * screens. There is no shared setup; each test first constructs its own launcher with a mode
 * string ("MOBILE", "MOBILE:react(desktop)" or "WEB") and only then builds its screen and
 * components.
 */
package com.obnodor.apps.components;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.obnodor.apps.components.mobile.AbstractScannerButton;
import com.obnodor.apps.components.mobile.ExportOnDeviceButton;
import com.obnodor.apps.components.mobile.ExportOnDeviceMenuItem;
import com.obnodor.apps.components.mobile.GeoLocationButton;
import com.obnodor.apps.components.mobile.SignaturePad;
import com.obnodor.mobile.util.BadgeUtil;
import com.obnodor.rad.ui.web.impl.WebLauncher;
import com.obnodor.rad.ui.web.impl.WebResource;

import example.ContactsScreen;
import jvx.rad.application.genui.UILauncher;
import jvx.rad.genui.UIComponent;
import jvx.rad.genui.component.UIIcon;
import jvx.rad.ui.IImage;

/**
 * Tests the mobile buttons, which push their properties to the client, and the badges.
 */
public class MobileTest
{
	/** A scanner of QR codes. */
	public static class QrScanner extends AbstractScannerButton
	{
		/**
		 * Limits the scan formats in the constructor, so the pushed scanFormats property is a
		 * one-element array holding only QrCode.
		 */
		public QrScanner()
		{
			setScanFormats(ScanFormat.QrCode);
		}
	}

	/**
	 * Components created under a web launcher are read back through their WebResource.
	 */
	private static WebResource resource(UIComponent<?> pComponent)
	{
		return (WebResource)pComponent.getResource();
	}

	@Test
	public void mobileButtonsPushTheirProperties() throws Exception
	{
		// The launcher is not kept, and none of these components are added to a screen, yet their
		// properties can still be read from the resources.
		new WebLauncher(null, null, null, null, "MOBILE:react(desktop)", null);
		ContactsScreen screen = new ContactsScreen();
		GeoLocationButton geo = new GeoLocationButton("Locate");
		geo.setDataRow(screen.contacts);
		geo.setLatitudeColumnName("URL");
		ExportOnDeviceButton export = new ExportOnDeviceButton("Export");
		export.setDataRow(screen.contacts);
		export.setTitle("Contacts");
		export.setColumnNames("NAME", "URL");
		ExportOnDeviceMenuItem exportItem = new ExportOnDeviceMenuItem("Export");
		exportItem.setFileName("contacts.csv");
		QrScanner scanner = new QrScanner();
		SignaturePad signature = new SignaturePad();
		signature.setColumnName("PHOTO");
		signature.setEditLock(false);

		// Each property is stored under its setter's name; isChanged shows latitudeColumnName is
		// marked as changed.
		assertEquals(screen.contacts, resource(geo).getProperty("dataRow"));
		assertEquals("URL", resource(geo).getProperty("latitudeColumnName"));
		assertTrue(resource(geo).isChanged("latitudeColumnName"));
		assertEquals("Contacts", resource(export).getProperty("title"));
		// The varargs column names are stored as a String array.
		assertArrayEquals(new String[] {"NAME", "URL"}, resource(export).getProperty("columnNames"));
		assertEquals("contacts.csv", resource(exportItem).getProperty("fileName"));
		assertArrayEquals(new Object[] {AbstractScannerButton.ScanFormat.QrCode}, resource(scanner).getProperty("scanFormats"));
		assertEquals("PHOTO", resource(signature).getProperty("columnName"));
		// setEditLock(false) is stored as Boolean.FALSE.
		assertEquals(Boolean.FALSE, resource(signature).getProperty("editLock"));
	}

	@Test
	public void enableRulesNeedRowAndColumns() throws Exception
	{
		WebLauncher launcher = new WebLauncher(null, null, null, null, "MOBILE", null);
		ContactsScreen screen = new ContactsScreen();
		GeoLocationButton geo = new GeoLocationButton("Locate");
		geo.setDataRow(screen.contacts);
		geo.setLatitudeColumnName("URL");
		ExportOnDeviceButton export = new ExportOnDeviceButton("Export");
		export.setDataRow(screen.contacts);
		screen.add(geo);
		screen.add(export);
		((UILauncher)launcher.getEventSource()).add(screen);
		// Geo has a row and a latitude but no longitude, and export has a row but no columns, so
		// both start disabled.
		assertFalse(geo.getUIResource().isEnabled());
		assertFalse(export.getUIResource().isEnabled());

		// Supplying the missing column names enables both components, and this test checks that
		// without any flush.
		geo.setLongitudeColumnName("NAME");
		export.setColumnNames("NAME");
		assertTrue(geo.getUIResource().isEnabled());
		assertTrue(export.getUIResource().isEnabled());
	}

	@Test
	public void signaturePadShowsTheSignatureOnTheDesktop() throws Exception
	{
		WebLauncher launcher = new WebLauncher(null, null, null, null, "WEB", null);
		ContactsScreen screen = new ContactsScreen();
		SignaturePad signature = new SignaturePad();
		screen.add(signature);
		((UILauncher)launcher.getEventSource()).add(screen);
		// With no row bound, the web resource is a UIIcon that shows the signature.png
		// placeholder.
		IImage placeholder = ((UIIcon)signature.getUIResource()).getImage();
		assertEquals("/com/obnodor/apps/components/images/signature.png", placeholder.getImageName());

		screen.contacts.insert(false);
		screen.contacts.setValue("PHOTO", new byte[] {1, 2});
		signature.setDataRow(screen.contacts);
		signature.setColumnName("PHOTO");
		// Once it is bound to a PHOTO holding bytes, the image name starts with "dyn:" and the
		// placeholder is gone.
		assertTrue(((UIIcon)signature.getUIResource()).getImage().getImageName().startsWith("dyn:"));
	}

	@Test
	public void badgesGoToComponentsAndScreens() throws Exception
	{
		WebLauncher launcher = new WebLauncher(null, null, null, null, "MOBILE", null);
		ContactsScreen screen = new ContactsScreen();
		((UILauncher)launcher.getEventSource()).add(screen);

		// The badge becomes the style names f_badge_text_ plus the text and f_badge_color_ plus
		// the option value, so "3" with "red" gives f_badge_text_3 and f_badge_color_red.
		BadgeUtil.setBadge(screen, screen.insert, "3", BadgeUtil.OPTION_COLOR + "red");
		assertTrue(List.of(screen.insert.getStyle().getStyleNames()).containsAll(List.of("f_badge_text_3", "f_badge_color_red")));
		// Passing null as the text removes the badge style.
		BadgeUtil.setBadge(screen, screen.insert, null);
		assertFalse(List.of(screen.insert.getStyle().getStyleNames()).contains("f_badge_text_3"));

		BadgeUtil.setBadge(screen, screen, "5");
		// A screen's badge is stored as a launcher parameter named PREFIX_SCREENBADGE plus the
		// class name; clearing it through the class sets that parameter back to null.
		assertEquals("f_badge_text_5", launcher.getParameter(BadgeUtil.PREFIX_SCREENBADGE + ContactsScreen.class.getName()));
		BadgeUtil.setBadge(screen, ContactsScreen.class, null);
		assertNull(launcher.getParameter(BadgeUtil.PREFIX_SCREENBADGE + ContactsScreen.class.getName()));
	}
}
