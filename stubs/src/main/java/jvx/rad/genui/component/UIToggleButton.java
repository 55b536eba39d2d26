/* Stand-in for the framework's UIToggleButton: a toggle button of the UI model. */
package jvx.rad.genui.component;

import jvx.rad.genui.UIFactoryManager;
import jvx.rad.ui.component.IToggleButton;

public class UIToggleButton extends UIButton implements IToggleButton
{
	public UIToggleButton()
	{
		super(UIFactoryManager.getFactory().createToggleButton());
	}

	public boolean isSelected()
	{
		return ((IToggleButton)uiResource).isSelected();
	}

	public void setSelected(boolean pSelected)
	{
		((IToggleButton)uiResource).setSelected(pSelected);
	}
}
