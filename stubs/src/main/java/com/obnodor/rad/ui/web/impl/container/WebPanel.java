/* Stand-in for the server's WebPanel: a plain container. */
package com.obnodor.rad.ui.web.impl.container;

import com.obnodor.rad.ui.web.impl.WebContainer;
import com.obnodor.rad.ui.web.impl.WebFactory;

import jvx.rad.ui.container.IPanel;

public class WebPanel extends WebContainer implements IPanel
{
	public WebPanel(WebFactory pFactory)
	{
		super(pFactory);
	}
}
