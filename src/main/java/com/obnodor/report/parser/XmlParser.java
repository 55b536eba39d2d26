package com.obnodor.report.parser;

import com.obnodor.report.AbstractNode;
import com.obnodor.report.ListOfValues;
import com.obnodor.util.OrderedHashtable;
import com.obnodor.util.type.DateUtil;
import com.obnodor.util.type.LocaleUtil;
import com.obnodor.util.type.NumberUtil;
import com.obnodor.util.type.StringUtil;
import com.obnodor.util.xml.XmlNode;
import com.obnodor.util.xml.XmlWorker;

import java.io.InputStream;
import java.util.List;

/**
 * XML parser for reading xml file with tags mixed with placeholders for renderer.
 * 
 */
public class XmlParser extends AbstractParser
{
    /**
     * One DateUtil is kept per parser and reused by all DATE tags. Its pattern is switched
     * whenever a tag's parameter differs.
     */
    private DateUtil tempCachedDateFormat = null;
  
    /**
     * Compare template with valid renderer result using given streams and creating result instance.
     * 
     * @param pTemplate InputStream to template instance
     * @param pSource InputStream to source instance
     * @return XmlNode instance
     * @throws Exception If an unexpected error occurs.
     * @see com.obnodor.report.parser.AbstractParser#compare(java.io.InputStream, java.io.InputStream)
     */
    @SuppressWarnings("deprecation")
    public @Override XmlNode compare(InputStream pTemplate, InputStream pSource) throws Exception
    {
        // The template is read without validation. Only the source may be validated below.
        XmlNode template = new XmlWorker().read(pTemplate);

        //Get schema file name from template.
        XmlNode templateRoot = template.getFirstTextNode();

        String xsd = null;
        
        if (templateRoot != null)
        {
            XmlNode xmlns = null;

            
            List<XmlNode> nodes = templateRoot.getNodes();
            
            // Stops at the first child of type 2 whose name starts with "xmlns".
            for (int i = 0, size = nodes.size(); xmlns == null && i < size; i++)
            {
                XmlNode node = nodes.get(i);
                
                if (node.getType() == 2 && node.getName() != null 
                        && node.getName().startsWith("xmlns"))
                {
                    xmlns = node;
                }
            }
                    
            if (xmlns != null)
            {
                String noNamespaceSchemaLocation = xmlns.getName();
                
                int index = noNamespaceSchemaLocation.indexOf(':');
                
                if (index >= 0)
                {
                    // For example, "xmlns:xsi" looks up "xsi:noNamespaceSchemaLocation", while a
                    // plain "xmlns" looks up "noNamespaceSchemaLocation".
                    noNamespaceSchemaLocation = noNamespaceSchemaLocation.substring(index + 1) + ":noNamespaceSchemaLocation";
                }
                else
                {
                    noNamespaceSchemaLocation = "noNamespaceSchemaLocation";
                }
                
                xsd = templateRoot.getNodeValue("/" + noNamespaceSchemaLocation);
            }
        }
        
        XmlWorker worker = new XmlWorker(); 
        
        // The schema value only switches validation on. It is not passed to the worker.
        if (xsd != null)
        {
            worker.setValidationEnabled(true);
        }
        
        XmlNode source = worker.read(pSource);
        XmlNode result;
        XmlNode current;
        
        // Result layout: declaration, then result, then a form databook, then one datarow that the
        // recursive compare fills.
        result = XmlNode.createXmlDeclaration();
        // create root node (result)
        current = new XmlNode("result");
        
        result.add(current);
        
        // create a new databook and datarow node
        XmlNode databook = getDataBook(current, null, true);
        // Passing a null loop name is valid here because the new result node has no children yet.
        XmlNode datarow = getDataRow(databook, 0);
        
        // actual compare process
        compare(template, source, result, datarow);
        
        // If no top-level column was filled, the form databook is dropped, its nested databooks
        // move directly under result, and the exceptions node is re-added last.
        List<XmlNode> columns = datarow.getNodes("/column");
        
        if (columns == null || columns.size() == 0)
        {
            List<XmlNode> dataBooks = datarow.getNodes("/databook"); 
            
            current.remove(databook);
            
            XmlNode exceptions = current.removeNode("/exceptions");
            
            if (dataBooks != null)
            {
                for (int i = 0; i < dataBooks.size(); i++)
                {
                    current.add(dataBooks.get(i));
                }
            }
            
            if (exceptions != null)
            {
                current.add(exceptions);
            }
        }
        
        
        return result;
    }
    
