/* Stand-in for the framework's ArrayUtil: a plain growable list with static array helpers. */
package com.obnodor.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A list of elements.
 * 
 * @param <E> the element type
 */
public class ArrayUtil<E> extends ArrayList<E>
{
	public ArrayUtil()
	{
	}

	public ArrayUtil(int pCapacity)
	{
		super(pCapacity);
	}

	public ArrayUtil(java.util.Collection<? extends E> pElements)
	{
		super(pElements);
	}

	/** Gets a new array with pElement added at the end, of the component type of pArray (else of the element's class). */
	public static Object[] add(Object[] pArray, Object pElement)
	{
		Object[] result = pArray != null ? Arrays.copyOf(pArray, pArray.length + 1) : (Object[])java.lang.reflect.Array.newInstance(pElement.getClass(), 1);
		result[result.length - 1] = pElement;
		return result;
	}

	/** Joins two arrays without repeating an element; null counts as empty. */
	public static String[] merge(String[] pFirst, String[] pSecond)
	{
		java.util.LinkedHashSet<String> set = new java.util.LinkedHashSet<String>();
		set.addAll(java.util.Arrays.asList(pFirst != null ? pFirst : new String[0]));
		set.addAll(java.util.Arrays.asList(pSecond != null ? pSecond : new String[0]));
		return set.toArray(new String[set.size()]);
	}

	/**
	 * Gets the index of an element in an array.
	 * 
	 * @param pArray the array or {@code null}
	 * @param pElement the element
	 * @return the index or -1
	 */
	public static int indexOf(Object[] pArray, Object pElement)
	{
		return pArray == null ? -1 : Arrays.asList(pArray).indexOf(pElement);
	}

	/**
	 * Gets the elements of an array that are not in another array.
	 * 
	 * @param pArray the array
	 * @param pRemove the elements to leave out or {@code null}
	 * @return a new array of the same component type
	 */
	public static Object[] removeAll(Object[] pArray, Object[] pRemove)
	{
		List<Object> remove = pRemove != null ? Arrays.asList(pRemove) : new ArrayList<Object>();

		return Arrays.stream(pArray).filter(o -> !remove.contains(o)).toArray(n -> Arrays.copyOf(pArray, n));
	}
}
