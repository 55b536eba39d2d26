/* Stand-in for the server's WebResource: holds its properties and marks which ones changed, so that the server can
 * send the changes to the client and then clear them. */
package com.obnodor.rad.ui.web.impl;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import jvx.rad.genui.UIResource;
import jvx.rad.ui.IResource;

public class WebResource implements IResource
{
	private final Map<String, Object> mpProperties = new LinkedHashMap<String, Object>();
	private final Set<String> stChanged = new LinkedHashSet<String>();
	private final Map<String, Object> mpObjects = new HashMap<String, Object>();

	public Object getResource()
	{
		return this;
	}

	/** Sets a property and marks it changed if the value differs or pForce is set. */
	public void setProperty(String pName, Object pValue, Boolean pForce)
	{
		Object value = pValue instanceof UIResource ? ((UIResource<?>)pValue).getUIResource() : pValue;
		if (Boolean.TRUE.equals(pForce) || !Objects.deepEquals(mpProperties.get(pName), value) || !mpProperties.containsKey(pName))
		{
			mpProperties.put(pName, value);
			stChanged.add(pName);
		}
	}

	public void setProperty(String pName, Object pValue)
	{
		setProperty(pName, pValue, null);
	}

	@SuppressWarnings("unchecked")
	public <T> T getProperty(String pName)
	{
		return (T)mpProperties.get(pName);
	}

	public <T> T getProperty(String pName, T pDefault)
	{
		return mpProperties.containsKey(pName) ? getProperty(pName) : pDefault;
	}

	/** Gets all properties with their values. */
	public Map<String, Object> properties()
	{
		return java.util.Collections.unmodifiableMap(mpProperties);
	}

	public boolean isChanged(String pName)
	{
		return stChanged.contains(pName);
	}

	/** Gets the changed properties with their values, and clears the marks. */
	public Map<String, Object> clearChanges()
	{
		Map<String, Object> mpChanges = new LinkedHashMap<String, Object>();
		for (String name : stChanged)
		{
			mpChanges.put(name, mpProperties.get(name));
		}
		stChanged.clear();
		return mpChanges;
	}

	public Object getObject(String pKey)
	{
		return mpObjects.get(pKey);
	}

	public Object putObject(String pKey, Object pValue)
	{
		return pValue == null ? mpObjects.remove(pKey) : mpObjects.put(pKey, pValue);
	}
}
