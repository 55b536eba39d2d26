/* Stand-in for the framework's UIIcon: an icon of the UI model. */
package jvx.rad.genui.component;

import jvx.rad.genui.UIComponent;
import jvx.rad.genui.UIFactoryManager;
import jvx.rad.ui.IImage;
import jvx.rad.ui.component.IIcon;

public class UIIcon extends UIComponent<IIcon> implements IIcon
{
	public UIIcon()
	{
		super(UIFactoryManager.getFactory().createIcon());
	}

	public IImage getImage()
	{
		return uiResource.getImage();
	}

	public void setImage(IImage pImage)
	{
		uiResource.setImage(resource(pImage));
	}

	public int getHorizontalAlignment()
	{
		return uiResource.getHorizontalAlignment();
	}

	public void setHorizontalAlignment(int pAlignment)
	{
		uiResource.setHorizontalAlignment(pAlignment);
	}

	public int getVerticalAlignment()
	{
		return uiResource.getVerticalAlignment();
	}

	public void setVerticalAlignment(int pAlignment)
	{
		uiResource.setVerticalAlignment(pAlignment);
	}

	public boolean isPreserveAspectRatio()
	{
		return uiResource.isPreserveAspectRatio();
	}

	public void setPreserveAspectRatio(boolean pPreserve)
	{
		uiResource.setPreserveAspectRatio(pPreserve);
	}
}
