/* Stand-in for the framework's IContent: a content that an application shows, e.g. a message. */
package jvx.rad.application;

import jvx.rad.ui.IComponent;

public interface IContent extends IComponent
{
}
