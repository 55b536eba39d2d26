package com.obnodor.report;

/**
 * Ein interface f&uuml;r eigene, berechnete Werte.
 * 
 */
public interface ICalculatedValue
{
  /**
   * Liefert einen berechneten Wert.
   * 
   * @param pName Name des Elements
   * @param pNode Knoten, der diesen Wert anfordert
   * @return Wert.
   */
  public Object getValue(String pName, INode pNode);
}
