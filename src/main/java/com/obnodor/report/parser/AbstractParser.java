package com.obnodor.report.parser;

import com.obnodor.report.AbstractNode;
import com.obnodor.util.log.ILogger;
import com.obnodor.util.log.LoggerFactory;
import com.obnodor.util.type.DateUtil;
import com.obnodor.util.type.FileUtil;
import com.obnodor.util.xml.XmlNode;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.List;

/**
 * Parser for various types of reports.
 * 
 */
public abstract class AbstractParser
{
    /**
     * XmlParser rewrites every DATE value to this pattern, so results compare independently of
     * each template's own date format.
     */
    public static final String DEFAULT_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
    
    /** the registered parsers */
    private static Hashtable<String, Class<? extends AbstractParser>> htRegisteredParser;

    /**
     * Parsers are keyed by lower-case file type. xls and xlsx share one parser class.
     */
    static
    {
        htRegisteredParser = new Hashtable<String, Class<? extends AbstractParser>>();
        
        registerParserClass("xml", XmlParser.class);
        registerParserClass("xls", XlsParser.class);
        registerParserClass("xlsx", XlsParser.class);
    }

    /** the logger instance */
    private ILogger logger;
    
    /** the default date format */
    protected DateUtil defaultDateFormat;
    
    /**
     * Creates a new instance of AbstractParser.
     *
     */
    public AbstractParser()
    {
        // The logger is created lazily on the first log call, for the concrete subclass.
        logger = null;
        defaultDateFormat = new DateUtil(DEFAULT_DATE_FORMAT);
    }                
    
    public abstract XmlNode compare(InputStream pTemplate, InputStream pSource) throws Exception;

    /**
     * Register a parser class for a file type.
     * 
     * @param pFileType the file type (or file name including extension)
     * @param pClass the class to register
     */
    public static void registerParserClass(String pFileType, Class<? extends AbstractParser> pClass)
    {
        // Accepts a bare type or a file name. When no extension is found, the whole string is used
        // as the type. The key is always lower-cased, and registering the same type again replaces
        // the earlier class.
        String sExt = FileUtil.getExtension(pFileType);
        
        if (sExt == null)
        {
            sExt = pFileType;
        }
        
        htRegisteredParser.put(sExt.toLowerCase(), pClass);
    }

    /**
     * Get a parser for a file type.
     * 
     * @param pFileName the file type (or file name including extension)
     * @return the created parser
     * @throws RuntimeException if no parser for the type is registered, or if the parser could not be instantiated
     */
    public static AbstractParser getParser(String pFileName)
    {
        Class<? extends AbstractParser> clazz = getParserClass(pFileName);
        
        try
        {
            // Every call creates a new parser through the no-argument constructor. Any failure is
            // wrapped in a RuntimeException.
            return clazz.newInstance();    
        }
        catch (Exception e)
        {
            throw new RuntimeException(e);
        }
    }

    /**
     * Get the parser <code>Class</code> for a file type.
     * 
     * @param pFileType the file type (or file name including extension)
     * @return the registered parser class
     * @throws RuntimeException if no parser for the given type was found
     */
    private static Class<? extends AbstractParser> getParserClass(String pFileType)
    {
        String sExt = FileUtil.getExtension(pFileType);
        
        if (sExt == null)
        {
            sExt = pFileType;
        }
        
        sExt = sExt.toLowerCase();
        
        // Requires an exact match on the lower-cased type. An unknown type throws below, so null
        // is never returned.
        for (String sKey : htRegisteredParser.keySet())
        {
            if (sKey.equals(sExt))
            {
                return htRegisteredParser.get(sKey);
            }
        }
        
        throw new RuntimeException("No parser found for file type '" + pFileType + "'");
    }

    /**
     * Returns a <code>XmlNode</code> with tag 'databook' or creates a new one under current result.
     * 
     * 
     * @param pCurrentResult the node wich contains the databook or to create a new databook
     * @param pLoopName the loop name to read the databook identified by loop name
     * @param pForm is the databook new and a form
     * @return the found or new databook node
     */
    protected XmlNode getDataBook(XmlNode pCurrentResult, AbstractNode.Name pLoopName, boolean pForm)
    {
        XmlNode xmnDataBook = null;
        List<XmlNode> nodes;
        
        if (pCurrentResult == null)
        {
            throw new IllegalArgumentException("The XmlNode pCurrentResult must not be null!");
        }
        
        nodes = pCurrentResult.getNodes();
        
        for (XmlNode node : nodes)
        {
            if ("databook".equals(node.getName()))
            {
                // Assumes every databook's first child holds its name. pLoopName may only be null
                // when no databook exists yet, as in XmlParser's first call.
                if (pLoopName.getName().equals(node.getNodes().get(0).getValue()))
                {
                    xmnDataBook = node;
                    break;
                }
            }
        }
        
        if (xmnDataBook == null)
        {
            xmnDataBook = new XmlNode("databook");
            // A null loop name leaves the name value null. XmlParser later fills it from the first
            // tag that carries a loop name.
            xmnDataBook.add(new XmlNode((short)2, "name", pLoopName == null ? null : pLoopName.getName()));
            
            if (pForm)
            {
                xmnDataBook.add(new XmlNode((short)2, "type", "form"));
            }
            
            int size = nodes.size();
            
            // The new databook is inserted before a trailing exceptions node, so exceptions stay
            // the last child.
            if (size > 0 && "exceptions".equals(nodes.get(size - 1).getName()))
            {
                size--;
            }
            
            pCurrentResult.insert(size, xmnDataBook);
        }
        
        return xmnDataBook;
    }
    
