/* Stand-in for the framework's IButton: a button with text and image. */
package jvx.rad.ui.component;

import jvx.rad.ui.IComponent;
import jvx.rad.ui.IImage;

public interface IButton extends IComponent, IAction
{
	public String getText();
	public void setText(String pText);
	public IImage getImage();
	public void setImage(IImage pImage);
	public void setImageTextGap(int pGap);
	public void setMargins(int pTop, int pLeft, int pBottom, int pRight);
	public void setBorderPainted(boolean pPainted);
	public void setBorderOnMouseEntered(boolean pBorder);
}
