package com.obnodor.report.parser;

import com.obnodor.report.AbstractNode;
import com.obnodor.report.ListOfValues;
import com.obnodor.util.type.DateUtil;
import com.obnodor.util.type.NumberUtil;
import com.obnodor.util.xml.XmlNode;

import java.io.InputStream;
import java.math.BigDecimal;
import java.text.ParseException;
import java.util.List;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.ss.util.CellReference;

/**
 * Excel parser (xls and xlsx) for reading a filled workbook against its template, the
 * counterpart of {@link XmlParser}. Sheets, rows and cells are compared by position. A template
 * cell holding a [tag] gives a column of the same name; static text must match. A template row
 * with a [LOOP@name] cell is the row of one loop item: it is compared with each source row from
 * its position on until a blank row or the end of the sheet, every item giving a datarow of the
 * databook name; the rows after it shift accordingly. The result has the layout of XmlParser's.
 */
public class XlsParser extends AbstractParser
{
    /** Formats cells as they are shown. */
    private DataFormatter formatter = new DataFormatter();
    
    /**
     * {@inheritDoc}
     */
    public @Override XmlNode compare(InputStream pTemplate, InputStream pSource) throws Exception
    {
        try (Workbook template = WorkbookFactory.create(pTemplate); Workbook source = WorkbookFactory.create(pSource))
        {
            XmlNode result = XmlNode.createXmlDeclaration();
            XmlNode current = new XmlNode("result");
            
            result.add(current);
            
            XmlNode databook = getDataBook(current, null, true);
            XmlNode datarow = getDataRow(databook, 0);
            
            for (int i = 0; i < template.getNumberOfSheets(); i++)
            {
                if (i >= source.getNumberOfSheets())
                {
                    addExceptionLog(result, "Sheet <" + template.getSheetName(i) + "> of template does not exist!");
                }
                else
                {
                    compare(template.getSheetAt(i), source.getSheetAt(i), result, datarow);
                }
            }
            
            // As in XmlParser: without form columns the loop databooks move up under result.
            if (datarow.getNodes("/column") == null)
            {
                List<XmlNode> dataBooks = datarow.getNodes("/databook");
                
                current.remove(databook);
                
                XmlNode exceptions = current.removeNode("/exceptions");
                
                if (dataBooks != null)
                {
                    for (XmlNode book : dataBooks)
                    {
                        current.add(book);
                    }
                }
                
                if (exceptions != null)
                {
                    current.add(exceptions);
                }
            }
            
            return result;
        }
    }
    
    /**
     * Compares a template sheet with the source sheet.
     * 
     * @param pTemplate the template sheet
     * @param pSource the source sheet
     * @param pResult the result document
     * @param pDataRow the form datarow
     */
    private void compare(Sheet pTemplate, Sheet pSource, XmlNode pResult, XmlNode pDataRow)
    {
        int iOffset = 0;
        
        for (int r = 0; r <= pTemplate.getLastRowNum(); r++)
        {
            Row rowTemplate = pTemplate.getRow(r);
            String sLoop = getLoopName(rowTemplate);
            
            if (sLoop == null)
            {
                compare(rowTemplate, pSource.getRow(r + iOffset), pResult, pDataRow);
            }
            else
            {
                XmlNode dataBook = getDataBook(pDataRow, new AbstractNode.Name(sLoop), false);
                
                int iCount = 0;
                
                for (Row row = pSource.getRow(r + iOffset); !isBlank(row); row = pSource.getRow(r + iOffset + iCount))
                {
                    compare(rowTemplate, row, pResult, getDataRow(dataBook, iCount));
                    
                    iCount++;
                }
                
                iOffset += iCount - 1;
            }
        }
        
        for (int r = pTemplate.getLastRowNum() + 1 + iOffset; r <= pSource.getLastRowNum(); r++)
        {
            if (!isBlank(pSource.getRow(r)))
            {
                addExceptionLog(pResult, "Row " + (r + 1) + " of sheet <" + pSource.getSheetName() + "> does not exist in template!");
            }
        }
    }
    
