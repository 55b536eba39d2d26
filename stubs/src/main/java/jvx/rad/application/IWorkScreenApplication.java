/* Stand-in for the framework's IWorkScreenApplication: an application that opens work screens. */
package jvx.rad.application;

public interface IWorkScreenApplication extends IApplication
{
	public IWorkScreen[] getWorkScreens();
}
