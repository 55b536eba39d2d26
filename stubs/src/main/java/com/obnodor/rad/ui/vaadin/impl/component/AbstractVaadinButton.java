/* Stand-in for the framework's AbstractVaadinButton: a button of the Vaadin UI over a Vaadin component (its
 * resource); the text is the component's caption, an Upload's the caption of its button. */
package com.obnodor.rad.ui.vaadin.impl.component;

import com.obnodor.rad.ui.web.impl.WebFactory;
import com.obnodor.rad.ui.web.impl.component.WebButton;
import com.vaadin.ui.AbstractComponent;
import com.vaadin.ui.Upload;

import jvx.rad.genui.UIFactoryManager;
import jvx.rad.ui.IFactory;

public abstract class AbstractVaadinButton<C extends AbstractComponent> extends WebButton
{
	private final C component;
	private IFactory factory;

	protected AbstractVaadinButton(C pComponent)
	{
		super((WebFactory)UIFactoryManager.getFactory());
		component = pComponent;
	}

	@Override
	public Object getResource()
	{
		return component;
	}

	@Override
	public IFactory getFactory()
	{
		return factory != null ? factory : super.getFactory();
	}

	public void setFactory(IFactory pFactory)
	{
		factory = pFactory;
	}

	@Override
	public void setText(String pText)
	{
		super.setText(pText);
		if (component instanceof Upload)
		{
			((Upload)component).setButtonCaption(pText);
		}
		else
		{
			component.setCaption(pText);
		}
	}

	@Override
	public void setEnabled(boolean pEnabled)
	{
		super.setEnabled(pEnabled);
		component.setEnabled(pEnabled);
	}
}
