/* Stand-in for the framework's CommonUtil: closing resources quietly. */
package com.obnodor.util.type;

/**
 * Common helpers.
 */
public final class CommonUtil
{
	private CommonUtil()
	{
	}

	/**
	 * Closes resources and ignores errors; {@code null} is skipped.
	 * 
	 * @param pResources the resources
	 */
	public static void close(AutoCloseable... pResources)
	{
		for (AutoCloseable res : pResources)
		{
			try
			{
				if (res != null)
				{
					res.close();
				}
			}
			catch (Exception e)
			{
				// ignore
			}
		}
	}

	/**
	 * Closes a resource if it is closeable, ignoring errors.
	 * 
	 * @param pResource the resource
	 * @return {@code null}, to clear the variable that held the resource
	 */
	public static Object close(Object pResource)
	{
		if (pResource instanceof AutoCloseable)
		{
			close(new AutoCloseable[] {(AutoCloseable)pResource});
		}
		return null;
	}

	public static <T> T nvl(T pValue, T pDefault)
	{
		return pValue != null ? pValue : pDefault;
	}

	public static boolean equals(Object pFirst, Object pSecond)
	{
		return java.util.Objects.equals(pFirst, pSecond);
	}
}
