/* Stand-in for the framework's ArrayUtil: a plain growable list. */
package com.obnodor.util;

import java.util.ArrayList;

/**
 * A list of elements.
 * 
 * @param <E> the element type
 */
public class ArrayUtil<E> extends ArrayList<E>
{
}
