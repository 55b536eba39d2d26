/* Stand-in for the framework's UIImageViewer: an image viewer of the UI model. */
package jvx.rad.genui.celleditor;

import jvx.rad.genui.UIFactoryManager;
import jvx.rad.ui.celleditor.IImageViewer;

public class UIImageViewer extends UICellEditor<IImageViewer> implements IImageViewer
{
	public UIImageViewer(int pHorizontalAlignment, int pVerticalAlignment)
	{
		super(UIFactoryManager.getFactory().createImageViewer());
	}
}
