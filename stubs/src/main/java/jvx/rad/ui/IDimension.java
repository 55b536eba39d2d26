/* Stand-in for the framework's IDimension: a width and height. */
package jvx.rad.ui;

public interface IDimension extends IResource
{
	public int getWidth();
	public int getHeight();
}
