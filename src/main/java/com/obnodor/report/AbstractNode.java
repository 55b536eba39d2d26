/*
 * Splits template tag text into its parts and converts a node's raw values into the objects a
 * report worker writes. Tag splits a tag at the first '!' outside parentheses. The part before it
 * becomes a Name and the part after it a Key. Key then separates a type and an optional parameter,
 * and Name separates a parameter and a record identifier after '#'. formatValue reads the key's
 * type and parameter to wrap a value as a CheckBox, ListOfValues, Image, FontValue, RawStringValue
 * or Hyperlink, or to format dates and numbers, falling back to the configured null value.
 * Concrete subclasses must supply the INode methods get and getNodes, and formatValue and
 * calculated values read sibling elements through get.
 */
package com.obnodor.report;

import com.obnodor.util.log.ILogger;
import com.obnodor.util.log.LoggerFactory;
import com.obnodor.util.type.DateUtil;
import com.obnodor.util.type.NumberUtil;
import com.obnodor.util.type.StringUtil;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import jvx.rad.model.datatype.BinaryDataType;

/**
 * Allgemeine abstrakte Basisklasse, um auf Elemente zugreifen zu k&ouml;nnen.
 * 
 */
public abstract class AbstractNode implements INode
{
  /** Konstante f&uuml;r CheckBox */
  public static final String TYPE_CHECKBOX = "CHECKBOX";
  /** Konstante f&uuml;r Datum */
  public static final String TYPE_DATE = "DATE";
  /** Konstante f&uuml;r Nummer */
  public static final String TYPE_NUMBER = "NUMBER";
  /** Konstante f&uuml;r LOV */
  public static final String TYPE_LIST = "LIST";
  /** Konstante f&uuml;r Image */
  public static final String TYPE_IMAGE = "IMAGE";
  /** Konstante f&uuml;r Schriftart */
  public static final String TYPE_FONT = "FONT";
  /** Konstante f&uuml;r RAW-String */
  public static final String TYPE_RAW = "RAW";
  /** Konstante f&uuml;r URL */
  public static final String TYPE_URL = "URL";
  /** Konstante f&uuml;r URL ohne Verweis */
  public static final String TYPE_URLPLAIN = "URLPLAIN";
  
  /** Der Logger. */
  private ILogger logger = null;
  
  /** Wert der angezeigt weird, wenn kein Wert definiert ist. */
  private String sNullValue;
  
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
    // The logger is requested on first use for the runtime class, the concrete subclass rather
    // than AbstractNode; info and error repeat the same lazy step.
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
  
  /**
   * Setzt einen Wert, der angezeigt wird, wenn kein Wert bzw. ein Null-Wert definiert ist
   * 
   * @param pValue Nullwert, der anstatt der Markierung angezeigt werden soll
   */
  public void setNullValue(String pValue)
  {
    sNullValue = pValue;
  }
  
  /**
   * Liefert einen Wert, der anstatt der Markierung angezeigt wird, wenn kein Wert definiert bzw.
   * ein Null-Wert definiert ist
   * 
   * @return Wert für NULL
   */
  public String getNullValue()
  {
    return sNullValue;
  }
  
