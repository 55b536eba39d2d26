/* Stand-in for the server's IWebContainer: a web component with child components. */
package com.obnodor.rad.ui.web.impl;

import jvx.rad.ui.IComponent;

public interface IWebContainer
{
	public int getComponentCount();
	public IComponent getComponent(int pIndex);
}
