/* Stand-in for the framework's UIImage: an image of the factory. */
package jvx.rad.genui;

import jvx.rad.ui.IImage;

public class UIImage extends UIResource<IImage> implements IImage
{
	private UIImage(IImage pImage)
	{
		super(pImage);
	}

	public UIImage(byte[] pData)
	{
		super(UIFactoryManager.getFactory().createImage(pData));
	}

	/** Gets an image by name or class path; null if a class path image doesn't exist. */
	public static UIImage getImage(String pName)
	{
		IImage image = UIFactoryManager.getFactory().getImage(pName);
		return image != null ? new UIImage(image) : null;
	}

	public String getImageName()
	{
		return uiResource.getImageName();
	}
}
