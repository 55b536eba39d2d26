/* Stand-in for the server's WebBorderLayout: a border layout; its constraints are the area names. */
package com.obnodor.rad.ui.web.impl.layout;

import jvx.rad.ui.layout.IBorderLayout;

public class WebBorderLayout extends WebLayout implements IBorderLayout
{
}