    /**
     * Removes the first (1) from the tag, unless it is preceded by a '!'. 
     * 
     * @param pLoopTag Tag to check, if it represents a loop and possibly unifies it.
     * @return Possibly unified loop tag.
     */
    private String getUnifiedLoopTag(String pLoopTag)
    {
        // Only the first "(1)" is removed, and only when no '!' precedes it. For example,
        // "Person(1)" becomes "Person", while "!Person(1)" stays unchanged.
        int index = pLoopTag.indexOf("(1)");
        int indexPrefix = pLoopTag.indexOf('!');
        
        if (index >= 0 && (indexPrefix < 0 || indexPrefix > index))
        {
            return pLoopTag.substring(0, index) + pLoopTag.substring(index + 3);
        }
        
        return pLoopTag;
    }
    
    /**
     * Compare template with valid renderer result using given XmlNode template and result instances to
     * create new result XmlNode instance compatible to renderer result.
     * 
     * @param pTemplate Template instance to use in compare
     * @param pSource Source instance to use in compare
     * @param pResult Result instance filled with compared result
     * @param pCurrentResult Result instance of previous compare to use in current loop
     * @throws Exception If an unexpected error occurs.
     */
    private void compare(XmlNode pTemplate, XmlNode pSource, XmlNode pResult, 
                XmlNode pCurrentResult) throws Exception
    {
        // On a type mismatch the mismatch is logged and the children are not compared.
        if (pTemplate.getType() != pSource.getType())
        {
            addExceptionLog(pResult, "Tag <" + pTemplate.getName() + "> of template does not match tag <" 
                    + pSource.getName() + ">!");
        }
        else
        {
            String templateName = pTemplate.getName();
            String sourceName = pSource.getName();
            
            // Names match only if both are null or both are equal.
            if (templateName == null && sourceName == null
                    || templateName != null && templateName.equals(sourceName))
            {
                String templateValue = pTemplate.getValue();
                String sourceValue = pSource.getValue();
                
                List<XmlNode> subTemplate = pTemplate.getNodes();
                List<XmlNode> subSource = pSource.getNodes();
                
                int sizeTemplate = subTemplate.size();
                int sizeSource = subSource.size();
                
                int i;
                int size;
                
                // Compare this.tag
                // (1) Compare Name
                // (1.1) Check what type of tag
                if (templateValue != null && templateValue.startsWith("[")
                        && templateValue.endsWith("]"))
                {
                    // Tag is a [] field to replace
                    String tagValue;
                    
                    String loopTag;
                    AbstractNode.Tag tag;
                    AbstractNode.Key key;
                    AbstractNode.Name directLoopName;
                    
                    XmlNode xmnColumn;
                    
                    // The placeholder is the text between '[' and the first ']', e.g.
                    // "[LOOP@Orders]" yields "LOOP@Orders".
                    tagValue = templateValue.substring(1, templateValue.indexOf(']'));
                    
                    // (1.1.1) What type of []
                    if (tagValue.startsWith("LOOP@"))
                    {
                        // ---   TAG of type LOOP   ---

                        // Current is ValueLoop, next valid for valueLoopName
                        AbstractNode.Name loopTagName; 
                        
                        XmlNode datarow;
                        XmlNode dataBook;
                        
                        //treat <loop>[LOOP@...]</loop>
                        loopTag = tagValue.substring(5);
                        
                        // The "LOOP@" prefix is removed first, then any leading "(1)" is unified.
                        loopTag = getUnifiedLoopTag(loopTag);
                        
                        loopTagName = new AbstractNode.Name(loopTag);
                        
                        // The loop runs once per source child. It runs over the template count
                        // only when the template has more children and the source has at least
                        // one. An empty source adds no rows.
                        size = sizeSource; 
                        
                        if (sizeSource > 0 && sizeTemplate > sizeSource)
                        {
                            size = sizeTemplate;
                        }
                        
                        dataBook = getDataBook(pCurrentResult, loopTagName, false);
                        
                        // Template children repeat cyclically over the source children, e.g. 2
                        // template children over 5 source children use indexes 0,1,0,1,0. A
                        // template with no children and a non-empty source throws
                        // ArithmeticException.
                        for (i = 0; i < size; i++)
                        {
                            // the template nodes are repeated for all source nodes
                            int templateIndex = i % sizeTemplate;
                            
                            if (i >= subSource.size())
                            {
                                addExceptionLog(pResult, "Tag <" + subTemplate.get(i).getName() 
                                        + "> of template does not exist!");
                            }
                            else
                            {
                                // for each ... in ... repeat
                                datarow = getDataRow(dataBook, i);
                                
                                // Source child i is written into datarow i of the loop's databook.
                                compare(subTemplate.get(templateIndex), subSource.get(i), pResult, datarow);
                            }
                        }
                    }
                    else
                    {
                        // ---   TAG of type normal [Tag]   ---
                        
                        tag = new AbstractNode.Tag(getUnifiedLoopTag(tagValue));
                        
                        key = tag.getKey();
                        
                        //current node of the xml result
                        XmlNode datarow = pCurrentResult;
                        XmlNode directDataRow = datarow;
                        
                        // normal Tag not in a loop case
                        // (1.1.1.1) Check if Tag has DLN
                        directLoopName = tag.getName();
                        
                        // With a record identifier, the value goes to that row of a named databook
                        // under the current row. Without one, the tag's loop name becomes the name
                        // of the enclosing databook.
                        if (directLoopName != null)
                        {
                            // (1.1.1.1.1) The next [] field is valid for valueLoopName, create own Node
                            //             with name and next else
                            if (directLoopName.getRecordIdentifier() != null)
                            {
                                XmlNode dataBook = getDataBook(datarow, directLoopName, false);
                                // The record identifier must parse as an int, otherwise
                                // NumberFormatException is thrown.
                                directDataRow = getDataRow(dataBook, Integer.parseInt(directLoopName.getRecordIdentifier()));
                            }
                            else
                            {
                                // If databookname was null (unknown cause only one LOOP@ existing) set name, else
                                // only one dataBook is allowed, so names have to match.
                                XmlNode dataBookName = datarow.getParent().getNode("/name");
                                
                                // The first named tag sets the enclosing databook's name. A later,
                                // different name throws, while tags without a name are accepted.
                                if (dataBookName.getValue() == null)
                                {
                                	dataBookName.setValue(directLoopName.getName());
                                }
                                else if (directLoopName.getName() != null 
                                        && !dataBookName.getValue().equals(directLoopName.getName()))
                                {
                                	throw new RuntimeException("Form may only habe one loop name!");
                                }
                            }
                        }
                        
                        // Dates and numbers are normalized before storing. A failed conversion
                        // logs an exception and stores null.
                        sourceValue = convertValueToStandard(tag, sourceValue, pResult);
                        
                        XmlNode xmnName;
                        
                        List<XmlNode> columns = directDataRow.getNodes("/column");
                        
                        // A column with the same name already in the row is overwritten, so the
                        // last value wins.
                        int index = directDataRow.indexOf("/column/name", key.getName());
                        
                        if (index >= 0)
                        {
                            xmnColumn = columns.get(index);
                            xmnColumn.setValue(sourceValue);
                        }
                        else
                        {
                            xmnColumn = new XmlNode((short)1, "column", sourceValue);
                            
                            xmnName = new XmlNode((short)2, "name", key.getName());
                            
                            xmnColumn.add(xmnName);
                            
                            // Add newly created column node to current result node
                            directDataRow.add(xmnColumn);
                        }
                        
                        // IMAGE columns carry exactly one binary marker with value "hex". Any
                        // other marker is replaced.
                        if ("IMAGE".equals(key.getType()))
                        {
                            XmlNode xmnBinary = xmnColumn.getNode("/binary");
                            
                            if (xmnBinary == null || !"hex".equals(xmnBinary.getValue()))
                            {
                                if (xmnBinary != null)
                                {
                                    xmnColumn.removeNode("/binary");
                                }
                                
                                xmnBinary = new XmlNode((short)2, "binary", "hex");
                                
                                xmnColumn.add(xmnBinary);
                            }
                        }
                        
                        // Children of a placeholder node are still compared pairwise against the
                        // current row, not the direct row. Extra nodes on either side are logged.
                        size = Math.max(sizeTemplate, sizeSource);
                        
                        for (i = 0; i < size; i++)
                        {
                            // this check is not required if we just compare for the values
                            if (i >= sizeTemplate)
                            {
                                addExceptionLog(pResult, "Tag <" + subSource.get(i).getName() 
                                        + "> does not exist in template!");
                            }
                            else if (i >= sizeSource)
                            {
                                addExceptionLog(pResult, "Tag <" + subTemplate.get(i).getName() 
                                        + "> of template does not exist! (Line: " + pSource.getLineNumber() 
                                        + ", Column: " + pSource.getColumnNumber() + ")");
                            }
                            else
                            {
                                compare(subTemplate.get(i), subSource.get(i), pResult, datarow);
                            }
                        }
                    }
                }
                else if (pTemplate.getValue() == null && pSource.getValue() == null 
                        || pTemplate.getValue() != null && pTemplate.getValue().equals(pSource.getValue()))
                {
                    // Value is no [] field, hence a static text node which the renderer wont change,
                    // as long as result.tag.name and result.value == template.tag.name and template.tag.value
                    XmlNode datarow = pCurrentResult;
                    
                    // Static text matched, so the children are compared position by position in
                    // the same row.
                    size = Math.max(sizeTemplate, sizeSource);
                    
                    for (i = 0; i < size; i++)
                    {
                        if (i >= sizeTemplate)
                        {
                            addExceptionLog(pResult, "Tag <" + subSource.get(i).getName() 
                                    + "> does not exist in template!");
                        }
                        else if (i >= sizeSource)
                        {
                            addExceptionLog(pResult, "Tag <" + subTemplate.get(i).getName() 
                                    + "> of template does not exist! (Line: " + pSource.getLineNumber() 
                                    + ", Column: " + pSource.getColumnNumber() + ")");
                        }
                        else
                        {
                            compare(subTemplate.get(i), subSource.get(i), pResult, datarow);
                        }
                    }
                }
                else
                {
                    // The static value of the template node does not match the source value
                    addExceptionLog(pResult, "Value for template tag <" + pTemplate.getName() 
                            + "> \"" + pTemplate.getValue() + "\" does not match value \"" 
                            + pSource.getValue() + "\"!");
                }
            }
            else
            {
                // The tag name of the template node does not match the source tag name
                addExceptionLog(pResult, "Tag <" + pTemplate.getName() + "> of template does not match tag <" 
                        + pSource.getName() + ">!");
            }
        }
    }
    
