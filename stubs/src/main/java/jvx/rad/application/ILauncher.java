/* Stand-in for the framework's ILauncher: the launcher: the root container of an application, with its parameters and the file and document exchange with the user. */
package jvx.rad.application;

import java.util.Map;

import jvx.rad.io.IFileHandle;
import jvx.rad.ui.IContainer;
import jvx.rad.ui.IDimension;
import jvx.rad.util.EventHandler;

public interface ILauncher extends IContainer
{
	public String getParameter(String pName);
	public void setParameter(String pName, String pValue);
	public void showDocument(String pDocumentName, Object pBounds, String pTarget) throws Throwable;
	public void saveFileHandle(IFileHandle pFileHandle, Map<String, Object> pArguments) throws Throwable;
	public void getFileHandle(Object pTarget, String pMethod, Map<String, Object> pArguments) throws Throwable;
	public String getRegistryKey(String pKey);
	public EventHandler<Object> eventComponentResized();
	public IDimension getSize();
}
