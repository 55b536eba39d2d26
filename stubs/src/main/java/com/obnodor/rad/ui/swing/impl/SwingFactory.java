/* Stand-in for the framework's SwingFactory: the desktop factory; only its type and the look and feel check are used here. */
package com.obnodor.rad.ui.swing.impl;

import jvx.rad.ui.IFactory;

public abstract class SwingFactory implements IFactory
{
	public static boolean isMacLaF()
	{
		return System.getProperty("os.name", "").startsWith("Mac");
	}
}
