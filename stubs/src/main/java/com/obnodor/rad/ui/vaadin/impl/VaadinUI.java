/* Stand-in for the framework's VaadinUI: the Vaadin UI that shows an application; its VaadinUILauncher runs the
 * application on the VaadinFactory and hands out
 * the UI's CSS extension. */
package com.obnodor.rad.ui.vaadin.impl;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import com.obnodor.rad.ui.vaadin.ext.ui.client.CssExtensionAttribute;
import com.obnodor.rad.ui.web.impl.WebLauncher;
import com.vaadin.server.AbstractExtension;
import com.vaadin.server.VaadinRequest;
import com.vaadin.ui.UI;


public class VaadinUI extends UI
{
	private final CssExtension cssExtension = new CssExtension();

	@Override
	protected void init(VaadinRequest pRequest)
	{
		cssExtension.extend(this);
	}

	/** The launcher of an application shown in a {@link VaadinUI}; its resource is the UI. */
	public static class VaadinUILauncher extends WebLauncher
	{
		private final VaadinUI ui;

		public VaadinUILauncher(VaadinUI pUI, String pApplicationClassName, Hashtable<String, String> pParameters, Hashtable<String, String> pRegistry)
		{
			super(new VaadinFactory(), pApplicationClassName, null, pParameters, pRegistry, "WEB", null);
			ui = pUI;
		}

		@Override
		public Object getResource()
		{
			return ui;
		}

		public CssExtension getCssExtension()
		{
			return ui.cssExtension;
		}
	}

	/** The CSS attributes that the client sets on elements of the UI. */
	public static class CssExtension extends AbstractExtension
	{
		private final List<CssExtensionAttribute> liAttributes = new ArrayList<CssExtensionAttribute>();

		public void addAttribute(CssExtensionAttribute pAttribute)
		{
			liAttributes.add(pAttribute);
			markAsDirty();
		}

		public void removeAttribute(CssExtensionAttribute pAttribute)
		{
			liAttributes.remove(pAttribute);
			markAsDirty();
		}

		private void extend(UI pUI)
		{
			super.extend(pUI);
		}
	}
}
