/* Stand-in for the server's WebButton: a button. */
package com.obnodor.rad.ui.web.impl.component;

import com.obnodor.rad.ui.web.impl.WebFactory;

public class WebButton extends AbstractWebActionComponent
{
	public WebButton(WebFactory pFactory)
	{
		super(pFactory);
	}
}
