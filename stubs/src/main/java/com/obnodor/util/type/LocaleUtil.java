/* Stand-in for the framework's LocaleUtil: the default locale. */
package com.obnodor.util.type;

import java.util.Locale;

/**
 * Locale helpers.
 */
public final class LocaleUtil
{
	private LocaleUtil()
	{
	}

	/**
	 * Gets the default locale.
	 * 
	 * @return the JVM's default locale
	 */
	public static Locale getDefault()
	{
		return Locale.getDefault();
	}
}
