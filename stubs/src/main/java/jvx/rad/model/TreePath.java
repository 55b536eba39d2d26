/* Stand-in for the framework's TreePath: the row indexes from the root page down to a page of a self-joined book. */
package jvx.rad.model;

import java.util.Arrays;

/**
 * An immutable path of row indexes.
 */
public class TreePath
{
	/** the empty path (the root page). */
	public static final TreePath EMPTY = new TreePath();

	/** the indexes. */
	private int[] iPath;

	/**
	 * Creates a new instance of <code>TreePath</code>.
	 * 
	 * @param pPath the indexes
	 */
	public TreePath(int... pPath)
	{
		iPath = pPath != null ? pPath.clone() : new int[0];
	}

	public int length()
	{
		return iPath.length;
	}

	public int get(int pIndex)
	{
		return iPath[pIndex];
	}

	/**
	 * Gets the last index.
	 * 
	 * @return the last index, -1 for the empty path
	 */
	public int getLast()
	{
		return iPath.length > 0 ? iPath[iPath.length - 1] : -1;
	}

	public TreePath getChildPath(int pIndex)
	{
		int[] path = Arrays.copyOf(iPath, iPath.length + 1);
		path[iPath.length] = pIndex;

		return new TreePath(path);
	}

	public TreePath getParentPath()
	{
		return new TreePath(Arrays.copyOf(iPath, Math.max(0, iPath.length - 1)));
	}

	public int[] toArray()
	{
		return iPath.clone();
	}

	@Override
	public boolean equals(Object pObject)
	{
		return pObject instanceof TreePath && Arrays.equals(iPath, ((TreePath)pObject).iPath);
	}

	@Override
	public int hashCode()
	{
		return Arrays.hashCode(iPath);
	}

	@Override
	public String toString()
	{
		return Arrays.toString(iPath);
	}
}
