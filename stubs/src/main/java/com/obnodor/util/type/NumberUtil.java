/* Stand-in for the framework's NumberUtil: formats and parses numbers with a pattern. */
package com.obnodor.util.type;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.ParsePosition;

/**
 * Number formatting with a DecimalFormat pattern; {@code null} means the Java default.
 */
public class NumberUtil
{
	private DecimalFormat format;

	/**
	 * Creates a number util with the Java default pattern.
	 */
	public NumberUtil()
	{
		this(null);
	}

	/**
	 * Creates a number util.
	 * 
	 * @param pPattern the pattern or {@code null}
	 */
	public NumberUtil(String pPattern)
	{
		setNumberPattern(pPattern);
	}

	/**
	 * Sets the pattern.
	 * 
	 * @param pPattern the pattern or {@code null} for the Java default
	 */
	public void setNumberPattern(String pPattern)
	{
		if (pPattern == null)
		{
			format = (DecimalFormat)NumberFormat.getNumberInstance();
		}
		else
		{
			format = new DecimalFormat(pPattern);
		}
	}

	/**
	 * Gets the pattern.
	 * 
	 * @return the pattern
	 */
	public String getNumberPattern()
	{
		return format.toPattern();
	}

	/**
	 * Formats a number.
	 * 
	 * @param pNumber the number
	 * @return the text or {@code null} for {@code null}
	 */
	public String format(Number pNumber)
	{
		return pNumber == null ? null : format.format(pNumber);
	}

	/**
	 * Parses a text that must match the pattern completely.
	 * 
	 * @param pText the text
	 * @return the number
	 * @throws ParseException if the text does not match
	 */
	public Number parse(String pText) throws ParseException
	{
		ParsePosition pos = new ParsePosition(0);
		Number number = format.parse(pText, pos);
		
		if (number == null || pos.getIndex() != pText.length())
		{
			throw new ParseException("Unparseable number: " + pText, pos.getErrorIndex());
		}
		
		return number;
	}
}
