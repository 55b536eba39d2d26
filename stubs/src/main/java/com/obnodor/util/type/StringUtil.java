/* Stand-in for the framework's StringUtil: the string helpers the project calls. */
package com.obnodor.util.type;

import com.obnodor.util.ArrayUtil;

import java.util.regex.Pattern;

/**
 * String helpers.
 */
public final class StringUtil
{
	private StringUtil()
	{
	}

	/**
	 * Gets whether a text is null or empty.
	 * 
	 * @param pText the text
	 * @return {@code true} if null or empty
	 */
	public static String lowerCase(String pText)
	{
		return pText != null ? pText.toLowerCase() : null;
	}

	public static String upperCase(String pText)
	{
		return pText != null ? pText.toUpperCase() : null;
	}

	public static boolean isEmpty(String pText)
	{
		return pText == null || pText.isEmpty();
	}

	/**
	 * Splits a text at a separator. Trailing empty parts are dropped.
	 * 
	 * @param pText the text
	 * @param pSeparator the separator
	 * @param pTrim whether each part is trimmed
	 * @return the parts
	 */
	public static ArrayUtil<String> separateList(String pText, String pSeparator, boolean pTrim)
	{
		ArrayUtil<String> auParts = new ArrayUtil<String>();
		
		if (pText != null)
		{
			for (String sPart : pText.split(Pattern.quote(pSeparator)))
			{
				auParts.add(pTrim ? sPart.trim() : sPart);
			}
		}
		
		return auParts;
	}

	/**
	 * Gets the text of an object.
	 * 
	 * @param pObject the object
	 * @return its text or {@code null} for {@code null}
	 */
	public static String toString(Object pObject)
	{
		return pObject == null ? null : pObject.toString();
	}

	/**
	 * Gets the first camel-case word, e.g. "Html" from "HtmlWorker".
	 * 
	 * @param pText the text
	 * @return the first word
	 */
	public static String getFirstWord(String pText)
	{
		int i = 1;
		
		while (i < pText.length() && !Character.isUpperCase(pText.charAt(i)))
		{
			i++;
		}
		
		return pText.substring(0, Math.min(i, pText.length()));
	}

	/**
	 * Gets a text with its first character in upper case.
	 * 
	 * @param pText the text
	 * @return the changed text
	 */
	public static String firstCharUpper(String pText)
	{
		return isEmpty(pText) ? pText : Character.toUpperCase(pText.charAt(0)) + pText.substring(1);
	}

	/**
	 * Gets a text with its first character in lower case.
	 * 
	 * @param pText the text
	 * @return the changed text
	 */
	public static String firstCharLower(String pText)
	{
		return isEmpty(pText) ? pText : Character.toLowerCase(pText.charAt(0)) + pText.substring(1);
	}

	/**
	 * Gets whether a text matches a wildcard pattern: {@code *} stands for any characters,
	 * {@code ?} for one.
	 * 
	 * @param pText the text
	 * @param pPattern the pattern
	 * @return {@code true} if the text matches
	 */
	public static boolean like(String pText, String pPattern)
	{
		StringBuilder sb = new StringBuilder();
		
		for (char ch : pPattern.toCharArray())
		{
			sb.append(ch == '*' ? ".*" : ch == '?' ? "." : Pattern.quote(String.valueOf(ch)));
		}
		
		return pText != null && pText.matches(sb.toString());
	}

	/** Joins the texts with pSeparator, leaving out null texts. */
	public static String concat(String pSeparator, String... pTexts)
	{
		return java.util.Arrays.stream(pTexts).filter(java.util.Objects::nonNull).collect(java.util.stream.Collectors.joining(pSeparator));
	}
}
