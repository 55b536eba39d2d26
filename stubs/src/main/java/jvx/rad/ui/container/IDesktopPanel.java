/* Stand-in for the framework's IDesktopPanel: the container of an application's internal frames. */
package jvx.rad.ui.container;

import jvx.rad.ui.IContainer;

public interface IDesktopPanel extends IContainer
{
}
