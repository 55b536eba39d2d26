/* Stand-in for the framework's IIcon: an image display. */
package jvx.rad.ui.component;

import jvx.rad.ui.IAlignmentConstants;
import jvx.rad.ui.IComponent;
import jvx.rad.ui.IImage;

public interface IIcon extends IComponent, IAlignmentConstants
{
	public IImage getImage();
	public void setImage(IImage pImage);
	public int getHorizontalAlignment();
	public void setHorizontalAlignment(int pAlignment);
	public int getVerticalAlignment();
	public void setVerticalAlignment(int pAlignment);
	public boolean isPreserveAspectRatio();
	public void setPreserveAspectRatio(boolean pPreserve);
}
