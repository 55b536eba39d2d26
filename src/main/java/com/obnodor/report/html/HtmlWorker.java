/*
 * Renders report values as HTML on top of AbstractTextWorker. Coloured regions become spans with a
 * background colour, check boxes become disabled inputs, and hyperlinks become anchors. Font
 * values become font-tagged text, and any other value is HTML-escaped unless it is an IRawValue.
 */
package com.obnodor.report.html;

import com.obnodor.report.AbstractTextWorker;
import com.obnodor.report.CheckBox;
import com.obnodor.report.FontValue;
import com.obnodor.report.Hyperlink;
import com.obnodor.report.IRawValue;
import com.obnodor.util.type.HttpUtil;

import java.awt.Color;

public class HtmlWorker extends AbstractTextWorker
{
    @Override
    protected void writeColorStart(StringBuilder pDocument, Color pColor)
    {
        // Writes only the red, green and blue components, each from 0 to 255, so any alpha in the
        // colour is dropped.
        pDocument.append("<span style=\"background-color: rgb(");
        pDocument.append(pColor.getRed());
        pDocument.append(",");
        pDocument.append(pColor.getGreen());
        pDocument.append(",");
        pDocument.append(pColor.getBlue());
        pDocument.append(")\">");
    }
    
    @Override
    protected void writeColorEnd(StringBuilder pDocument, Color pColor)
    {
        // Closes the span opened by writeColorStart, so the two calls must be made in pairs.
        pDocument.append("</span>");
    }
    
    @Override
    protected String formatValue(String pKey, Object pValue)
    {
        Object value = pValue;
        String sPrefix = null;
        String sPostfix = null;
        
        if (pValue != null)
        {
            // Check boxes and hyperlinks return at once, so they skip the base formatting and the
            // escaping below.
            if (pValue instanceof CheckBox)
            {
                if (((CheckBox)pValue).isSelected())
                {
                    return "<input type=\"checkbox\" disabled checked/>";
                }
                else
                {
                    return "<input type=\"checkbox\" disabled/>";
                }
            }
            else if (pValue instanceof FontValue)
            {
                FontValue font = (FontValue)pValue;
                // The inner value replaces the wrapper, so base formatting and the raw check apply
                // to it, and the font name is escaped so it cannot break out of the attribute.
                value = font.getValue();
                
                sPrefix = "<font face=\"" + HttpUtil.escapeHtml(font.getFontName()) + "\">";
                sPostfix = "</font>";
            }
            else if (pValue instanceof Hyperlink)
            {
                Hyperlink link = (Hyperlink)pValue;
                
                return "<a href=\"" + HttpUtil.escapeHtml(link.getURL()) + "\">" + HttpUtil.escapeHtml(link.getText()) + "</a>"; 
            }
        }
        
        String sValue = super.formatValue(pKey, value);
        
        // This tests the unwrapped value, so a FontValue whose inner value is an IRawValue is left
        // unescaped.
        if (!(value instanceof IRawValue))
        {
            sValue = HttpUtil.escapeHtml(sValue);
        }
        
        // If formatting yields null, the font tags are dropped and null is returned.
        if (sPrefix != null && sValue != null)
        {
            return sPrefix + sValue + sPostfix;
        }
        else
        {
            return sValue;
        }
    }
    
}
