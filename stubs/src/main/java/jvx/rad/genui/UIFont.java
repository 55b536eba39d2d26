/* Stand-in for the framework's UIFont: a font of the factory. */
package jvx.rad.genui;

import jvx.rad.ui.IFont;

public class UIFont extends UIResource<IFont> implements IFont
{
	public UIFont(String pName, int pStyle, int pSize)
	{
		super(UIFactoryManager.getFactory().createFont(pName, pStyle, pSize));
	}

	public static UIFont getDefaultFont()
	{
		return new UIFont("Default", PLAIN, 12);
	}

	public UIFont deriveFont(int pStyle, int pSize)
	{
		return new UIFont(getName(), pStyle, pSize);
	}

	public String getName()
	{
		return uiResource.getName();
	}

	public int getStyle()
	{
		return uiResource.getStyle();
	}

	public int getSize()
	{
		return uiResource.getSize();
	}
}
