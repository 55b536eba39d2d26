/* Stand-in for the framework's DateUtil: formats and parses dates with a pattern. */
package com.obnodor.util.type;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Date formatting with a SimpleDateFormat pattern; {@code null} means the Java default.
 */
public class DateUtil
{
	private SimpleDateFormat format;

	/**
	 * Creates a date util with the Java default pattern.
	 */
	public DateUtil()
	{
		this(null);
	}

	/**
	 * Creates a date util.
	 * 
	 * @param pPattern the pattern or {@code null}
	 */
	public DateUtil(String pPattern)
	{
		setDatePattern(pPattern);
	}

	/**
	 * Sets the pattern.
	 * 
	 * @param pPattern the pattern or {@code null} for the Java default
	 */
	public void setDatePattern(String pPattern)
	{
		if (pPattern == null)
		{
			format = (SimpleDateFormat)DateFormat.getDateTimeInstance();
		}
		else
		{
			format = new SimpleDateFormat(pPattern);
		}
		
		format.setLenient(false);
	}

	/**
	 * Gets the pattern.
	 * 
	 * @return the pattern
	 */
	public String getDatePattern()
	{
		return format.toPattern();
	}

	/**
	 * Formats a date.
	 * 
	 * @param pDate the date
	 * @return the text or {@code null} for {@code null}
	 */
	public String format(Date pDate)
	{
		return pDate == null ? null : format.format(pDate);
	}

	/**
	 * Parses a text that must match the pattern completely.
	 * 
	 * @param pText the text
	 * @return the date
	 * @throws ParseException if the text does not match
	 */
	public Date parse(String pText) throws ParseException
	{
		ParsePosition pos = new ParsePosition(0);
		Date date = format.parse(pText, pos);
		
		if (date == null || pos.getIndex() != pText.length())
		{
			throw new ParseException("Unparseable date: " + pText, pos.getErrorIndex());
		}
		
		return date;
	}
}