    /**
     * Compares the cells of a template row with the source row.
     * 
     * @param pTemplate the template row or {@code null}
     * @param pSource the source row or {@code null}
     * @param pResult the result document
     * @param pDataRow the datarow for the values
     */
    private void compare(Row pTemplate, Row pSource, XmlNode pResult, XmlNode pDataRow)
    {
        int iCells = Math.max(pTemplate == null ? 0 : pTemplate.getLastCellNum(), pSource == null ? 0 : pSource.getLastCellNum());
        
        for (int c = 0; c < iCells; c++)
        {
            Cell cellSource = pSource == null ? null : pSource.getCell(c);
            String sTemplate = formatter.formatCellValue(pTemplate == null ? null : pTemplate.getCell(c));
            
            if (sTemplate.startsWith("[") && sTemplate.endsWith("]"))
            {
                if (!sTemplate.startsWith("[LOOP@"))
                {
                    AbstractNode.Tag tag = new AbstractNode.Tag(sTemplate.substring(1, sTemplate.length() - 1));
                    
                    putColumn(pDataRow, tag, getValue(tag.getKey(), cellSource, pResult));
                }
            }
            else
            {
                String sSource = formatter.formatCellValue(cellSource);
                
                if (!sTemplate.equals(sSource))
                {
                    addExceptionLog(pResult, "Value for template cell <" + new CellReference(pTemplate == null ? pSource.getRowNum() : pTemplate.getRowNum(), c).formatAsString() 
                                             + "> \"" + sTemplate + "\" does not match value \"" + sSource + "\"!");
                }
            }
        }
    }
    
    /**
     * Sets a column value in the datarow, or in the row of a named databook for tags with a record
     * identifier.
     * 
     * @param pDataRow the datarow
     * @param pTag the tag
     * @param pValue the value
     */
    private void putColumn(XmlNode pDataRow, AbstractNode.Tag pTag, String pValue)
    {
        XmlNode datarow = pDataRow;
        AbstractNode.Name name = pTag.getName();
        
        if (name != null && name.getRecordIdentifier() != null)
        {
            datarow = getDataRow(getDataBook(pDataRow, name, false), Integer.parseInt(name.getRecordIdentifier()));
        }
        else if (name != null && pDataRow.getParent().getNodeValue("/name") == null)
        {
            pDataRow.getParent().getNode("/name").setValue(name.getName());
        }
        
        int index = datarow.indexOf("/column/name", pTag.getKey().getName());
        
        if (index >= 0)
        {
            datarow.getNodes("/column").get(index).setValue(pValue);
        }
        else
        {
            XmlNode column = new XmlNode((short)1, "column", pValue);
            
            column.add(new XmlNode((short)2, "name", pTag.getKey().getName()));
            
            datarow.add(column);
        }
    }
    
    /**
     * Gets the value of a source cell in the standard format of the key's type.
     * 
     * @param pKey the key
     * @param pCell the cell or {@code null}
     * @param pResult the result document for exceptions
     * @return the value or {@code null}
     */
    private String getValue(AbstractNode.Key pKey, Cell pCell, XmlNode pResult)
    {
        String sType = pKey.getType();
        
        if (pCell != null && pCell.getCellType() == CellType.NUMERIC)
        {
            if ("DATE".equals(sType))
            {
                return defaultDateFormat.format(pCell.getDateCellValue());
            }
            else if ("NUMBER".equals(sType))
            {
                return BigDecimal.valueOf(pCell.getNumericCellValue()).stripTrailingZeros().toPlainString();
            }
        }
        
        String sValue = formatter.formatCellValue(pCell);
        
        if (sValue.isEmpty())
        {
            return null;
        }
        
        try
        {
            if ("DATE".equals(sType))
            {
                return defaultDateFormat.format(new DateUtil(pKey.getParameter()).parse(sValue));
            }
            else if ("NUMBER".equals(sType))
            {
                String sNumber = new NumberUtil(pKey.getParameter()).parse(sValue).toString();
                
                return sNumber.endsWith(".0") ? sNumber.substring(0, sNumber.length() - 2) : sNumber;
            }
        }
        catch (ParseException pe)
        {
            addExceptionLog(pResult, "Value \"" + sValue + "\" does not match " + sType.toLowerCase() + " format \"" + pKey.getParameter() + "\"!");
            
            return null;
        }
        
        if ("LIST".equals(sType))
        {
            String sMapped = ListOfValues.getKeyValueMapping(pKey.getParameter(), true).get(sValue);
            
            if (sMapped != null)
            {
                return sMapped;
            }
        }
        
        return sValue;
    }
    
    /**
     * Gets the loop name of a template row.
     * 
     * @param pRow the row or {@code null}
     * @return the name of its [LOOP@name] cell or {@code null}
     */
    private String getLoopName(Row pRow)
    {
        if (pRow != null)
        {
            for (Cell cell : pRow)
            {
                String sText = formatter.formatCellValue(cell);
                
                if (sText.startsWith("[LOOP@") && sText.endsWith("]"))
                {
                    return sText.substring(6, sText.length() - 1);
                }
            }
        }
        
        return null;
    }
    
    /**
     * Gets whether a row has no text.
     * 
     * @param pRow the row or {@code null}
     * @return {@code true} if blank
     */
    private boolean isBlank(Row pRow)
    {
        if (pRow != null)
        {
            for (Cell cell : pRow)
            {
                if (!formatter.formatCellValue(cell).trim().isEmpty())
                {
                    return false;
                }
            }
        }
        
        return true;
    }
}
