/* Stand-in for the framework's IGroupPanel: a container with a title. */
package jvx.rad.ui.container;

public interface IGroupPanel extends IPanel
{
	public String getText();
	public void setText(String pText);
}
