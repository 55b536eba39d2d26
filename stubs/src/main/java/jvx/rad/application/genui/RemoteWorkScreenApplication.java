/* Stand-in for the framework's RemoteWorkScreenApplication: a remote application that keeps its open work
 * screens. */
package jvx.rad.application.genui;

import java.util.ArrayList;
import java.util.List;

import jvx.rad.application.ILauncher;
import jvx.rad.application.IWorkScreen;
import jvx.rad.application.IWorkScreenApplication;

public abstract class RemoteWorkScreenApplication extends RemoteApplication implements IWorkScreenApplication
{
	private final List<IWorkScreen> liWorkScreens = new ArrayList<IWorkScreen>();

	protected RemoteWorkScreenApplication(ILauncher pLauncher)
	{
		super(pLauncher);
	}

	public IWorkScreen[] getWorkScreens()
	{
		return liWorkScreens.toArray(new IWorkScreen[liWorkScreens.size()]);
	}

	protected List<IWorkScreen> getWorkScreenList()
	{
		return liWorkScreens;
	}
}
