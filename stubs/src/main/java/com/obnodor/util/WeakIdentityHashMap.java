/* Stand-in for the framework's WeakIdentityHashMap: a map with weak keys, compared by identity. */
package com.obnodor.util;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * A map whose keys are held weakly and compared with ==; entries of collected keys disappear.
 * 
 * @param <K> the key type
 * @param <V> the value type
 */
public class WeakIdentityHashMap<K, V> extends AbstractMap<K, V>
{
	private final HashMap<IdentityRef<K>, V> hmpEntries = new HashMap<IdentityRef<K>, V>();
	private final ReferenceQueue<K> queue = new ReferenceQueue<K>();

	@Override
	public synchronized V get(Object pKey)
	{
		expunge();
		return hmpEntries.get(new IdentityRef<Object>(pKey, null));
	}

	@Override
	public synchronized V put(K pKey, V pValue)
	{
		expunge();
		return hmpEntries.put(new IdentityRef<K>(pKey, queue), pValue);
	}

	@Override
	public synchronized V remove(Object pKey)
	{
		expunge();
		return hmpEntries.remove(new IdentityRef<Object>(pKey, null));
	}

	@Override
	public synchronized boolean containsKey(Object pKey)
	{
		expunge();
		return hmpEntries.containsKey(new IdentityRef<Object>(pKey, null));
	}

	@Override
	public synchronized void clear()
	{
		hmpEntries.clear();
	}

	/** A snapshot of the entries whose keys are still alive. */
	/** A live view (Collections.synchronizedMap keeps the first one it gets); it iterates over a copy. */
	@Override
	public Set<Map.Entry<K, V>> entrySet()
	{
		return new AbstractSet<Map.Entry<K, V>>()
		{
			@Override
			public Iterator<Map.Entry<K, V>> iterator()
			{
				return copy().iterator();
			}

			@Override
			public int size()
			{
				return copy().size();
			}
		};
	}

	private synchronized Set<Map.Entry<K, V>> copy()
	{
		expunge();
		Set<Map.Entry<K, V>> set = new HashSet<Map.Entry<K, V>>();
		for (Map.Entry<IdentityRef<K>, V> entry : hmpEntries.entrySet())
		{
			K key = entry.getKey().get();
			if (key != null)
			{
				set.add(new SimpleEntry<K, V>(key, entry.getValue()));
			}
		}
		return set;
	}

	private void expunge()
	{
		for (Object ref = queue.poll(); ref != null; ref = queue.poll())
		{
			hmpEntries.remove(ref);
		}
	}

	/** A weak key reference with identity equality. */
	private static final class IdentityRef<T> extends WeakReference<T>
	{
		private final int iHash;

		IdentityRef(T pKey, ReferenceQueue<? super T> pQueue)
		{
			super(pKey, pQueue);
			iHash = System.identityHashCode(pKey);
		}

		@Override
		public int hashCode()
		{
			return iHash;
		}

		@Override
		public boolean equals(Object pObject)
		{
			return pObject == this || (pObject instanceof IdentityRef && get() != null && ((IdentityRef<?>)pObject).get() == get());
		}
	}
}
