package com.obnodor.apps.vaadin.web;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.obnodor.apps.projx.ProjX;
import com.obnodor.apps.vaadin.VaadinTestUtil;

import jvx.rad.genui.UIFactoryManager;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Tests {@link WebLogin}.
 */
public class WebLoginTest
{
	@AfterEach
	public void resetFactory()
	{
		UIFactoryManager.setFactory(null);
	}

	/**
	 * Configured on ProjX under the Vaadin UI, the login runs to its licence check, which refuses.
	 */
	@Test
	public void testConfigureRefusedByLicenceCheck()
	{
		ProjX projx = VaadinTestUtil.launch();
		
		WebLogin login = new WebLogin();
		
		SecurityException se = assertThrows(SecurityException.class, () -> login.configure(projx));
		assertEquals("License violated!", se.getMessage());
		assertEquals(0, se.getStackTrace().length);
	}
}
