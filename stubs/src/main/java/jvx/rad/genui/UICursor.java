/* Stand-in for the framework's UICursor: a mouse cursor of the factory. */
package jvx.rad.genui;

import jvx.rad.ui.ICursor;

public class UICursor extends UIResource<ICursor> implements ICursor
{
	public static final int DEFAULT_CURSOR = 0;
	public static final int HAND_CURSOR = 12;

	private UICursor(ICursor pCursor)
	{
		super(pCursor);
	}

	public static UICursor getPredefinedCursor(int pType)
	{
		return new UICursor(UIFactoryManager.getFactory().getPredefinedCursor(pType));
	}

	public int getType()
	{
		return uiResource.getType();
	}
}
