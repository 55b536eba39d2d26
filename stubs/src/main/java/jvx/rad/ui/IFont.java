/* Stand-in for the framework's IFont: a font: name, style and size. */
package jvx.rad.ui;

public interface IFont extends IResource
{
	public static final int PLAIN = 0;
	public static final int BOLD = 1;

	public String getName();
	public int getStyle();
	public int getSize();
}
