/* Stand-in for the framework's ResponsiveUtil: the layout modes of a responsive UI. */
package jvx.rad.application.genui.responsive;

public final class ResponsiveUtil
{
	private ResponsiveUtil()
	{
	}

	/** The layout for small (Mini) and for full-size screens. */
	public enum LayoutMode
	{
		Mini,
		Full
	}
}
