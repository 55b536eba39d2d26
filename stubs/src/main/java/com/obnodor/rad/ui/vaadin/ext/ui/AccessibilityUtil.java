/* Stand-in for the framework's AccessibilityUtil: sets accessibility attributes through an AttributesExtension. */
package com.obnodor.rad.ui.vaadin.ext.ui;

import com.obnodor.rad.ui.vaadin.ext.ui.extension.AttributesExtension;

public final class AccessibilityUtil
{
	private AccessibilityUtil()
	{
	}

	public static void setLabel(AttributesExtension pExtension, String pLabel)
	{
		pExtension.setAttribute("aria-label", pLabel);
	}
}
