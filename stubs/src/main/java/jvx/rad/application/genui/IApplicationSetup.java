/* Stand-in for the framework's IApplicationSetup: configures an application after it was created
 * (launcher parameter Application.setup.classname). */
package jvx.rad.application.genui;

import jvx.rad.application.IApplication;

public interface IApplicationSetup
{
	public void apply(IApplication pApplication);
}
