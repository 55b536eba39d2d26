/* Stand-in for the server's WebScrollPanel: a scrollable container. */
package com.obnodor.rad.ui.web.impl.container;

import com.obnodor.rad.ui.web.impl.WebFactory;

import jvx.rad.ui.container.IScrollPanel;

public class WebScrollPanel extends WebPanel implements IScrollPanel
{
	public WebScrollPanel(WebFactory pFactory)
	{
		super(pFactory);
	}
}