  /**
   * Formatiert einen Wert.
   * 
   * @param pTag Tag
   * @param pValue Wert
   * @return Formatierter Wert
   */
  protected Object formatValue(Tag pTag, Object pValue)
  {
    // For these two types a missing value still becomes an element with setHasValue(false), so a
    // worker can tell it from a real value; its text is the null value, which may itself be null.
    if (pValue == null)
    {
      if (pTag.key.sType != null)
      {
        if (TYPE_CHECKBOX.equals(pTag.key.sType))
        {
          CheckBox cbx = new CheckBox(pTag.key.sParameter);
          cbx.setSelection(getNullValue());
          cbx.setHasValue(false);
          return cbx;
        }
        else if (TYPE_LIST.equals(pTag.key.sType))
        {
          ListOfValues lov = new ListOfValues(getNullValue(), pTag.key.sParameter);
          lov.setHasValue(false);
          return lov;
        }
      }
      
      // Every other type, or no type at all, yields the plain null value.
      return getNullValue();
    }
    
    // A key without a type passes the value through unchanged.
    if (pTag.key.sType == null)
    {
      return pValue;
    }
    
    if (TYPE_CHECKBOX.equals(pTag.key.sType))
    {
      CheckBox cbx = new CheckBox(pTag.key.sParameter);
      cbx.setSelection(pValue);
      
      return cbx;
    }
    else if (TYPE_LIST.equals(pTag.key.sType))
    {
      String sValue;
      
      if (pValue instanceof String)
      {
        sValue = (String)pValue;
      }
      else
      {
        sValue = pValue.toString();
      }
      
      return new ListOfValues(sValue, pTag.key.sParameter);
    }
    else if (TYPE_IMAGE.equals(pTag.key.sType))
    {
      int iWidth = -1;
      int iHeight = -1;
      Image.Unit widthUnit = null;
      Image.Unit heightUnit = null;
      boolean preserveAspectRatio = true;
      boolean upscale = false;
      boolean fit = true;
      boolean fillToSize = false;
      
      String sParam = pTag.key.sParameter;
      
      if (sParam != null)
      {
        List<String> liOptions = StringUtil.separateList(sParam, ",", true);

        HashMap<String, String> hmpOptions = new HashMap<String, String>();
        
        String sParts[];
        
        // Options are stored lower-cased by name; an option without '=' or with more than one '='
        // maps its first part to "true", so a bare flag such as "stretch" counts as present.
        for (String sOption : liOptions)
        {
          sParts = sOption.split("=");
          
          if (sParts.length == 2)
          {
            hmpOptions.put(sParts[0].toLowerCase(), sParts[1].toLowerCase());
          }
          else
          {
            hmpOptions.put(sParts[0].toLowerCase(), "true");
          }
        }
        
        try
        {
          // "w" wins over "width"; if neither is given, widthStr is null, the length call throws
          // and the catch leaves the width at -1 with no unit.
          String widthStr = hmpOptions.get("w");
          
          if (widthStr == null)
          {
            widthStr = hmpOptions.get("width");
          }
          
          // A value longer than two characters is tested for a two-letter unit suffix; for "w=200"
          // the suffix "00" is no enum name, so valueOf throws, the unit stays null and 200 is
          // parsed unchanged.
          if (widthStr.length() > 2)
          {
            try
            {
              widthUnit = Image.Unit.valueOf(widthStr.substring(widthStr.length() - 2));
              widthStr = widthStr.substring(0, widthStr.length() - 2);
            }
            catch (Exception ex)
            {
              widthUnit = null;
            }
          }
          
          iWidth = Integer.parseInt(widthStr);
        }
        catch (Exception e)
        {
          // Any parse failure resets both width and unit, so -1 stands for an unset width; height
          // is read the same way from "h" or "height".
          iWidth = -1;
          widthUnit = null;
        }
        
        try
        {
          String heightStr = hmpOptions.get("h");
          
          if (heightStr == null)
          {
            heightStr = hmpOptions.get("height");
          }
          
          if (heightStr.length() > 2)
          {
            try
            {
              heightUnit = Image.Unit.valueOf(heightStr.substring(heightStr.length() - 2));
              heightStr = heightStr.substring(0, heightStr.length() - 2);
            }
            catch (Exception ex)
            {
              heightUnit = null;
            }
          }
          
          iHeight = Integer.parseInt(heightStr);
        }
        catch (Exception e)
        {
          iHeight = -1;
          heightUnit = null;
        }
        
        // Only the presence of the key counts, so "up=false" still turns upscaling on.
        upscale = hmpOptions.containsKey("up") || hmpOptions.containsKey("upscale");
        
        String preserveStr = hmpOptions.get("preserve");
        
        if (preserveStr == null)
        {
          preserveStr = hmpOptions.get("preserveaspectratio");
        }
        if (preserveStr == null)
        {
          preserveStr = hmpOptions.get("propertional");
        }
        
        // With no preserve option the ratio is kept unless "stretch" appears; Boolean.parseBoolean
        // treats any text other than "true" as false, so "preserve=yes" turns it off.
        if (StringUtil.isEmpty(preserveStr))
        {
          preserveAspectRatio = !hmpOptions.containsKey("stretch");
        }
        else
        {
          preserveAspectRatio = Boolean.parseBoolean(preserveStr);
        }
        
        String fitStr = hmpOptions.get("fit");
        
        if (fitStr == null)
        {
          fitStr = hmpOptions.get("contain");
        }
          
        // Likewise fit stays on unless "cover" or "crop" is present while neither "fit" nor
        // "contain" is set.
        if (StringUtil.isEmpty(fitStr))
        {
          fit = !(hmpOptions.containsKey("cover") || hmpOptions.containsKey("crop"));
        }
        else
        {
          fit = Boolean.parseBoolean(fitStr);
        }
          
        fillToSize = hmpOptions.containsKey("fill") || hmpOptions.containsKey("filltosize");
      }
      
      try
      {
        // Without a parameter the defaults apply: width and height -1 with no units, ratio kept,
        // no upscale, fit on, no fill; an IOException from reading the content is rethrown
        // unchecked.
        return new Image(BinaryDataType.getContent(pValue), iWidth, widthUnit, iHeight, heightUnit, 
            preserveAspectRatio, upscale, fit, fillToSize);
      }
      catch (IOException ioe)
      {
        throw new RuntimeException(ioe);
      }
    }
    else if (TYPE_FONT.equals(pTag.key.sType))
    {
      return new FontValue(pTag.key.sParameter, pValue);
    }
    else if (TYPE_RAW.equals(pTag.key.sType))
    {
      return new RawStringValue(pValue);
    }
    else if (TYPE_URL.equals(pTag.key.sType) || TYPE_URLPLAIN.equals(pTag.key.sType))
    {
      String sParam = pTag.key.sParameter;
      Object oText;
      
      if (!StringUtil.isEmpty(sParam))
      {
        // A non-empty parameter names another element of this node whose value becomes the link
        // text, while the tag's own value stays the URL; "url(URL=title)" shows get("title") and
        // links to the value of url.
        oText = get(sParam);
      }
      else
      {
        oText = pValue;
      }
      
      // A missing text element gives an empty link text instead of null.
      Hyperlink link = new Hyperlink(oText != null ? oText.toString() : "", pValue != null ? pValue.toString() : "");
      
      link.setPlain(TYPE_URLPLAIN.equals(pTag.key.sType));
      
      return link;
    }
    else if (TYPE_DATE.equals(pTag.key.sType) && pValue instanceof Date)
    {
      // Dates and numbers use the key's parameter as pattern only when the value has the matching
      // class; a DATE tag holding a String falls through and is returned unchanged.
      return new DateUtil(pTag.key.sParameter).format((Date)pValue);
    }
    else if (TYPE_NUMBER.equals(pTag.key.sType) && pValue instanceof Number)
    {
      return new NumberUtil(pTag.key.sParameter).format((Number)pValue);
    }
    
    return pValue;
  }

