package com.obnodor.report.txt;

import com.obnodor.report.AbstractTextWorker;
import com.obnodor.report.CheckBox;
import com.obnodor.report.Hyperlink;
import com.obnodor.report.Image;

import java.awt.Color;
import java.io.File;
import java.io.InputStream;

import jvx.rad.io.IFileHandle;

/**
 * Plain text output worker. Values are written as text without escaping; plain text has no
 * colours, so marked tags stay in the text as they are.
 */
public class TextWorker extends AbstractTextWorker
{
    @Override
    protected void writeColorStart(StringBuilder pDocument, Color pColor)
    {
        // plain text has no marks
    }
    
    @Override
    protected void writeColorEnd(StringBuilder pDocument, Color pColor)
    {
        // plain text has no marks
    }
    
    @Override
    protected String formatValue(String pKey, Object pValue)
    {
        // Images can't be shown as text.
        if (pValue instanceof byte[] || pValue instanceof Image || pValue instanceof InputStream 
            || pValue instanceof File || pValue instanceof IFileHandle)
        {
            return "";
        }
        
        // A checkbox without a value shows its selection object; null makes the tag stay.
        if (pValue instanceof CheckBox && !((CheckBox)pValue).hasValue())
        {
            Object oValue = ((CheckBox)pValue).getSelection();
            
            return oValue != null ? oValue.toString() : null;
        }
        
        // A plain link is its text only, otherwise the URL follows the text when they differ.
        if (pValue instanceof Hyperlink)
        {
            Hyperlink link = (Hyperlink)pValue;
            
            if (link.isPlain() || link.getText().equals(link.getURL()))
            {
                return link.getText();
            }
            
            return link.getText() + " (" + link.getURL() + ")";
        }
        
        // CheckBox and ListOfValues give their text, a FontValue its inner value.
        return super.formatValue(pKey, pValue);
    }
}
