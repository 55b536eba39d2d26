/* Stand-in for the server's WebToggleButton: a button that toggles its selection on each click. */
package com.obnodor.rad.ui.web.impl.component;

import com.obnodor.rad.ui.web.impl.WebFactory;

import jvx.rad.ui.component.IToggleButton;

public class WebToggleButton extends WebButton implements IToggleButton
{
	public WebToggleButton(WebFactory pFactory)
	{
		super(pFactory);
	}

	@Override
	public void click()
	{
		if (isEnabled() && isVisible())
		{
			setSelected(!isSelected());
			clickIgnoreState();
		}
	}

	public boolean isSelected()
	{
		return getProperty("selected", Boolean.FALSE);
	}

	public void setSelected(boolean pSelected)
	{
		setProperty("selected", Boolean.valueOf(pSelected));
	}
}
