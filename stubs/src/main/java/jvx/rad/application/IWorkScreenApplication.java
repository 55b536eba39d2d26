/* Stand-in for the framework's IWorkScreenApplication: an application that opens work screens. */
package jvx.rad.application;

public interface IWorkScreenApplication extends IApplication
{
	/** How a work screen blocks the others. */
	public enum Modality
	{
		None,
		Modal
	}

	public IWorkScreen[] getWorkScreens();
}
