/* Stand-in for the framework's UICustomComponent: wraps a component of the factory, or the resource of a UI model component, or any object that the factory shows as custom component. */
package jvx.rad.genui.component;

import jvx.rad.genui.UIComponent;
import jvx.rad.genui.UIFactoryManager;
import jvx.rad.ui.IComponent;

public class UICustomComponent extends UIComponent<IComponent>
{
	public UICustomComponent(Object pComponent)
	{
		super(pComponent instanceof IComponent ? componentResource((IComponent)pComponent) : UIFactoryManager.getFactory().createCustomComponent(pComponent));
	}
}
