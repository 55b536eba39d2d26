/* Stand-in for the framework's ITranslator: translates texts. */
package jvx.rad.util;

public interface ITranslator
{
	public String translate(String pText);
}
