/* Stand-in for the framework's UIDimension: a dimension of the factory. */
package jvx.rad.genui;

import jvx.rad.ui.IDimension;

public class UIDimension extends UIResource<IDimension> implements IDimension
{
	public UIDimension(int pWidth, int pHeight)
	{
		super(UIFactoryManager.getFactory().createDimension(pWidth, pHeight));
	}

	public int getWidth()
	{
		return uiResource.getWidth();
	}

	public int getHeight()
	{
		return uiResource.getHeight();
	}
}
