package com.obnodor.report;

/**
 * Ein Hyperlink.
 * 
 */
public class Hyperlink extends Element
{
  /** Die URL. */
  private String url;
  
  /** Der anzuzeigende Text. */
  private String text;

  /** Gibt an, ob der Link als solches markiert bzw. formatiert oder als plain text ausgegeben wird */
  private boolean plain = false;
  
  /**
   * Erzeugt einen Hyperlink.
   * 
   * @param pURL URL
   */
  public Hyperlink(String pURL)
  {
    url = pURL;
    // With only a URL, the URL is also the displayed text.
    text = pURL;
  }
  
  /**
   * Erzeugt einen Hyperlink.
   * 
   * @param pText Text
   * @param pURL URL
   */
  public Hyperlink(String pText, String pURL)
  {
    text = pText;
    url = pURL;
  }
  
  /**
   * Liefert die URL.
   * 
   * @return Die URL.
   */
  public String getURL()
  {
    return url;
  }
  
  /**
   * Liefert den Text.
   * 
   * @return Der Text.
   */
  public String getText()
  {
    return text;
  }
  
  /**
   * Setzt, ob der Text nur der Text ohne URL ausgegeben werden soll.
   * 
   * @param pPlain {@code true} um nur den Text ohne Verweis auszugeben
   */
  public void setPlain(boolean pPlain)
  {
    // Defaults to false. AbstractNode sets it for the URLPLAIN tag type, so only the text is
    // written without a link.
    plain = pPlain;
  }

  /**
   * Liefert, ob der Text nur der Text ohne URL ausgegeben werden soll.
   * 
   * @return {@code true} wenn nur der Text ohne Verweis ausgegeben werden soll.
   */
  public boolean isPlain()
  {
    return plain;
  }
}
