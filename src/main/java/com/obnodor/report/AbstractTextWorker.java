package com.obnodor.report;

import com.obnodor.util.type.DateUtil;
import com.obnodor.util.type.NumberUtil;
import com.obnodor.util.type.StringUtil;

import java.awt.Color;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.Date;
import java.util.Enumeration;

/**
 * Macht die Ersetzungen in Textdokumenten.
 * 
 */
public abstract class AbstractTextWorker extends AbstractWorker
{
  /** Standard-Zahlenformat. */
  private static String defaultNumberFormat = null;
  
  /** Standard-Datumformat. */
  private static String defaultDateFormat = null; 

  /** Zahlenformat f&uuml;r diese Instanz. */
  private String numberFormat = null;
  
  /** Datumformat f&uuml;r diese Instanz. */
  private String dateFormat = null;
  
  /** Tempor&auml;r verwendetes Zahlenformat f&uuml;r fillInData(INode). */
  private NumberUtil temporaryNumberFormat = null;
  
  /** Tempor&auml;r verwendetes Datumformat f&uuml;r fillInData(INode). */
  private DateUtil temporaryDateFormat = null;

  /** Dokument. */
  private String document = null;
  
  /** Encoding zum Laden/Speichern. */
  private String encoding = "ISO-8859-1";
  
  /** {@inheritDoc} */
  public void loadDocument(InputStream pInputStream) throws Exception
  {
    // Uses the instance encoding, ISO-8859-1 unless changed.
    loadDocument(pInputStream, encoding);
  }

  /** {@inheritDoc} */
  public void fillInData(INode pData)
  {
    // Formatters are built once per fill from the instance format, or the global default when
    // unset. formatValueIntern relies on them, so it works only once fillInData has run.
    temporaryNumberFormat = new NumberUtil(getNumberFormat());
    temporaryDateFormat = new DateUtil(getDateFormat());
    
    // A document must have been loaded before filling.
    StringBuilder result = new StringBuilder(document.length());
    
    fillInData(document, pData, result);
    
    setDocument(result.toString());
  }

  /** {@inheritDoc} */
  public void saveDocument(OutputStream pOutputStream) throws Exception
  {
    saveDocument(pOutputStream, encoding);
  }
  
  /**
   * Schreibt eine Farbmarkierung fuer den Anfang.
   * 
   * @param pResult Ergebnis
   * @param pColor Farbe
   */
  protected abstract void writeColorStart(StringBuilder pResult, Color pColor);

  /**
   * Schreibt eine Farbmarkierung fuer das Ende.
   * 
   * @param pResult Ergebnis
   * @param pColor Farbe
   */
  protected abstract void writeColorEnd(StringBuilder pResult, Color pColor);

  /**
   * Liefert das globale Standard-Format von Nummern. (null -> Java Standard)
   * 
   * @return Standard-Format der Nummer
   * @see NumberUtil#NumberUtil(String)
   */
  public static String getDefaultNumberFormat()
  {
    return defaultNumberFormat;
  }

  /**
   * Setzt das globale Standard-Format von Nummern. (null -> Java Standard)
   * 
   * @param pDefaultNumberFormat Neues Standard-Format
   * @see NumberUtil#NumberUtil(String)
   */
  public static void setDefaultNumberFormat(String pDefaultNumberFormat)
  {
    // Global for every worker without its own format; it takes effect at the next fillInData.
    defaultNumberFormat = pDefaultNumberFormat;
  }
  
  /**
   * Liefert das globale Standard-Format von Daten. (null -> Java Standard)
   * 
   * @return Standard-Format im Datum
   * @see DateUtil#DateUtil(String)
   */
  public static String getDefaultDateFormat()
  {
    return defaultDateFormat;
  }
  
  /**
   * Setzt das globale Standard-Format von Daten. (null -> Java Standard)
   * 
   * @param pDefaultDateFormat Neues Standard-Format
   * @see DateUtil#DateUtil(String)
   */
  public static void setDefaultDateFormat(String pDefaultDateFormat)
  {
    defaultDateFormat = pDefaultDateFormat;
  }

