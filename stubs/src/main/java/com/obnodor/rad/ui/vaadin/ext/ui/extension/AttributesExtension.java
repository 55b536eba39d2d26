/* Stand-in for the framework's AttributesExtension: extends a Vaadin component with HTML attributes (e.g. for
 * accessibility) that the client sets on its element. */
package com.obnodor.rad.ui.vaadin.ext.ui.extension;

import java.util.HashMap;
import java.util.Map;

import com.vaadin.server.AbstractClientConnector;
import com.vaadin.server.AbstractExtension;
import com.vaadin.ui.Component;

public class AttributesExtension extends AbstractExtension
{
	private final Map<String, String> mpAttributes = new HashMap<String, String>();

	public void extend(Component pComponent)
	{
		super.extend((AbstractClientConnector)pComponent);
	}

	public AbstractClientConnector getComponent()
	{
		return (AbstractClientConnector)getParent();
	}

	public void setAttribute(String pName, String pValue)
	{
		mpAttributes.put(pName, pValue);
		markAsDirty();
	}

	public String getAttribute(String pName)
	{
		return mpAttributes.get(pName);
	}
}
