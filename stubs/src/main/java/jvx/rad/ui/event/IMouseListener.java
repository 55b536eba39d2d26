/* Stand-in for the framework's IMouseListener: receives mouse events. */
package jvx.rad.ui.event;

public interface IMouseListener
{
	public void mousePressed(UIMouseEvent pMouseEvent) throws Throwable;
	public void mouseReleased(UIMouseEvent pMouseEvent) throws Throwable;
	public void mouseClicked(UIMouseEvent pMouseEvent) throws Throwable;
	public void mouseEntered(UIMouseEvent pMouseEvent) throws Throwable;
	public void mouseExited(UIMouseEvent pMouseEvent) throws Throwable;
}