  /**
   * Liefert das Format von Nummern.
   * Wenn nicht gesetzt, wird {@link #getDefaultNumberFormat()} geliefert.
   * 
   * @return Standard-Format der Nummer
   * @see NumberUtil#NumberUtil(String)
   */
  public String getNumberFormat()
  {
    if (numberFormat == null)
    {
      return defaultNumberFormat;
    }
    
    return numberFormat;
  }
  
  /**
   * Setzt das Format von Nummern.
   * 
   * @param pNumberFormat Neues Standard-Format
   * @see NumberUtil#NumberUtil(String)
   */
  public void setNumberFormat(String pNumberFormat)
  {
    numberFormat = pNumberFormat;
  }  

  /**
   * Liefert das Format von Daten.
   * Wenn nicht gesetzt, wird {@link #getDefaultDateFormat()} geliefert.
   * 
   * @return Format im Datum
   * @see DateUtil#DateUtil(String)
   */
  public String getDateFormat()
  {
    if (dateFormat == null)
    {
      return defaultDateFormat;
    }
    
    return dateFormat;
  }
  
  /**
   * Setzt das Format von Daten.
   * 
   * @param pDateFormat Neues Format im Datum
   * @see DateUtil#DateUtil(String)
   */
  public void setDateFormat(String pDateFormat)
  {
    dateFormat = pDateFormat;
  }
  
  /**
   * L&auml;dt ein Dokument.
   * 
   * @param pInputStream Quelle
   * @param pEncoding Encoding
   * @throws Exception Ausnahme
   */
  public void loadDocument(InputStream pInputStream, String pEncoding) throws Exception
  {
    // Reads all text until end of stream, then closes the caller's stream.
    InputStreamReader reader = new InputStreamReader(pInputStream, pEncoding);

    char[] buffer = new char[8192];

    StringBuilder result = new StringBuilder(buffer.length);
    try
    {
      int len = reader.read(buffer);

      while (len > 0)
      {
        result.append(buffer, 0, len);
        len = reader.read(buffer);
      }
    }
    finally
    {
      pInputStream.close();
    }

    setDocument(result.toString());
  }

  /**
   * Speichert ein Dokument.
   * 
   * @param pOutputStream Ziel
   * @param pEncoding Encoding
   * @throws Exception Ausnahme
   */
  public void saveDocument(OutputStream pOutputStream, String pEncoding) throws Exception
  {
    // Closing the writer also closes the given output stream.
    OutputStreamWriter writer = new OutputStreamWriter(pOutputStream, pEncoding);

    writer.write(document);
    writer.close();
  }
  
