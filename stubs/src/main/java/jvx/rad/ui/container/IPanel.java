/* Stand-in for the framework's IPanel: a plain container. */
package jvx.rad.ui.container;

import jvx.rad.ui.IContainer;

public interface IPanel extends IContainer
{
}
