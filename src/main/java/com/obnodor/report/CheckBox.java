package com.obnodor.report;

import com.obnodor.util.type.StringUtil;

/**
 * CheckBox-Implementierung mit Markierungen. 
 * 
 */
public class CheckBox extends Element
{
  /** Defaultm&auml;ssig ausgew&auml;hlt ? */
  private boolean bSelected = false;
  
  /** Text f&uuml;r ausgew&auml;hlt. */
  private String sSelectedValue;
  
  /** Text f&uuml;r nicht-ausgew&auml;hlt. */
  private String sDeselectedValue;
  
  /** Der Wert. */
  private Object oSelection;
  
  /**
   * Erzeugt eine CheckBox, nicht-ausgewählt.
   */
  public CheckBox()
  {
    // No texts given: the defaults Y and N apply.
    this(null);
  }
  
  /**
   * Erzeugt eine CheckBox.
   * 
   * @param pSelected Gibt an, ob die CheckBox ausgewählt ist oder nicht
   */
  public CheckBox(boolean pSelected)
  {
    this(null);
    
    setSelected(pSelected);
  }
  
  /**
   * Erzeugt eine CheckBox.
   * 
   * @param pValues String in der Form Text-f&uuml;r-ausgew&auml;hlt, Text-f&uuml;r-nicht-ausgew&auml;hlt (mit Komma getrennt)
   * @param pSelected Gibt an, ob die CheckBox ausgewählt ist oder nicht
   */
  public CheckBox(String pValues, boolean pSelected)
  {
    this(pValues);
    
    setSelected(pSelected);
  }
  
  /**
   * Erzeugt eine CheckBox.
   * 
   * @param pValues String in der Form Text-f&uuml;r-ausgew&auml;hlt, Text-f&uuml;r-nicht-ausgew&auml;hlt (mit Komma/Semikolon getrennt).
   *                Kann auch {@code null} sein.
   */
  public CheckBox(String pValues)
  {
    if (StringUtil.isEmpty(pValues))
    {
      sSelectedValue = "Y";
      sDeselectedValue = "N";
    }
    else
    {
      String[] saValues;
      
      // A comma takes precedence over a semicolon as separator. Example "Ja; Nein" gives "Ja" and
      // "Nein". A single text sets only the selected one and keeps N.
      if (pValues.indexOf(",") >= 0)
      {
        saValues = pValues.split(",");
      }
      else
      {
        saValues = pValues.split(";");
      }
      
      if (saValues.length >= 2)
      {
        sSelectedValue = saValues[0].trim();
        sDeselectedValue = saValues[1].trim();
      }
      else
      {
        sSelectedValue = saValues[0].trim();
        sDeselectedValue = "N";
      }

      // Blank parts fall back to Y or N.
      if (sSelectedValue.length() == 0)
      {
        sSelectedValue = "Y";
      }

      if (sDeselectedValue.length() == 0)
      {
        sDeselectedValue = "N";
      }
    }
  }
  
  /** {@inheritDoc} */
  @Override
  public String toString()
  {
    // Without a value, the stored object's text is shown instead of the selected or deselected
    // text.
    if (!hasValue() && oSelection != null)
    {
      return oSelection.toString();
    }
    
    if (bSelected)
    {
      return sSelectedValue;
    }
    else
    {
      return sDeselectedValue;
    }
  }
  
  /**
   * Setzt das Objekt, das die CheckBox repr&auml;sentiert.
   * Wenn das Objekt nicht {@code null} ist wird die CheckBox den Text des Objektes anzeigen.
   * 
   * @param pValue Das Objekt
   */
  public void setSelection(Object pValue)
  {
    // Selected when the object's text matches the selected text, ignoring case. setSelected clears
    // the stored object, so it must be assigned afterwards.
    setSelected((pValue != null) && sSelectedValue.equalsIgnoreCase(pValue.toString()));

    oSelection = pValue;
  }

  /**
   * Liefert das Objekt, das die CheckBox repr&auml;sentiert.
   * 
   * @return Das Objekt
   * @see #setSelection(Object)
   * @see #isSelected()
   */
  public Object getSelection()
  {
    return oSelection;
  }

  /**
   * Setzt ob die CheckBox ausgewählt ist oder nicht.
   * 
   * @param pSelected Ob ausgewählt ist
   * @see CheckBox#getSelectedValue()
   * @see CheckBox#getDeselectedValue()
   * @see CheckBox#isSelected()
   */
  public void setSelected(boolean pSelected)
  {
    bSelected = pSelected;
    // Setting the state directly drops any stored object, so toString shows the selected or
    // deselected text again.
    oSelection = null;
  }
  
  /**
   * Liefert ob die CheckBox ausgewählt ist.
   * 
   * @return {@code true} wenn ausgewählt, {@code false} sonst.
   * @see CheckBox#getSelectedValue()
   * @see CheckBox#getDeselectedValue()
   */
  public boolean isSelected()
  {
    return bSelected;
  }
  
  /**
   * Liefert Text/Wert, wenn CheckBox selektiert wurde.
   * 
   * @return Text wenn CheckBox selektiert wurde.
   * @see CheckBox#getDeselectedValue()
   * @see CheckBox#isSelected()
   */
  public String getSelectedValue()
  {
    return sSelectedValue;
  }
  
  /**
   * Liefert Text/Wert, wenn CheckBox nicht-selektiert wurde.
   * 
   * @return Text wenn CheckBox nicht-selektiert wurde.
   * @see CheckBox#getSelectedValue()
   * @see CheckBox#isSelected()
   */
  public String getDeselectedValue()
  {
    return sDeselectedValue;
  }
}
