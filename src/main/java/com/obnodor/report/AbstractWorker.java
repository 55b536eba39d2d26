package com.obnodor.report;

import com.obnodor.report.html.HtmlWorker;
import com.obnodor.report.rtf.RtfWorker;
import com.obnodor.report.txt.TextWorker;
import com.obnodor.util.log.ILogger;
import com.obnodor.util.log.LoggerFactory;
import com.obnodor.util.type.FileUtil;

import java.awt.Color;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Hashtable;

/**
 * Eine Verarbeitungsklasse f&uuml;r diverse Dateien welche die Generierung von Dokumenten mit Daten erm&ouml;glicht.
 * 
 */
public abstract class AbstractWorker
{
  /** Farbe f&uuml;r fehlende Markierung. */
  protected static final Color COL_MISSING = Color.RED;   
  
  /** Farbe f&uuml;r undefinierte Loop. */
  protected static final Color COL_UNDEFINEDLOOP = Color.CYAN;
  
  /** Farbe wenn keine Daten vorhanden sind. */
  protected static final Color COL_NOVALUE = Color.YELLOW;
  
  /** Die registrierten Worker. */
  private static Hashtable<String, Class<? extends AbstractWorker>> htRegisteredWorker = new Hashtable<String, Class<? extends AbstractWorker>>();
  
  /** Der Logger. */
  private ILogger logger = null;
  
  /** Default NULL-Markierung. */
  private boolean bHighlightNull = true;
  
  /**
   * Built-in types are registered when the class loads. xml, xls and xlsx are looked up by name
   * and registered only if those classes are present; otherwise getWorker fails for them.
   */
  static
  {
    registerWorkerClass("rtf", RtfWorker.class);
    registerWorkerClass("html", HtmlWorker.class);
    
    registerWorkerClass("txt", TextWorker.class);

    registerWorkerClass("xml", getInternalWorkerClass("com.obnodor.report.xml.XmlWorker"));
    
    registerWorkerClass("xls", getInternalWorkerClass("com.obnodor.report.xls.XlsWorker"));
    registerWorkerClass("xlsx", getInternalWorkerClass("com.obnodor.report.xls.XlsWorker"));
  }
  
  ////////////////////////////////////////////////////////////////////////////////////////////////
  //Abstraktes Interface
  ////////////////////////////////////////////////////////////////////////////////////////////////

  /**
   * L&auml;dt ein Dokument.
   * 
   * @param pInputStream Quelle
   * @throws Exception Ausnahme
   */
  public abstract void loadDocument(InputStream pInputStream) throws Exception;

  /**
   * Nimmt die Datenersetzung vor.
   * 
   * @param pData Daten
   */
  public abstract void fillInData(INode pData);

  /**
   * Speichert ein Dokument.
   * 
   * @param pOutputStream Ziel
   * @throws Exception Ausnahme
   */
  public abstract void saveDocument(OutputStream pOutputStream) throws Exception;

  /**
   * Liefert eine interne Worker-Klasse, falls vorhanden.
   * 
   * @param pClass Klasse
   * @return Klasse oder {@code null}
   */
  private static Class<? extends AbstractWorker> getInternalWorkerClass(String pClass)
  {
    try
    {
      // A missing class is logged at info level and yields null, which registerWorkerClass
      // ignores.
      Class clazz = Class.forName(pClass);
    
      return clazz;
    }
    catch (Exception e)
    {
      LoggerFactory.getInstance(AbstractWorker.class).info(e);
    }
    
    return null;
  }
  
  /**
   * Registriert einen Worker f&uuml;r eine Datei.
   * 
   * @param pFileType Datei (doc, rtf udgl.).
   * @param pClass Klasse zum Verarbeiten
   */
  public static void registerWorkerClass(String pFileType, Class<? extends AbstractWorker> pClass)
  {
    // Null classes are ignored. The extension of a file name is used as key, or the whole string
    // when there is none, always lowercased. A later registration for the same type replaces the
    // earlier one.
    if (pClass != null)
    {
      String sExt = FileUtil.getExtension(pFileType);
      
      if (sExt == null)
      {
        sExt = pFileType;
      }
      
      htRegisteredWorker.put(sExt.toLowerCase(), pClass);
    }
  }
  
  /**
   * Liefert einen passenden Worker f&uuml;r die Datei.
   * 
   * @param pFileName Datei (doc, rtf udgl.) oder Dateityp (jpg, html, udgl.)
   * @return Worker
   * @throws RuntimeException Wenn kein passender Worker gefunden wurde
   */
  public static AbstractWorker getWorker(String pFileName)
  {
    // A new instance per call, so worker classes need an accessible no-arg constructor.
    // Instantiation errors are wrapped unchecked.
    Class<? extends AbstractWorker> clazz = getWorkerClass(pFileName);
    
    try
    {
      return clazz.newInstance();
    }
    catch (Exception e)
    {
      throw new RuntimeException(e);
    }
  }
  
  /**
   * Liefert eine passende Worker-KLasse f&uuml;r die Datei.
   * 
   * @param pFileType Datei (doc, rtf udgl.) oder Dateityp (jpg, html, udgl.)
   * @return Worker-KLasse
   * @throws RuntimeException Wenn kein passender Worker gefunden wurde
   */
  private static Class<? extends AbstractWorker> getWorkerClass(String pFileType)
  {
    // Same key derivation as registration, so lookups ignore case. Unknown types throw.
    String sExt = FileUtil.getExtension(pFileType);
    
    if (sExt == null)
    {
      sExt = pFileType;
    }
    
    sExt = sExt.toLowerCase();
    
    for (String sKey : htRegisteredWorker.keySet())
    {
      if (sKey.equals(sExt))
      {
        return htRegisteredWorker.get(sKey);
      }
    }

    throw new RuntimeException("No worker found for file type '" + pFileType + "'");
  }
  
  /**
   * Setzt NULL-Markierungen.
   * 
   * @param pHighlight Gibt an ob NULL-Markierungen eingef&uuml;gt werden sollen.
   */
  public void setHightlightNull(boolean pHighlight)
  {
    bHighlightNull = pHighlight;
  }
  
  /**
   * Liefert ob NULL-Markierungen eingef&uuml;gt werden sollen.
   * 
   * @return {@code true} wenn NULL-Markierungen eingef&uuml;gt werden.
   */
  public boolean isHighlightNull()
  {
    return bHighlightNull;
  }
  
  ////////////////////////////////////////////////////////////////////////////////////////////////
  //Logging
  ////////////////////////////////////////////////////////////////////////////////////////////////
  
  /**
   * Loggt eine Debug-Nachricht.
   * 
   * @param pInfo Die Information.
   */
  protected void debug(Object ...pInfo)
  {
    if (logger == null)
    {
      logger = LoggerFactory.getInstance(getClass());
    }
    
    logger.debug(pInfo);
  }
  
  /**
   * Loggt eine Info-Nachricht.
   * 
   * @param pInfo Die Information.
   */
  protected void info(Object ...pInfo)
  {
    if (logger == null)
    {
      logger = LoggerFactory.getInstance(getClass());
    }
    
    logger.info(pInfo);
  }
  
  /**
   * Loggt eine Fehlermeldung.
   * 
   * @param pInfo Die Information.
   */
  protected void error(Object ...pInfo)
  {
    if (logger == null)
    {
      logger = LoggerFactory.getInstance(getClass());
    }
    
    logger.error(pInfo);
  }
}
