/* Stand-in for the framework's UIColor: a colour of the factory. */
package jvx.rad.genui;

import jvx.rad.ui.IColor;

public class UIColor extends UIResource<IColor> implements IColor
{
	public static final UIColor controlReadOnlyBackground = new UIColor(0xEE, 0xEE, 0xEE);

	public UIColor(int pRed, int pGreen, int pBlue)
	{
		super(UIFactoryManager.getFactory().createColor((pRed << 24) | (pGreen << 16) | (pBlue << 8) | 0xFF));
	}

	public int getRGBA()
	{
		return uiResource.getRGBA();
	}

	/** Gets the colour as #rrggbb, or null for null. */
	public static String toHex(IColor pColor)
	{
		return pColor != null ? String.format("#%06x", pColor.getRGBA() >>> 8) : null;
	}
}
