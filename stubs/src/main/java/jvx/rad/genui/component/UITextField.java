/* Stand-in for the framework's UITextField: a text field of the UI model. */
package jvx.rad.genui.component;

import jvx.rad.genui.UIComponent;
import jvx.rad.genui.UIFactoryManager;
import jvx.rad.ui.component.ITextField;
import jvx.rad.ui.event.ActionHandler;

public class UITextField extends UIComponent<ITextField> implements ITextField
{
	public UITextField()
	{
		super(UIFactoryManager.getFactory().createTextField());
	}

	public String getText()
	{
		return uiResource.getText();
	}

	public void setText(String pText)
	{
		uiResource.setText(pText);
	}

	public ActionHandler eventAction()
	{
		return uiResource.eventAction();
	}

	public String getActionCommand()
	{
		return uiResource.getActionCommand();
	}

	public void setActionCommand(String pCommand)
	{
		uiResource.setActionCommand(pCommand);
	}
}
