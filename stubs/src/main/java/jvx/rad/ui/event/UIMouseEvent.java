/* Stand-in for the framework's UIMouseEvent: a mouse event of a component: button mask, position and click count. */
package jvx.rad.ui.event;

import java.util.EventObject;

public class UIMouseEvent extends EventObject
{
	public static final int BUTTON1_MASK = 16;
	public static final int BUTTON2_MASK = 8;
	public static final int BUTTON3_MASK = 4;

	private int iModifiers;
	private int iX;
	private int iY;
	private int iClickCount;

	public UIMouseEvent(Object pSource, int pModifiers, int pX, int pY, int pClickCount)
	{
		super(pSource);
		iModifiers = pModifiers;
		iX = pX;
		iY = pY;
		iClickCount = pClickCount;
	}

	public int getModifiers()
	{
		return iModifiers;
	}

	public int getX()
	{
		return iX;
	}

	public int getY()
	{
		return iY;
	}

	public int getClickCount()
	{
		return iClickCount;
	}
}
