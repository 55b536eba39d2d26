/* Stand-in for the framework's UIInternalFrame: an internal frame of the UI model. */
package jvx.rad.genui.container;

import jvx.rad.genui.UIContainer;
import jvx.rad.genui.UIFactoryManager;
import jvx.rad.ui.IDimension;
import jvx.rad.ui.container.IInternalFrame;

public class UIInternalFrame extends UIContainer<IInternalFrame> implements IInternalFrame
{
	public UIInternalFrame()
	{
		super(UIFactoryManager.getFactory().createInternalFrame());
	}

	public String getTitle()
	{
		return uiResource.getTitle();
	}

	public void setTitle(String pTitle)
	{
		uiResource.setTitle(pTitle);
	}

	public IDimension getSize()
	{
		return uiResource.getSize();
	}

	public boolean isModal()
	{
		return uiResource.isModal();
	}

	public void setModal(boolean pModal)
	{
		uiResource.setModal(pModal);
	}

	public boolean isClosable()
	{
		return uiResource.isClosable();
	}

	public boolean isResizable()
	{
		return uiResource.isResizable();
	}

	public boolean isIconifiable()
	{
		return uiResource.isIconifiable();
	}

	public boolean isMaximizable()
	{
		return uiResource.isMaximizable();
	}

	public boolean isActive()
	{
		return uiResource.isActive();
	}

	public void toFront()
	{
		uiResource.toFront();
	}

	public void close()
	{
		uiResource.close();
	}

	public void dispose()
	{
		uiResource.dispose();
	}

	public void centerRelativeTo(jvx.rad.ui.IComponent pComponent)
	{
		uiResource.centerRelativeTo(resource(pComponent));
	}
}
