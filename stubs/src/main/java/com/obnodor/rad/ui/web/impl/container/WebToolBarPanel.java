/* Stand-in for the server's WebToolBarPanel: a container with tool bars. */
package com.obnodor.rad.ui.web.impl.container;

import com.obnodor.rad.ui.web.impl.WebContainer;
import com.obnodor.rad.ui.web.impl.WebFactory;

import jvx.rad.ui.container.IToolBarPanel;

public class WebToolBarPanel extends WebContainer implements IToolBarPanel
{
	public WebToolBarPanel(WebFactory pFactory)
	{
		super(pFactory);
	}
}