    /**
     * Converts value to standard format depending on key type.
     * 
     * @param pTag parsed tag
     * @param pValue current value
     * @param pResult current set result
     * @return formated value as string
     */
    private String convertValueToStandard(AbstractNode.Tag pTag, String pValue, XmlNode pResult)
    {
        // Null passes through unchanged, so missing source values stay null.
        if (pValue == null)
        {
            return pValue;
        }
        
        AbstractNode.Key key = pTag.getKey();
        String sType = key.getType();
        
        //Date
        if ("DATE".equals(sType))
        {
            // Reuses the cached DateUtil and only resets the pattern when it differs.
            if (tempCachedDateFormat == null)
            {
                tempCachedDateFormat = new DateUtil(key.getParameter());
            }
            else
            {
                if (!tempCachedDateFormat.getDatePattern().equals(key.getParameter()))
                {
                    tempCachedDateFormat.setDatePattern(key.getParameter());
                }
            }
            
            try
            {
                // The value is parsed with the tag's pattern and re-formatted with
                // DEFAULT_DATE_FORMAT. On failure an exception is logged and null is returned.
                return defaultDateFormat.format(tempCachedDateFormat.parse(pValue));
            }
            catch (Exception pEx)
            {
                addExceptionLog(pResult, "Value \"" + pValue + "\" does not match date format \"" 
                        + tempCachedDateFormat.getDatePattern() + "\" locale [" 
                        + LocaleUtil.getDefault() + "]!");
                
                return null;
            }
        }
        
        //Number
        if ("NUMBER".equals(sType))
        {
            // A trailing ".0" is stripped, so a parsed value printing as 12.0 becomes 12.
            NumberUtil numberUtil = new NumberUtil(key.getParameter());
            
            try
            {
                String sValue = numberUtil.parse(pValue).toString();
                
                if (sValue.endsWith(".0"))
                {
                    sValue = sValue.substring(0, sValue.length() - 2);
                }
                
                return sValue;
            }
            catch (Exception pEx)
            {
                addExceptionLog(pResult, "Value \"" + pValue + "\" does not match number format \"" 
                        + numberUtil.getNumberPattern() + "\" locale [" 
                        + LocaleUtil.getDefault() + "]!");
                
                return null;
            }
        }
        
        // List, value mapping or not
        if ("LIST".equals(sType) && !StringUtil.isEmpty(pValue))
        {
            // Names map to their abbreviation, e.g. with "Julia:j;Donald:d" the value "Julia"
            // becomes "j". Unmapped and empty values are returned as they are.
            OrderedHashtable<String, String> ohtValues = 
                ListOfValues.getKeyValueMapping(key.getParameter(), true);
            
            // try to get the mapped value for pValue
            String sMapped = ohtValues.get(pValue);
            
            if (sMapped != null)
            {
                return sMapped;
            }
        }
        
        return pValue;
    }
    
}
