/* Stand-in for the framework's VaadinFactory: the factory of the Vaadin UI. It builds on the web factory: panels,
 * buttons and custom Vaadin components have a real Vaadin component as resource, the rest is made as there. */
package com.obnodor.rad.ui.vaadin.impl;

import com.obnodor.rad.ui.vaadin.ext.ui.SimplePanel;
import com.obnodor.rad.ui.vaadin.impl.component.AbstractVaadinButton;
import com.obnodor.rad.ui.web.impl.WebFactory;
import com.obnodor.rad.ui.web.impl.component.WebCustomComponent;
import com.obnodor.rad.ui.web.impl.container.WebPanel;
import com.vaadin.ui.Button;
import com.vaadin.ui.Component;

import jvx.rad.ui.IComponent;
import jvx.rad.ui.component.IButton;
import jvx.rad.ui.container.IPanel;

public class VaadinFactory extends WebFactory
{
	@Override
	public IButton createButton()
	{
		Button button = new Button();
		AbstractVaadinButton<Button> vbutton = new AbstractVaadinButton<Button>(button) { };
		button.addClickListener(pEvent -> vbutton.click());
		vbutton.setFactory(this);
		return vbutton;
	}

	@Override
	public IComponent createCustomComponent(Object pComponent)
	{
		if (pComponent instanceof Component)
		{
			return new WebCustomComponent(this)
			{
				@Override
				public Object getResource()
				{
					return pComponent;
				}
			};
		}
		return super.createCustomComponent(pComponent);
	}

	@Override
	public IPanel createPanel()
	{
		SimplePanel panel = new SimplePanel();
		return new WebPanel(this)
		{
			@Override
			public Object getResource()
			{
				return panel;
			}
		};
	}
}