  /**
   * Evaluiert einen Wert.
   * 
   * @param pName Name des Knotens
   * @param pValue Wert.
   * @return Ergebnis.
   */
  protected Object eval(String pName, Object pValue)
  {
    // A calculated value is asked for its result with the element name and this node, so it can
    // read sibling values through get; any other value is returned as it is.
    if (pValue != null && (pValue instanceof ICalculatedValue))
    {
      return ((ICalculatedValue)pValue).getValue(pName, this);
    }
    
    return pValue;
  }

  /**
   * Eine Hilfsklasse zum Parsen von Namen.
   */
  public static class Name
  {
    private String sOrigName;
    private String sShortName;
    private String sName;
    
    private String sParameter;

    private String sRecord;
    
    /**
     * Erzeugt einen Namen.
     * 
     * @param pName Der Name.
     */
    public Name(String pName)
    {
      sOrigName = pName;
      
      sName = pName;
      
      // The record identifier after the first '#' is cut off first, so parentheses inside it are
      // ignored; "item(3)#r1" gives record "r1", name "item(3)", short name "item" and parameter
      // "3".
      int iPos = sName.indexOf('#');
      
      if (iPos >= 0)
      {
        sRecord = sName.substring(iPos + 1);
        sName = sName.substring(0, iPos);
      }
      
      iPos = sName.indexOf('(');
      
      if (iPos >= 0)
      {
        sShortName = sName.substring(0, iPos);
        // The parameter runs from the first '(' to the last ')', so nested parentheses stay inside
        // it.
        sParameter = sName.substring(iPos + 1, sName.lastIndexOf(')'));
      }
      else
      {
        sShortName = sName;
      }
    }

    /** {@inheritDoc} */
    @Override
    public String toString()
    {
      return sOrigName;
    }
    
    /**
     * Liefert den Kurznamen (ohne Parameter).
     * 
     * @return Der Kurzname.
     */
    public String getShortName()
    {
      return sShortName;
    }
    
