package com.obnodor.report;

import java.util.Enumeration;

/**
 * Allgemeine Interface, um auf Elemente zugreifen zu k&ouml;nnen.
 * 
 */
public interface INode
{
  /**
   * Liefert den Wert eines Elementes.
   * 
   * @param pName Zu liefernder Name des Elements.
   * @return Zugriff auf das Element (kann {@code null} sein).
   */
  Object get(String pName);
  
  /**
   * Liefert Kinder des Elementes.
   *  
   * @param pName Zu liefernder Name des Elements.
   * @return Kinder die in einem enumeration-Objekt enthalten sind oder {@code null} wenn der Parameter ung&uuml;ltig ist.
   */
  Enumeration<INode> getNodes(String pName);
}
