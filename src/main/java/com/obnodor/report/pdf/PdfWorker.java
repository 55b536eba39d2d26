package com.obnodor.report.pdf;

import com.lowagie.text.Element;
import com.lowagie.text.Phrase;
import com.lowagie.text.Rectangle;
import com.lowagie.text.Utilities;
import com.lowagie.text.pdf.ColumnText;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfStamper;
import com.lowagie.text.pdf.parser.Vector;
import com.obnodor.report.AbstractWorker;
import com.obnodor.report.INode;
import com.obnodor.util.type.StringUtil;

import java.awt.Color;
import java.awt.Font;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stamps data values onto an existing PDF at configured positions. loadDocument must run before
 * saveDocument, and fillInData must run before saving whenever any tag positions exist.
 */
public class PdfWorker extends AbstractWorker 
{
    private INode data;
    private PdfReader pdfReader;
    /**
     * Page number (first page is 1) to tag name to positions. Each position is in points from the
     * page's top-left corner.
     */
    private Map<Integer, Map<String, List<Vector>>> allTagPositions;
    private Color defaultColor;
    private Font defaultFont;
    private float defaultLineHeight;
    
    /**
     * Constructs a new {@link PdfWorker}
     */
    public PdfWorker() 
    {
        allTagPositions = new HashMap<Integer, Map<String, List<Vector>>>();
        defaultColor = Color.blue;
        defaultFont = null;
        // Line spacing as a multiple of the font size. 1.5 puts lines 18 points apart for a
        // 12-point font.
        defaultLineHeight = 1.5f;
    }
    
    /* (non-Javadoc)
     * @see com.obnodor.report.AbstractWorker#fillInData(com.obnodor.report.INode)
     */
    @Override
    public void fillInData(INode pData) 
    {
        this.data = pData;
    }

    /* (non-Javadoc)
     * @see com.obnodor.report.AbstractWorker#loadDocument(java.io.InputStream)
     */
    @Override
    public void loadDocument(InputStream pInputStream) throws Exception 
    {
        pdfReader = new PdfReader(pInputStream);
    }

    /* (non-Javadoc)
     * @see com.obnodor.report.AbstractWorker#saveDocument(java.io.OutputStream)
     */
    @Override
    public void saveDocument(OutputStream pOutputStream) throws Exception 
    {
        PdfStamper pdfStamper = new PdfStamper(pdfReader, pOutputStream);
                    
        // Pages are counted from 1, matching the keys used by addTagPosition.
        for (int page = 1; page <= pdfReader.getNumberOfPages(); page++) 
        {
            PdfContentByte overContent = pdfStamper.getOverContent(page);
            Rectangle pageSize = pdfReader.getPageSize(page);                        
            
            // Looking up a page with no positions stores an empty map for it. Such pages draw
            // nothing.
            for (Map.Entry<String, List<Vector>> tagPositions : getTagPositionsForPage(page).entrySet()) 
            {
                // Tags with no value in the data are skipped, so their positions stay blank.
                Object content = data.get(tagPositions.getKey());
                
                if (content != null) 
                {
                    // A multi-line value is split on "\n", and each line is drawn below the
                    // previous one.
                    String[] lines = StringUtil.toString(content).split("\n");
                    
                    for (int lineIndex = 0; lineIndex < lines.length; lineIndex++) 
                    {
                        // Each line gets its own Phrase and font object, so the color and style
                        // set here apply only to this line.
                        Phrase phrase = new Phrase(lines[lineIndex]);
                        com.lowagie.text.Font font = phrase.getFont();
                        font.setColor(defaultColor);
                        
                        if (defaultFont != null) 
                        {
                            font.setFamily(defaultFont.getName());
                            font.setSize(defaultFont.getSize2D());
                            
                            // AWT style bits are mapped one by one onto the library's style bits,
                            // so bold and italic can combine.
                            font.setStyle(com.lowagie.text.Font.NORMAL);
                            if ((defaultFont.getStyle() & Font.BOLD) == Font.BOLD) 
                            {
                                font.setStyle(font.getStyle() | com.lowagie.text.Font.BOLD);
                            }
                            if ((defaultFont.getStyle() & Font.ITALIC) == Font.ITALIC) 
                            {
                                font.setStyle(font.getStyle() | com.lowagie.text.Font.ITALIC);
                            }
                        }

                        // The same line is drawn at every position registered for the tag.
                        for (Vector pos : tagPositions.getValue())                         
                        {
                            // Positions grow downward from the top, while PDF coordinates grow
                            // upward from the bottom. For example, with top 842, a tag y of 100,
                            // size 12 and line height 1.5, the third line (index 2) lands at 842 -
                            // 100 - 36 = 706.
                            ColumnText.showTextAligned(
                                    overContent, 
                                    Element.ALIGN_LEFT, 
                                    phrase, 
                                    pos.get(0),
                                    pageSize.getTop() - pos.get(1) - font.getCalculatedSize() * lineIndex * defaultLineHeight,
                                    0);
                        }                        
                    }
                }
            }
        }
        
        pdfStamper.close();        
    }

