/* Stand-in for the framework's ISplitPanel: a container split in two. */
package jvx.rad.ui.container;

import jvx.rad.ui.IContainer;

public interface ISplitPanel extends IContainer
{
}
