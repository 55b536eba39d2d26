/* Stand-in for the framework's IApplication: an application in a launcher. */
package jvx.rad.application;

import jvx.rad.ui.IComponent;

public interface IApplication extends IComponent
{
	public ILauncher getLauncher();
	public void setParameter(String pName, Object pValue);
	public IContent showMessage(IComponent pOpener, int pIconType, int pButtonType, String pMessage, String pOkAction, String pCancelAction) throws Throwable;
}
