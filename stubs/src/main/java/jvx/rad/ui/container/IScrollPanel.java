/* Stand-in for the framework's IScrollPanel: a scrollable container. */
package jvx.rad.ui.container;

public interface IScrollPanel extends IPanel
{
}
