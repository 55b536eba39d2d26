/* Stand-in for the framework's UIButton: a button of the UI model. */
package jvx.rad.genui.component;

import jvx.rad.genui.UIComponent;
import jvx.rad.genui.UIFactoryManager;
import jvx.rad.ui.IImage;
import jvx.rad.ui.component.IButton;
import jvx.rad.ui.event.ActionHandler;

public class UIButton extends UIComponent<IButton> implements IButton
{
	public UIButton()
	{
		this(UIFactoryManager.getFactory().createButton());
	}

	public UIButton(String pText)
	{
		this();
		setText(pText);
	}

	public UIButton(String pText, IImage pImage)
	{
		this(pText);
		setImage(pImage);
	}

	protected UIButton(IButton pButton)
	{
		super(pButton);
	}

	public String getText()
	{
		return uiResource.getText();
	}

	public void setText(String pText)
	{
		uiResource.setText(pText);
	}

	public IImage getImage()
	{
		return uiResource.getImage();
	}

	public void setImage(IImage pImage)
	{
		uiResource.setImage(resource(pImage));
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

	public void setImageTextGap(int pGap)
	{
		uiResource.setImageTextGap(pGap);
	}

	public void setMargins(int pTop, int pLeft, int pBottom, int pRight)
	{
		uiResource.setMargins(pTop, pLeft, pBottom, pRight);
	}

	public void setBorderPainted(boolean pPainted)
	{
		uiResource.setBorderPainted(pPainted);
	}

	public void setBorderOnMouseEntered(boolean pBorder)
	{
		uiResource.setBorderOnMouseEntered(pBorder);
	}
}
