/* Stand-in for the server's WebIcon: an image display. */
package com.obnodor.rad.ui.web.impl.component;

import com.obnodor.rad.ui.web.impl.WebFactory;

import jvx.rad.ui.IImage;
import jvx.rad.ui.component.IIcon;

public class WebIcon extends WebLabel implements IIcon
{
	public WebIcon(WebFactory pFactory)
	{
		super(pFactory);
	}

	public IImage getImage()
	{
		return getProperty("image");
	}

	public void setImage(IImage pImage)
	{
		setProperty("image", pImage);
	}

	public boolean isPreserveAspectRatio()
	{
		return getProperty("preserveAspectRatio", Boolean.FALSE);
	}

	public void setPreserveAspectRatio(boolean pPreserve)
	{
		setProperty("preserveAspectRatio", Boolean.valueOf(pPreserve));
	}
}
