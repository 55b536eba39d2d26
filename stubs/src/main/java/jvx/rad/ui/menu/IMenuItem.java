/* Stand-in for the framework's IMenuItem: an entry of a menu. */
package jvx.rad.ui.menu;

import jvx.rad.ui.component.IButton;

public interface IMenuItem extends IButton
{
}