  /**
   * Ersetzt die Markierungen im Dokument durch die Daten.
   * 
   * @param pDocument Quelle
   * @param pData Daten
   * @param pResult Ergebnis
   */
  private void fillInData(String pDocument, INode pData, StringBuilder pResult)
  {
    // Scans for [key] tags. Text outside tags is copied as is; a '[' without a later ']' ends the
    // scan and the rest is copied raw.
    int last = 0;
    int pos = pDocument.indexOf('[');
    int end;

    while (pos >= 0)
    {
      end = pDocument.indexOf(']', pos + 1);

      if (end >= 0)
      {
        pResult.append(pDocument.substring(last, pos));

        String tag = pDocument.substring(pos, end + 1);
        String key = pDocument.substring(pos + 1, end);

        // [LOOP@name] opens a block that ends at the next identical tag text. The block is filled
        // once per child node of name, with that child as data, so nested loops work recursively.
        if (key.startsWith("LOOP@"))
        {
          int endLoop = pDocument.indexOf(tag, end + 1);

          // Without a closing tag only the opening tag is marked, and scanning resumes right after
          // it, so the block body is processed as ordinary text.
          if (endLoop < 0)
          {
            writeColorStart(pResult, COL_MISSING);
              pResult.append(tag);
            writeColorEnd(pResult, COL_MISSING);
          }
          else
          {
            Enumeration<INode> nodes = pData.getNodes(key.substring(5));
            String newDocument = pDocument.substring(end + 1, endLoop);

            // Skip past the closing tag. For "[LOOP@x]" (8 chars) closing at 100, end becomes 107
            // and scanning resumes at 108.
            end = endLoop + tag.length() - 1;
            
            // Unknown loop: both tags are marked and the body is copied unfilled.
            if (nodes == null)
            {
              writeColorStart(pResult, COL_UNDEFINEDLOOP);
                pResult.append(tag);
              writeColorEnd(pResult, COL_UNDEFINEDLOOP);
              pResult.append(newDocument);

              writeColorStart(pResult, COL_UNDEFINEDLOOP);
                pResult.append(tag);
              writeColorEnd(pResult, COL_UNDEFINEDLOOP);
            }
            else
            {
              while (nodes.hasMoreElements())
              {
                fillInData(newDocument, nodes.nextElement(), pResult);
              }
            }
          }
        }
        else if ("[".equals(key))
        {
          // The key "[" comes from "[[]", which is how a literal '[' is written.
          pResult.append(key);
        }
        else
        {
          Object value = pData.get(key);

          // A null value writes the marked tag when highlighting is on, otherwise nothing.
          if (value == null)
          {
            if (isHighlightNull())
            {
              writeColorStart(pResult, COL_NOVALUE);
                pResult.append(tag);
              writeColorEnd(pResult, COL_NOVALUE);
            }
          }
          else
          {
            String sFormattedValue = formatValue(key, value);
            
            // An element marked as having no value uses its formatted text as the null value; if
            // that is null the tag is written, marked only when highlighting is on.
            if (value instanceof Element && !((Element)value).hasValue())
            {
              // Wert fuer dieses Element nicht vorhanden
              
              if (sFormattedValue != null)
              {
                // Hier muss ein Standard-Null-Wert verwendet werden
                
                pResult.append(sFormattedValue);
              }
              else
              {
                if (isHighlightNull())
                {
                  writeColorStart(pResult, COL_NOVALUE);
                }
                
                // Da kein Standard-Null-Wert verwendet wird, wird das Tag ausgegeben.
                
                pResult.append(tag);
                
                if (isHighlightNull())
                {
                  writeColorEnd(pResult, COL_NOVALUE);
                }
              }
            }
            else
            {
              pResult.append(sFormattedValue);
            }
          }
        }

        last = end + 1;
        pos = pDocument.indexOf('[', last);
      }
      else
      {
        pos = -1;
      }
    }

    pResult.append(pDocument.substring(last));
  }

  /**
   * Liefert das geladene Dokument.
   * 
   * @return Das geladene Dokument.
   */
  protected String getDocument()
  {
    return document;
  }
  
  /**
   * Setzt das geladene Dokument.
   * 
   * @param pDocument Das nicht-null Dokument.
   */
  protected void setDocument(String pDocument)
  {
    document = pDocument;
  }

  /**
   * Formatiert den Wert mit Namen.
   * Im Normalfall kann auf {@link #formatValueIntern(Object)} verwiesen werden. 
   * 
   * @param pKey Name
   * @param pValue Wert
   * @return Formatierter Wert (String)
   */
  protected String formatValue(String pKey, Object pValue)
  {
    // The key is not used here; subclasses can override to format per key.
    return formatValueIntern(pValue);
  }

  /**
   * Formatiert den Wert.
   * 
   * @param pValue Wert
   * @return Formatierter Wert (String)
   */
  protected String formatValueIntern(Object pValue)
  {
    // Numbers and dates use the formatters from fillInData. IValue wrappers are unwrapped
    // recursively, so a FontValue formats as its text.
    if (pValue instanceof Number)
    {
      return temporaryNumberFormat.format((Number)pValue);
    }
    
    if (pValue instanceof Date)
    {
      return temporaryDateFormat.format((Date)pValue);
    }

    if (pValue instanceof IValue)
    {
      return formatValueIntern(((IValue)pValue).getValue());
    }

    return StringUtil.toString(pValue);
  }
  
  /**
   * Setzt das Encoding f&uuml;r das Laden und Speichern.
   * 
   * @param pEncoding zu verwendendes Encoding
   */
  public void setEncoding(String pEncoding)
  {
    encoding = pEncoding;
  }
  
  /**
   * Liefert das Encoding, welches verwendet wird, um Dokumente zu Laden und Speichern.
   * 
   * @return das verwendete Encoding
   */
  public String getEncoding()
  {
    return encoding;
  }
}
