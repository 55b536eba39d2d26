/* Stand-in for the framework's IImage: an image known by its name. */
package jvx.rad.ui;

public interface IImage extends IResource
{
	public String getImageName();
}