    /**
     * Liefert den Namen.
     * 
     * @return Name
     */
    public String getName()
    {
      return sName;
    }
    
    /**
     * Liefert den Parameter.
     * 
     * @return Parameter
     */
    public String getParameter()
    {
      return sParameter;
    }
    
    /**
     * Liefert Bezeichner f&uuml;r den Record.
     * 
     * @return Record
     */
    public String getRecordIdentifier()
    {
      return sRecord;
    }
  }
  
  /**
   * Hilfsklasse zum Parsen des Keys eines Tags.
   */
  public static class Key
  {
    private String sOrigKey;

    private String sName;
    private String sType;
    private String sParameter;
    
    /**
     * Erzeugt einen Key.
     * 
     * @param pKey Der Key.
     */
    public Key(String pKey)
    {
      sOrigKey = pKey;
      sName = pKey;
      
      // "price(NUMBER=#,##0.00)" splits into name "price", type "NUMBER" and parameter "#,##0.00";
      // without '(' the whole key is the name, and type and parameter stay null.
      int iPos = sName.indexOf('(');

      if (iPos >= 0)
      {
        int iEndPos = sName.lastIndexOf(')');

        // A missing ')' or one placed before the '(' is rejected; an empty "()" passes and gives
        // an empty type.
        if (iEndPos < iPos + 1)
        {
          throw new IllegalArgumentException("Type end ')' is missing in parameter ["
              + sName + "]!" + pKey);
        }
        
        sType = sName.substring(iPos + 1, iEndPos);
        sName = sName.substring(0, iPos);
        
        // Only the first '=' separates type and parameter, so later '=' signs remain part of the
        // parameter.
        iPos = sType.indexOf('=');
        
        if (iPos >= 0)
        {
          sParameter = sType.substring(iPos + 1);
          sType = sType.substring(0, iPos);
        }
      }
    }

    /** {@inheritDoc} */
    @Override
    public String toString()
    {
      return sOrigKey;
    }
    
    /**
     * Liefert den Namen (ohne Typ).
     * 
     * @return Der Name.
     */
    public String getName()
    {
      return sName;
    }

    /**
     * Liefert den Typ.
     * 
     * @return Typ
     */
    public String getType()
    {
      return sType;
    }
    
    /**
     * Liefert den Parameter.
     * 
     * @return Parameter
     */
    public String getParameter()
    {
      return sParameter;
    }
  }  

  /**
   * Eine Hilfsklasse zum Parsen von Tags.
   */
  public static class Tag
  {
    private Name name;
    private Key key;
    
    private String sOrigTag;
    
    /**
     * Erzeugt ein Tag.
     * 
     * @param pTag Das Tag.
     */
    public Tag(String pTag)
    {
      sOrigTag = pTag;
      
      String sKey = pTag;
      
      int iExclMarkPos = 0;
      char ch;
      
      int bracketCount;
      
      // For each candidate '!', brackets are counted from the string start. In "a(x!y)!b" the '!'
      // at 3 is skipped because it sits at depth 1. The '!' at 6 then splits off name "a(x!y)" and
      // key "b".
      while (iExclMarkPos >= 0 && name == null)
      {
        iExclMarkPos = sKey.indexOf('!', iExclMarkPos);
        
        if (iExclMarkPos >= 0)
        {
          bracketCount = 0;
          
          for (int i = 0; i < iExclMarkPos; i++)
          {
            ch = sKey.charAt(i);
            
            if (ch == '(')
            {
              bracketCount++;
            }
            else if (ch == ')')
            {
              bracketCount--;
            }
          }
          
          if (bracketCount == 0)
          {
            name = new Name(sKey.substring(0, iExclMarkPos));
            sKey = sKey.substring(iExclMarkPos + 1);
          }
          
          // Stepping past the checked '!' lets the next search find a later one; once a name is
          // set the loop ends.
          iExclMarkPos++;
        }
      }
      
      
      // Without a qualifying '!' the name stays null and the whole tag becomes the key, so getName
      // can return null.
      key = new Key(sKey);
    }

    /** {@inheritDoc} */
    @Override
    public String toString()
    {
      return sOrigTag;
    }
    
    /**
     * Liefert den Namen.
     * 
     * @return Der Name.
     */
    public Name getName()
    {
      return name;
    }
    
    /**
     * Liefert den Key.
     * 
     * @return Der Key.
     */
    public Key getKey()
    {
      return key;
    }
  }
}
