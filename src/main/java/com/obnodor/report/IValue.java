package com.obnodor.report;

/**
 * Ein Interface f&uuml;r extra-Werte.
 * 
 */
public interface IValue
{
  /**
   * Liefert den Wert.
   * 
   * @return Wert.
   */
  public Object getValue();
}
