/* Stand-in for the framework's UILabel: a label of the UI model. */
package jvx.rad.genui.component;

import jvx.rad.genui.UIComponent;
import jvx.rad.genui.UIFactoryManager;
import jvx.rad.ui.component.ILabel;

public class UILabel extends UIComponent<ILabel> implements ILabel
{
	public UILabel()
	{
		super(UIFactoryManager.getFactory().createLabel());
	}

	public UILabel(String pText)
	{
		this();
		setText(pText);
	}

	public String getText()
	{
		return uiResource.getText();
	}

	public void setText(String pText)
	{
		uiResource.setText(pText);
	}

	public int getHorizontalAlignment()
	{
		return uiResource.getHorizontalAlignment();
	}

	public void setHorizontalAlignment(int pAlignment)
	{
		uiResource.setHorizontalAlignment(pAlignment);
	}

	public int getVerticalAlignment()
	{
		return uiResource.getVerticalAlignment();
	}

	public void setVerticalAlignment(int pAlignment)
	{
		uiResource.setVerticalAlignment(pAlignment);
	}
}
