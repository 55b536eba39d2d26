package com.obnodor.report;

/**
 * Wert, f&uuml;r den eine Schriftart angegeben werden kann.
 * 
 */
public class FontValue implements IValue
{
  /** Schriftart-Name. */
  private String sFontName;
  
  /** Wert. */
  private String value;
  
  /**
   * Erzeugt einen Schriftart-Wert.
   * 
   * @param pFontName Name der Schriftart.
   * @param pValue Wert
   */
  public FontValue(String pFontName, Object pValue)
  {
    sFontName = pFontName;
    // Stored as text at construction, so the value must not be null and later changes to the
    // object are not seen.
    value = pValue.toString();
  }
  
  /** {@inheritDoc} */
  public Object getValue()
  {
    return value;
  }
  
  /**
   * Liefert den Namen der Schriftart.
   * 
   * @return Name der Schriftart.
   */
  public String getFontName()
  {
    return sFontName;
  }
}
