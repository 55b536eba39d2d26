/* Stand-in for the framework's StringParser: splits a text at a separator outside of double quotes. */
package com.obnodor.util.type;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Splits texts at a separator character; separators inside double quotes don't split.
 */
public class StringParser
{
	private char cSeparator;
	
	private boolean bRemoveQuotes = true;

	/**
	 * Creates a parser.
	 * 
	 * @param pSeparator the separator
	 */
	public StringParser(char pSeparator)
	{
		cSeparator = pSeparator;
	}

	/**
	 * Sets whether the quotes are dropped from the parts.
	 * 
	 * @param pRemoveQuotes {@code true} to drop them
	 */
	public void setRemoveQuotes(boolean pRemoveQuotes)
	{
		bRemoveQuotes = pRemoveQuotes;
	}

	/**
	 * Splits a text.
	 * 
	 * @param pText the text
	 * @return the parts
	 * @throws IOException if a quote is not closed
	 */
	public String[] parse(String pText) throws IOException
	{
		List<String> liParts = new ArrayList<String>();
		StringBuilder sb = new StringBuilder();
		boolean bQuoted = false;
		
		for (char ch : pText.toCharArray())
		{
			if (ch == '"')
			{
				bQuoted = !bQuoted;
				
				if (!bRemoveQuotes)
				{
					sb.append(ch);
				}
			}
			else if (ch == cSeparator && !bQuoted)
			{
				liParts.add(sb.toString());
				sb.setLength(0);
			}
			else
			{
				sb.append(ch);
			}
		}
		
		if (bQuoted)
		{
			throw new IOException("Missing closing quote in: " + pText);
		}
		
		liParts.add(sb.toString());
		
		return liParts.toArray(new String[liParts.size()]);
	}
}
