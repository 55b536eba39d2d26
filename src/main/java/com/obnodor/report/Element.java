package com.obnodor.report;

/**
 * Eine Basisklasse der Elemente.
 * 
 */
public abstract class Element
{
  /** Ob einen Wert besitzt. */
  private boolean bHasValue = true;
  
  ////////////////////////////////////////////////////////////////////////////////////////////////
  //hasValue management
  ////////////////////////////////////////////////////////////////////////////////////////////////
  
  /**
   * Setzt, wenn dieses Element einen Wert hat.
   * Wird ein Element ohne g&uuml;ltigen Wert &uuml;bergeben, und {@link Element#hasValue()} liefert
   * {@code false}, dann muss ein Standard-Null-Wert bzw. NULL-Markierung eingef&uuml;gt werden.
   * 
   * @param pHasValue {@code true}, wenn das Element einen Wert besitzt; {@code false}, wenn nicht
   */
  public void setHasValue(boolean pHasValue)
  {
    // Defaults to true. The text worker treats false as a missing value and writes the element's
    // formatted text as null value, or the tag if that text is null.
    bHasValue = pHasValue;
  }
  
  /**
   * Liefert, ob dieses Element einen Wert hat.
   * Wird ein Element ohne g&uuml;ltigen Wert &uuml;bergeben, und {@link Element#hasValue()} liefert
   * {@code false}, dann muss ein Standard-Null-Wert bzw. NULL-Markierung eingef&uuml;gt werden.
   * 
   * @return {@code true}, wenn einen Wert besitzt; {@code false}, wenn nicht
   */
  public boolean hasValue()
  {
    return bHasValue;
  }
}
