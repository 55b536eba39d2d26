/* Stand-in for the framework's UILauncher: the launcher of the UI model; it is notified from the start, so components added below it are notified. */
package jvx.rad.application.genui;

import java.util.Map;

import jvx.rad.application.ILauncher;
import jvx.rad.genui.UIContainer;
import jvx.rad.io.IFileHandle;

public class UILauncher extends UIContainer<ILauncher> implements ILauncher
{
	public UILauncher(ILauncher pLauncher)
	{
		super(pLauncher);
		addNotify();
	}

	/** Gets the environment name without details, e.g. MOBILE of MOBILE:react(desktop). */
	public static String getSimpleEnvironmentName(String pEnvironment)
	{
		int index = pEnvironment != null ? pEnvironment.indexOf(':') : -1;
		return index >= 0 ? pEnvironment.substring(0, index) : pEnvironment;
	}

	public boolean isMobileEnvironment()
	{
		return "MOBILE".equals(getSimpleEnvironmentName(getParameter("Launcher.environment")));
	}

	public boolean isDesktopEnvironment()
	{
		return "DESKTOP".equals(getSimpleEnvironmentName(getParameter("Launcher.environment")));
	}

	public boolean isWebEnvironment()
	{
		return "WEB".equals(getSimpleEnvironmentName(getParameter("Launcher.environment")));
	}

	public String getParameter(String pName)
	{
		return uiResource.getParameter(pName);
	}

	public void setParameter(String pName, String pValue)
	{
		uiResource.setParameter(pName, pValue);
	}

	public void setParameters(Map<String, String> pParameters)
	{
		pParameters.forEach(this::setParameter);
	}

	public void showDocument(String pDocumentName, Object pBounds, String pTarget) throws Throwable
	{
		uiResource.showDocument(pDocumentName, pBounds, pTarget);
	}

	public void saveFileHandle(IFileHandle pFileHandle, Map<String, Object> pArguments) throws Throwable
	{
		uiResource.saveFileHandle(pFileHandle, pArguments);
	}

	public void getFileHandle(Object pTarget, String pMethod, Map<String, Object> pArguments) throws Throwable
	{
		uiResource.getFileHandle(pTarget, pMethod, pArguments);
	}

	public String getRegistryKey(String pKey)
	{
		return uiResource.getRegistryKey(pKey);
	}

	public jvx.rad.util.EventHandler<Object> eventComponentResized()
	{
		return uiResource.eventComponentResized();
	}

	public jvx.rad.ui.IDimension getSize()
	{
		return uiResource.getSize();
	}
}
