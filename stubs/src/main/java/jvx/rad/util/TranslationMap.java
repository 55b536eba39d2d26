/* Stand-in for the framework's TranslationMap: texts and their translations. */
package jvx.rad.util;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class TranslationMap
{
	private final Map<String, String> mpTranslation = new LinkedHashMap<String, String>();

	public void put(String pText, String pTranslation)
	{
		mpTranslation.put(pText, pTranslation);
	}

	/** Gets the translation of a text; the text itself if it has none. */
	public String translate(String pText)
	{
		String sTranslation = pText == null ? null : mpTranslation.get(pText);
		return sTranslation != null ? sTranslation : pText;
	}

	public Set<String> getTexts()
	{
		return mpTranslation.keySet();
	}
}
