/* Stand-in for the framework's IWorkScreen: a work screen of an application. */
package jvx.rad.application;

import jvx.rad.ui.IContainer;

public interface IWorkScreen extends IContent, IContainer
{
	public IApplication getApplication();
	public Object getParameter(String pName);
	public void setParameter(String pName, Object pValue);
	public boolean isModal();
}
