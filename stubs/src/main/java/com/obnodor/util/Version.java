/* Stand-in for the framework's Version: a dotted version number compared up to a level. */
package com.obnodor.util;

/**
 * A version "major.minor.build".
 */
public final class Version
{
	/** The parts that a comparison looks at. */
	public enum Level
	{
		/** the major number. */
		Major,
		/** major and minor. */
		Minor,
		/** all parts. */
		Build
	}

	private final int[] iaParts;

	private Version(int[] pParts)
	{
		iaParts = pParts;
	}

	/**
	 * Parses a version.
	 * 
	 * @param pVersion e.g. "4.1.0"
	 * @return the version, not valid if the text isn't a dotted number
	 */
	public static Version parse(String pVersion)
	{
		try
		{
			String[] sa = pVersion.trim().split("\\.");
			int[] ia = new int[3];
			for (int i = 0; i < sa.length && i < 3; i++)
			{
				ia[i] = Integer.parseInt(sa[i]);
			}
			return new Version(ia);
		}
		catch (RuntimeException re)
		{
			return new Version(null);
		}
	}

	/**
	 * Gets whether the text was a version.
	 * 
	 * @return {@code true} if valid
	 */
	public boolean isValid()
	{
		return iaParts != null;
	}

	/**
	 * Compares the parts up to and including a level.
	 * 
	 * @param pVersion the other version
	 * @param pLevel the last part compared
	 * @return &lt;0, 0 or &gt;0 as for {@link Comparable}
	 */
	public int compareTo(Version pVersion, Level pLevel)
	{
		for (int i = 0; i <= pLevel.ordinal(); i++)
		{
			int iDiff = Integer.compare(iaParts[i], pVersion.iaParts[i]);
			if (iDiff != 0)
			{
				return iDiff;
			}
		}
		return 0;
	}
}
