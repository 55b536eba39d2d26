package com.obnodor.report;

import com.obnodor.util.OrderedHashtable;
import com.obnodor.util.type.StringParser;

import java.io.IOException;

/**
 * An allowed values list element gets filled with a VALUE tag (${VALUE@FirstName(LIST="Julia:j;Donald:d;Mickey:m")}),
 * and contains a list of "Name:abbreviation" pairs ("Julia:j" => "Julia" is the name in the list, and "j" is the database 
 * entry (that which is saved in the database) if the name is selected).
 * If no abbreviation is set, the name itself gets saved in the database.
 */
public class ListOfValues extends Element
{
    /** The value. */
    private String sValue;

    /** The allowed values for the list. */
    private String sAllowedValues;

    /**
     * Creates a new instance of <code>ListOfValues</code>.
     * 
     * @param pValue The value for the list.
     * @param pAllowedValues The allowed values for the list.
     */
    public ListOfValues(String pValue, String pAllowedValues)
    {
        sValue = pValue;
        sAllowedValues = pAllowedValues;
    }

    /**
     * @see Object#toString()
     */
    public @Override String toString()
    {
        // A null allowed-values string prints as empty parentheses, e.g. "j ()".
        return sValue + " (" + (sAllowedValues != null ? sAllowedValues : "") + ")";
    }
    
    /**
     * Sets the value.
     * 
     * @param pValue The new value.
     */
    public void setValue(String pValue)
    {
        sValue = pValue;
    }

    /**
     * Gets the current value.
     * 
     * @return The value.
     */
    public String getValue()
    {
        return sValue;
    }

    /**
     * Sets the allowed values list.
     * 
     * @param pValues The new allowed values.
     */
    public void setAllowedValues(String pValues)
    {
        sAllowedValues = pValues;
    }

    /**
     * Gets the allowed values.
     * 
     * @return The list of allowed values.
     */
    public String getAllowedValues()
    {
        return sAllowedValues;
    }

    /**
     * Creates an OrderedHashtable (Map) out of the allowed values String.
     * 
     * @param pParameter The allowed values String to parse - data must be formated like Name:abbreviation
     *            (pair values divided by ';' symbol).
     * @param pValueAsKey If true, the name is used as map key and the abbreviation as value, otherwise
     *            the abbreviation is used as map key and the name as value.
     * @return The map containing the allowed values.
     */
    public static OrderedHashtable<String, String> getKeyValueMapping(String pParameter, boolean pValueAsKey)
    {
        // The result is never null. A null parameter gives an empty map.
        OrderedHashtable<String, String> ohtValues = new OrderedHashtable<String, String>();

        if (pParameter != null)
        {
            StringParser parser = new StringParser(';');
            // Quotes are kept in the entries so that the second pass, which splits each entry at
            // ':', still receives them.
            parser.setRemoveQuotes(false);

            // The IOException is rethrown unchecked, so callers only ever see a RuntimeException.
            try
            {
                String[] saEntries = parser.parse(pParameter);

                parser = new StringParser(':');

                for (String sEntry : saEntries)
                {
                    String[] saValues = parser.parse(sEntry);

                    if (saValues.length == 1)
                    {
                        // A single part that starts with "=" is dropped. Any other single part
                        // maps to itself, e.g. "Julia" becomes Julia -> Julia.
                        if (!saValues[0].startsWith("="))
                        {
                            // add the value as key+value
                            ohtValues.put(saValues[0], saValues[0]);
                        }
                    }
                    else if (saValues.length > 1)
                    {
                        // Only the first two parts count. With "Julia:j", true gives Julia -> j
                        // and false gives j -> Julia.
                        if (pValueAsKey)
                        {
                            ohtValues.put(saValues[0], saValues[1]);
                        }
                        else
                        {
                            ohtValues.put(saValues[1], saValues[0]);
                        }
                    }
                }
            }
            catch (IOException ioe)
            {
                // this should not happen normally
                throw new RuntimeException(ioe);
            }
        }

        return ohtValues;
    }

} // ListOfValues
