/* Stand-in for the server's WebMenuItem: a menu item that the client can click. */
package com.obnodor.rad.ui.web.impl.menu;

import com.obnodor.rad.ui.web.impl.WebFactory;
import com.obnodor.rad.ui.web.impl.component.AbstractWebActionComponent;

import jvx.rad.ui.menu.IMenuItem;

public class WebMenuItem extends AbstractWebActionComponent implements IMenuItem
{
	public WebMenuItem(WebFactory pFactory)
	{
		super(pFactory);
	}
}
