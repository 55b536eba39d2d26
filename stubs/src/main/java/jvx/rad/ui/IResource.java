/* Stand-in for the framework's IResource: an object that wraps a technology resource. */
package jvx.rad.ui;

public interface IResource
{
	public Object getResource();
}
