/* Stand-in for the framework's UIResource: the base of the UI model classes: wraps the resource that the factory made. */
package jvx.rad.genui;

import jvx.rad.ui.IResource;

public class UIResource<C> implements IResource
{
	protected C uiResource;

	protected UIResource(C pResource)
	{
		uiResource = pResource;
	}

	public C getUIResource()
	{
		return uiResource;
	}

	public Object getResource()
	{
		return uiResource instanceof IResource ? ((IResource)uiResource).getResource() : uiResource;
	}

	/** Gets the resource of a UI model object, or the object itself. */
	@SuppressWarnings("unchecked")
	protected static <T> T resource(T pObject)
	{
		return pObject instanceof UIResource ? (T)((UIResource<?>)pObject).getUIResource() : pObject;
	}
}
