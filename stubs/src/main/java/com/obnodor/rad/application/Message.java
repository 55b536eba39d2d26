/* Stand-in for the framework's Message: a message content with a text, shown until it is closed. */
package com.obnodor.rad.application;

import jvx.rad.application.IContent;
import jvx.rad.genui.component.UILabel;
import jvx.rad.genui.container.UIPanel;
import jvx.rad.ui.IComponent;

public class Message extends UIPanel implements IContent
{
	private final UILabel label = new UILabel();

	public Message(String pText)
	{
		add(label);
		setText(pText);
	}

	public String getText()
	{
		return label.getText();
	}

	public void setText(String pText)
	{
		label.setText(pText);
	}

	public void close()
	{
		if (getParent() != null)
		{
			getParent().remove(this);
		}
	}

	public void centerRelativeTo(IComponent pComponent)
	{
		putObject("centerRelativeTo", pComponent);
	}
}
