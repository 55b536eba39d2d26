/* Stand-in for the framework's IToggleButton: a button that keeps a selected state. */
package jvx.rad.ui.component;

public interface IToggleButton extends IButton, IToggleActionComponent
{
}
