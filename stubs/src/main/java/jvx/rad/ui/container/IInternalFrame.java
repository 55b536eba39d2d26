/* Stand-in for the framework's IInternalFrame: a frame inside a container, with title, state and size. */
package jvx.rad.ui.container;

import jvx.rad.ui.IContainer;
import jvx.rad.ui.IDimension;

public interface IInternalFrame extends IContainer
{
	public String getTitle();
	public void setTitle(String pTitle);
	public IDimension getSize();
	public boolean isModal();
	public void setModal(boolean pModal);
	public boolean isClosable();
	public boolean isResizable();
	public boolean isIconifiable();
	public boolean isMaximizable();
	public boolean isActive();
	public void toFront();
	public void close();
	public void dispose();
	public void centerRelativeTo(jvx.rad.ui.IComponent pComponent);
}
