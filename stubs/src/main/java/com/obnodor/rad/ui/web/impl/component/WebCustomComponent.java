/* Stand-in for the server's WebCustomComponent: a component that the client draws by itself; custom properties go through setProperty. */
package com.obnodor.rad.ui.web.impl.component;

import com.obnodor.rad.ui.web.impl.WebComponent;
import com.obnodor.rad.ui.web.impl.WebFactory;

public class WebCustomComponent extends WebComponent
{
	public WebCustomComponent(WebFactory pFactory)
	{
		super(pFactory);
	}
}