    /** 
     * Adds a position in the document where a certain tag needs to be replaced. The position
     * is measured from the left-top corner of a page; the vertical value grows downwards.
     * Furthermore, the unit in which the position is expressed is a point. 
     * One point equals 1/72 of an inch.
     * 
     * 
     * @param pPageNumber the page number the tag can be found on. The first page is 1.
     * @param pTagName the tag. It will be replaced with data found in the {@link INode} instance
     * injected using {@link #fillInData(INode)}.
     * @param pPosition the position of the tag expressed in points.
     */
    public void addTagPosition(int pPageNumber, String pTagName, Vector pPosition) 
    {
        // getTagPositions creates the list if it is missing, so the add never meets null.
        List<Vector> positions = getTagPositions(pPageNumber, pTagName);
        positions.add(pPosition);
    }

    /** 
     * Adds a position in the document where a certain tag needs to be replaced. The position
     * is measured from the left-top corner of a page; the vertical value grows downwards.
     * Furthermore, the unit in which the position is expressed is millimeters. 
     * 
     * 
     * @param pPageNumber the page number the tag can be found on. The first page is 1.
     * @param pTagName the tag. It will be replaced with data found in the {@link INode} instance
     * injected using {@link #fillInData(INode)}.
     * @param x the horizontal position of the tag expressed in millimeters.
     * @param y the vertical position of the tag expressed in millimeters.
     */
    public void addTagPositionMillimeters(int pPageNumber, String pTagName, float x, float y) 
    {
        // The conversion uses 25.4 mm per 72 points. For example, 10 mm becomes about 28.35
        // points.
        addTagPosition(pPageNumber, pTagName, new Vector(Utilities.millimetersToPoints(x), Utilities.millimetersToPoints(y), 1));
    }

    /** 
     * Clears all position for a given page number for a given tag.
     * 
     * @param pPageNumber the page number the tag can be found on. The first page is 1.
     * @param pTagName the tag. It will be replaced with data found in the {@link INode} instance
     * injected using {@link #fillInData(INode)}.
     */
    public void clearTagPositions(int pPageNumber, String pTagName) 
    {
        // Clearing a tag that has no positions still creates an empty entry for it.
        List<Vector> positions = getTagPositions(pPageNumber, pTagName);
        positions.clear();
    }

    /** 
     * Retrieves the {@link Color} used for texts added to the PDF.
     * 
     * @return the default {@link Color} of texts added to the PDF.
     */
    public Color getDefaultColor() 
    {
        return defaultColor;
    }

    /** 
     * Retrieves the {@link Font} used for texts added to the PDF.
     * 
     * @return the default {@link Font} of texts added to the PDF.
     */
    public Font getDefaultFont() 
    {
        return defaultFont;
    }

    /** 
     * Retrieves the line height for texts added to the PDF.
     * 
     * @return the line height.
     */
    public float getDefaultLineHeight() 
    {
        return defaultLineHeight;
    }

