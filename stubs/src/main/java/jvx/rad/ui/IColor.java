/* Stand-in for the framework's IColor: a colour as RGBA value. */
package jvx.rad.ui;

public interface IColor extends IResource
{
	public int getRGBA();
}
