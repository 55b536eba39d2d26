package com.obnodor.report;

/**
 * Ein interface f&uuml;r Werte die nicht interpretiert werden sollen.
 * 
 */
public interface IRawValue extends IValue
{
  /**
   * Liefert den Wert.
   * 
   * @return Wert.
   */
  public String getValue();
}
