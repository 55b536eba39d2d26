/* Stand-in for the framework's IToolBarPanel: a container with tool bars. */
package jvx.rad.ui.container;

import jvx.rad.ui.IContainer;

public interface IToolBarPanel extends IContainer
{
}