    /** 
     * Retrieves all tag position for a specific page and a specific tag.
     * 
     * @param pPageNumber the page number the tag can be found on. The first page is 1.
     * @param pTagName the tag. It will be replaced with data found in the {@link INode} instance
     * injected using {@link #fillInData(INode)}.
     * @return all tag position for a specific page and a specific tag.
     */
    public List<Vector> getTagPositions(int pPageNumber, String pTagName) 
    {
        // The returned list is the stored one, not a copy. Changes to it change what saveDocument
        // draws.
        Map<String, List<Vector>> tagPositions = getTagPositionsForPage(pPageNumber);
        List<Vector> positions = tagPositions.get(pTagName);
        
        if (positions == null) 
        {
            positions = new ArrayList<Vector>();
            tagPositions.put(pTagName, positions);
        }
        
        return positions;
    }
    
    /** 
     * Retrieves all tag positions for a specific page.
     * 
     * @param pPageNumber the page number the tag can be found on. The first page is 1.
     * @return all positions for each tag for a specific page.
     */
    public Map<String, List<Vector>> getTagPositionsForPage(int pPageNumber) 
    {
        // The returned page map is live and is created on first access.
        Map<String, List<Vector>> tagPositions = allTagPositions.get(pPageNumber);
        
        if (tagPositions == null) 
        {
            tagPositions = new HashMap<String, List<Vector>>();
            allTagPositions.put(pPageNumber, tagPositions);
        }

        return tagPositions;
    }

    /** 
     * Sets the default {@link Color} for texts added to the PDF. <code>null</code> resets it to blue.
     * 
     * @param pColor the new default {@link Color}.
     */
    public void setDefaultColor(Color pColor) 
    {
        // Null maps back to blue, so the color used when drawing is never null.
        if (pColor == null) 
        {
            defaultColor = Color.blue;
        }
        else 
        {
            defaultColor = pColor;
        }
    }

    /** 
     * Sets the default {@link Font} for texts added to the PDF.
     * 
     * @param pFont the new default {@link Font}
     */
    public void setDefaultFont(Font pFont) 
    {
        // Null leaves the library's default family and size in place. Only the color is applied
        // then.
        defaultFont = pFont;  
    }

    /** 
     * Configures the line height for texts added to the PDF. The height is relative to the used font.
     * 
     * @param pLineHeight the relative line height.
     */
    public void setDefaultLineHeight(float pLineHeight) 
    {
        // No range check is made. A value of 0 draws every line of a value at the same height.
        defaultLineHeight = pLineHeight;
    }

    /**
     * Configures/replaces a tag position for a specific tag. Each page can contain tag positions for all its tags. Internally,
     * this calls {@link #clearTagPositions(int, String)}, followed by {@link #addTagPosition(int, String, Vector)}.
     * 
     * @param pPageNumber the page number the tag can be found on. The first page is 1.
     * @param pTagName the tag. It will be replaced with data found in the {@link INode} instance
     * injected using {@link #fillInData(INode)}.
     * @param pPosition the position of the tag expressed in points.
     */
    public void setTagPosition(int pPageNumber, String pTagName, Vector pPosition) 
    {
        // Clearing first and then adding leaves exactly one position for the tag on that page.
        clearTagPositions(pPageNumber, pTagName);
        addTagPosition(pPageNumber, pTagName, pPosition);
    }

    /**
     * Configures/replaces a tag position for a specific tag. Each page can contain tag positions for all its tags. Internally,
     * this calls {@link #setTagPosition(int, String, Vector)} with the position converted to points.
     * 
     * @param pPageNumber the page number the tag can be found on. The first page is 1.
     * @param pTagName the tag. It will be replaced with data found in the {@link INode} instance
     * injected using {@link #fillInData(INode)}.
     * @param x the horizontal position of the tag expressed in millimeters.
     * @param y the vertical position of the tag expressed in millimeters.
     */
    public void setTagPositionMillimeters(int pPageNumber, String pTagName, float x, float y) 
    {
        setTagPosition(pPageNumber, pTagName, new Vector(Utilities.millimetersToPoints(x), Utilities.millimetersToPoints(y), 1));
    }
}
