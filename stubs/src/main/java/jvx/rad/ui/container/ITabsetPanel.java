/* Stand-in for the framework's ITabsetPanel: a container with one tab a component. */
package jvx.rad.ui.container;

import jvx.rad.ui.IContainer;

public interface ITabsetPanel extends IContainer
{
	public int getSelectedIndex();
	public void setSelectedIndex(int pIndex);
}
