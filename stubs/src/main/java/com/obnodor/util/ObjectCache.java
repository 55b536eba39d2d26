/* Stand-in for the framework's ObjectCache: keeps objects under generated keys until they are removed. */
package com.obnodor.util;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class ObjectCache
{
	private static final Map<String, Object> CACHE = new ConcurrentHashMap<String, Object>();

	private ObjectCache()
	{
	}

	public static String put(Object pObject)
	{
		String sKey = UUID.randomUUID().toString();
		CACHE.put(sKey, pObject);
		return sKey;
	}

	public static Object get(String pKey)
	{
		return pKey != null ? CACHE.get(pKey) : null;
	}

	public static Object remove(String pKey)
	{
		return pKey != null ? CACHE.remove(pKey) : null;
	}
}
