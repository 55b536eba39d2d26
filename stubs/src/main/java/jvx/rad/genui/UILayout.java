/* Stand-in for the framework's UILayout: the base of the layouts; constraints of UI components go to their component resources. */
package jvx.rad.genui;

import jvx.rad.ui.IComponent;
import jvx.rad.ui.ILayout;

public class UILayout<L extends ILayout> extends UIResource<L> implements ILayout
{
	protected UILayout(L pLayout)
	{
		super(pLayout);
	}

	public Object getConstraints(IComponent pComponent)
	{
		return uiResource.getConstraints(UIComponent.componentResource(pComponent));
	}

	public void setConstraints(IComponent pComponent, Object pConstraints)
	{
		uiResource.setConstraints(UIComponent.componentResource(pComponent), pConstraints);
	}
}
