/* Stand-in for the framework's IMenu: a menu item that holds further items. */
package jvx.rad.ui.menu;

import jvx.rad.ui.IContainer;

public interface IMenu extends IMenuItem, IContainer
{
}
