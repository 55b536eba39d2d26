/* Stand-in for the framework's OrderedHashtable: a map that keeps the insertion order. */
package com.obnodor.util;

import java.util.LinkedHashMap;

/**
 * A map that keeps the order in which keys were put.
 * 
 * @param <K> the key type
 * @param <V> the value type
 */
public class OrderedHashtable<K, V> extends LinkedHashMap<K, V>
{
}
