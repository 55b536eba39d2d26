/* Stand-in for the framework's ICursor: a mouse cursor type. */
package jvx.rad.ui;

public interface ICursor extends IResource
{
	public int getType();
}