    /**
     * Returns a <code>XmlNode</code> which represents datarow, specified by pRowNumber.
     * 
     * @param pDataBook the databook to search the datarow in
     * @param pRowNumber the row number
     * @return the datarow
     */
    protected XmlNode getDataRow(XmlNode pDataBook, int pRowNumber)
    {
        XmlNode xmnDataRow = null;
        
        int rowCount = pDataBook.size();
        int offset;
        
        if (rowCount > 0)
        {
            List<XmlNode> dataRows = pDataBook.getNodes();
            
            // skip the leading nodes that are no datarow nodes
            for (offset = 0; offset < rowCount && !"datarow".equals(dataRows.get(offset).getName()); offset++);
            
            // Leading non-datarow children such as name and type are skipped, so row numbers count
            // datarows only. For example, with name, type, datarow, datarow the offset is 2 and
            // row 1 is the fourth child.
            rowCount -= offset;
            
            if (pRowNumber < rowCount)
            {
                // use existing datarow
                return dataRows.get(pRowNumber + offset);
            }
        }
        
        // if we get here, pRowNumber only allows creating new datarow nodes
        for (; rowCount <= pRowNumber; rowCount++)
        {
            // Appends rows up to and including pRowNumber and returns the last one, e.g. asking
            // for row 3 with 2 rows adds two. With no rows, a negative number returns null.
            xmnDataRow = new XmlNode("datarow");
            pDataBook.add(xmnDataRow);
        }
        
        return xmnDataRow;
    }
    
    /**
     * Compare template with valid renderer result using given file parameters and returned parser result in xml
     * format.
     * 
     * @param pTemplate Template file for renderer
     * @param pSource Renderer result to check against template
     * @return Parsed result in xml file format
     * @throws Exception If an unexpected error occurs.
     */
    public XmlNode compare(File pTemplate, File pSource) throws Exception
    {
        // Both streams are closed in finally. Close errors are ignored so they do not replace the
        // compare result or its exception.
        FileInputStream fisTemplate = null;
        FileInputStream fisSource = null;
        
        try
        {
            fisTemplate = new FileInputStream(pTemplate);
            fisSource = new FileInputStream(pSource);
            
            return compare(fisTemplate, fisSource);    
        }
        finally
        {
            if (fisTemplate != null)
            {
                try
                {
                    fisTemplate.close();
                }
                catch (Exception e)
                {
                    // ignore
                }
            }
            
            if (fisSource != null)
            {
                try
                {
                    fisSource.close();
                }
                catch (Exception e)
                {
                    // ignore
                }
            }
        }
    }
    
    /**
     * Adds given string as exception to XML result.
     * 
     * @param pResult XML result node instance
     * @param pMessage Exception description message
     */
    public void addExceptionLog(XmlNode pResult, String pMessage)
    {
        // Messages collect under /result/exceptions, which getDataBook keeps as the last child of
        // the result.
        pResult.insertNode("/result/exceptions/message", pMessage);
    }
    
    /**
     * Logs debug message to LoggerFactory.
     * 
     * @param pInfo List of parameters
     */
    protected void debug(Object... pInfo)
    {
        // The logger is created on first use here and in info and error.
        if (logger == null)
        {
            logger = LoggerFactory.getInstance(getClass());
        }
        
        logger.debug(pInfo);
    }

    /**
     * Logs info message to LoggerFactory.
     * 
     * @param pInfo List of parameters
     */
    protected void info(Object... pInfo)
    {
        if (logger == null)
        {
            logger = LoggerFactory.getInstance(getClass());
        }
        
        logger.info(pInfo);
    }

    /**
     * Logs error message to LoggerFactory.
     * 
     * @param pInfo List of parameters
     */
    protected void error(Object... pInfo)
    {
        if (logger == null)
        {
            logger = LoggerFactory.getInstance(getClass());
        }
        
        logger.error(pInfo);
    }
    
}
