/* Stand-in for the framework's IAlignmentConstants: the alignment values. */
package jvx.rad.ui;

public interface IAlignmentConstants
{
	public static final int ALIGN_LEFT = 0;
	public static final int ALIGN_CENTER = 1;
	public static final int ALIGN_RIGHT = 2;
}
