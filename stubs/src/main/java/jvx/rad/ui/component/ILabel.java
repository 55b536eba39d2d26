/* Stand-in for the framework's ILabel: a text label. */
package jvx.rad.ui.component;

import jvx.rad.ui.IAlignmentConstants;
import jvx.rad.ui.IComponent;

public interface ILabel extends IComponent, IAlignmentConstants
{
	public String getText();
	public void setText(String pText);
	public int getHorizontalAlignment();
	public void setHorizontalAlignment(int pAlignment);
	public int getVerticalAlignment();
	public void setVerticalAlignment(int pAlignment);
}
