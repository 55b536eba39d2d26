package com.obnodor.report.rtf;

import com.lowagie.text.rtf.document.RtfDocument;
import com.lowagie.text.rtf.graphic.RtfImage;
import com.obnodor.report.AbstractTextWorker;
import com.obnodor.report.CheckBox;
import com.obnodor.report.FontValue;
import com.obnodor.report.Hyperlink;
import com.obnodor.report.IRawValue;
import com.obnodor.report.Image;
import com.obnodor.util.ArrayUtil;
import com.obnodor.util.type.CommonUtil;
import com.obnodor.util.type.FileUtil;
import com.obnodor.util.type.ImageUtil;
import com.obnodor.util.type.StringUtil;

import java.awt.Color;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jvx.rad.io.IFileHandle;

/**
 * The {@link RtfWorker} is responsible for replace keys into RTF templates and return a
 * cleaned RTF file.
 */
public class RtfWorker extends AbstractTextWorker
{

	/** List of colors. */
	private ArrayUtil<String> auColors;
	/** Color map. */
	private HashMap<Color, Integer> hmpColors;
	/** List of fonts. */
	private ArrayUtil<String> auFonts;
	/** Font map. */
	private HashMap<String, Integer> hmpFonts;
	/** Rtf document. */
	private RtfDocument rtfdoc = null;
	/** Counter for font numbers. */
	private int iMaxFontNumber;
	
	/**
     * Calculates the scaled size for the given size and {@link Image.Unit}, based on 96 DPI.
     * 
     * @param pSize the original size
     * @param pUnit the unit
     * @param pDPI the DPI value (96 is used if the value is not positive)
     * 
     * @return the scaled size
     */
	public float calculateScaleValue(int pSize, Image.Unit pUnit, float pDPI)
	{
	    // A DPI that is zero or negative falls back to 96.
	    if (pDPI <= 0)
	    {
	        pDPI = 96f;
	    }
	    
		switch (pUnit)
		{
			case px :
				// At 96 DPI a pixel size is returned unchanged; 100 px at 72 DPI gives about
				// 133.3.
				return pSize * 96f / pDPI;
			case in :
				return pSize * 96f;
			case mm :
				return pSize * 96f / 25.4f;
			case cm :
				return pSize * 96f / 2.54f;
			default :
				// Any other unit is scaled by 96/72, so 72 gives 96.
				return pSize * 96f / 72f;
		}
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void writeColorStart(StringBuilder pDocument, Color pColor)
	{
		// The group opened here is closed by writeColorEnd; requesting the index may add an entry
		// to the color table.
		pDocument.append("{\\chcbpat");
		pDocument.append(getColorIndex(pColor));
		pDocument.append(" ");
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void writeColorEnd(StringBuilder pDocument, Color pColor)
	{
		pDocument.append("}");
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void loadDocument(InputStream pInputStream, String pEncoding) throws Exception
	{
		super.loadDocument(pInputStream, pEncoding);
		
		// Keys must be cleaned before the tables are read: dropping the panose groups here is what
		// leaves "\fprq2" directly before the font name, which readFontTable relies on.
		setDocument(removeKeys(getDocument()));
		
		readFontTable();
		readColorTable();
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void saveDocument(OutputStream pOutputStream, String pEncoding) throws Exception
	{
		// The tables are rewritten before saving so that fonts and colors added while values were
		// formatted are included.
		updateFontTable();
		updateColorTable();
		
		super.saveDocument(pOutputStream, pEncoding);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected String formatValue(String pKey, Object pValue)
	{
		Object value = pValue;
		
		String sPrefix = null;
		String sPostfix = null;
		
		if (pValue != null)
		{
			if (pValue instanceof byte[] || pValue instanceof Image || pValue instanceof com.lowagie.text.Image || 
				pValue instanceof InputStream || pValue instanceof File || pValue instanceof IFileHandle)
			{
				// Created once and reused for all images of this worker.
				if (rtfdoc == null)
				{
					rtfdoc = new RtfDocument();
					rtfdoc.getDocumentSettings().setImagePDFConformance(false);
					// Image data is written as text, not binary, so the result can be held in a
					// String.
					rtfdoc.getDocumentSettings().setImageWrittenAsBinary(false);
				}
				
				ByteArrayOutputStream baos = null;
				
				try
				{
					com.lowagie.text.Image image;
					
					if (pValue instanceof Image)
					{
						Image img = (Image)pValue;
						
						int iWidth       = img.getWidth();
						Image.Unit widthUnit   = img.getWidthUnit();
						int iHeight      = img.getHeight();
						Image.Unit heightUnit  = img.getHeightUnit();
						boolean preserve = img.isPreserveAspectRatio();
						boolean upscale  = img.isUpscale();
						boolean fit      = img.isFit();
						boolean fillToSize = img.isFillToSize();
						
						// read original data and properties of image
						image = com.lowagie.text.Image.getInstance(img.getData());
						
						int origWidth  = Math.round(image.getWidth());
				        int origHeight = Math.round(image.getHeight());
				        int origDpiX   = image.getDpiX();
				        int origDpiY   = image.getDpiY();
						
				        float origWidthPt  = calculateScaleValue(origWidth, Image.Unit.px, origDpiX);
		                float origHeightPt = calculateScaleValue(origHeight, Image.Unit.px, origDpiY);

		                // for empty width and height
				        if (iWidth < 0)
				        {
				            // A negative width or height falls back to the original pixel count.
				            iWidth = origWidth;
				        }
				        if (iHeight < 0)
				        {
				            iHeight = origHeight;
				        }
				        
				        float destWidthPt  = calculateScaleValue(iWidth, widthUnit, origDpiX);
				        float destHeightPt = calculateScaleValue(iHeight, heightUnit, origDpiY);

						// image normalization
	                    int iType = image.getOriginalType();
	                    
	                    ImageUtil.ImageFormat imgFormat;
	                    
	                    switch (iType)
	                    {
	                        case com.lowagie.text.Image.ORIGINAL_JPEG : 
	                            imgFormat = ImageUtil.ImageFormat.JPG;
	                            break;
	                            
	                        case com.lowagie.text.Image.ORIGINAL_PNG : 
	                            imgFormat = ImageUtil.ImageFormat.PNG;
	                            break;
	                            
	                        case com.lowagie.text.Image.ORIGINAL_GIF : 
	                            imgFormat = ImageUtil.ImageFormat.GIF;
	                            break;
	                            
	                        case com.lowagie.text.Image.ORIGINAL_BMP : 
	                            imgFormat = ImageUtil.ImageFormat.BMP;
	                            break;
	                            
	                        case com.lowagie.text.Image.ORIGINAL_TIFF : 
	                            imgFormat = ImageUtil.ImageFormat.TIFF;
	                            break;
	                            
	                        case com.lowagie.text.Image.ORIGINAL_WMF : 
	                            imgFormat = ImageUtil.ImageFormat.WMF;
	                            break;
	                            
	                        case com.lowagie.text.Image.ORIGINAL_JPEG2000 : 
	                            imgFormat = ImageUtil.ImageFormat.JPG2000;
	                            break;
	                            
	                        case com.lowagie.text.Image.ORIGINAL_JBIG2 :
	                            imgFormat = ImageUtil.ImageFormat.JBIG2;
	                            break;

	                        default : 
	                            imgFormat = null;
	                    }
	                    
	                    // Precedence is (preserve && !fit) || fillToSize; only formats that can be
	                    // written back again are resampled.
	                    if (imgFormat != null && (preserve && !fit || fillToSize))
	                    {
	                        int newW;
	                        int newH;
	                        
	                        if (destWidthPt < origWidthPt || destHeightPt < origHeightPt)
	                        {
	                            // The resampled size keeps one original pixel dimension and takes
	                            // the other from the target aspect ratio. For 400x200 px at 96 DPI
	                            // into 100x100, the else branch gives 400x400.
	                            if (((origWidthPt / origHeightPt) < (destWidthPt / destHeightPt)))
	                            {
	                                newW = Math.round(origHeight / destHeightPt * destWidthPt);
	                                newH = origHeight;
	                            }
	                            else
	                            {
	                                newW = origWidth; 
	                                newH = Math.round(origWidth / destWidthPt * destHeightPt);
	                            }
	                        }
	                        else
	                        {
	                            // When the target is at least as large, the pixels grow in
	                            // proportion: 200 px at 96 DPI with a target of 400 becomes 400
	                            // px.
	                            newW = Math.round(origWidth / origWidthPt * destWidthPt);
	                            newH = Math.round(origHeight / origHeightPt * destHeightPt);
	                        }
	                        
	                        ByteArrayInputStream bais = new ByteArrayInputStream(img.getData());
	                        baos = new ByteArrayOutputStream();
	                        
	                        try
	                        {
	                            java.awt.Image imgScaled = ImageUtil.getScaledImage(bais, newW, newH, preserve, upscale, fit, fillToSize);
        
	                            ImageUtil.save(imgScaled, imgFormat, baos);
	                            
	                            image = com.lowagie.text.Image.getInstance(baos.toByteArray());
	                        }
	                        finally
	                        {
	                            CommonUtil.close(bais);
	                        }
	                    }
	                    else if (!upscale)
	                    {
	                        if (destWidthPt > origWidthPt)
	                        {
	                            destWidthPt = origWidthPt;
	                        }
	                    
	                        if (destHeightPt > origHeightPt)
	                        {
	                            destHeightPt = origHeightPt;
	                        }
	                    }

	                    // scaleToFit keeps the aspect ratio inside the box; scaleAbsolute
	                    // stretches to the exact size.
	                    if (preserve)
	                    {
	                        image.scaleToFit(destWidthPt, destHeightPt);
	                    }
	                    else
	                    {
	                        image.scaleAbsolute(destWidthPt, destHeightPt);
	                    }
					}
					else if (pValue instanceof com.lowagie.text.Image)
					{
						image = (com.lowagie.text.Image)pValue;
					}
					else if (pValue instanceof InputStream)
					{
						image = getImage(FileUtil.getContent((InputStream)pValue));
					}
					else if (pValue instanceof File)
					{
						image = getImage(FileUtil.getContent((File)pValue));
					}
					else if (pValue instanceof IFileHandle)
					{
						image = getImage(FileUtil.getContent(((IFileHandle)pValue).getInputStream()));
					}
					else
					{
						image = getImage((byte[])pValue);
					}
											
					// Data that getImage cannot read yields an empty replacement instead of an
					// exception.
					if (image == null)
					{
						return "";
					}

					RtfImage rimg = new RtfImage(rtfdoc, image);
					
					baos = new ByteArrayOutputStream();
					
					rimg.writeContent(baos);
					
					// Uses the platform default charset.
					return new String(baos.toByteArray());
				}
				catch (Exception e)
				{
					// Any failure while building the image is rethrown unchecked.
					throw new RuntimeException(e);
				}
				finally
				{
					CommonUtil.close(baos);
				}
			}
			// A checkbox with a value becomes a Wingdings SYMBOL field, with different symbol
			// codes for selected and not selected.
			if (pValue instanceof CheckBox)
			{
				if (((CheckBox)pValue).hasValue())
				{
					if (((CheckBox)pValue).isSelected())
					{
						return "{\\field{\\*\\fldinst SYMBOL 254 \\\\f \"Wingdings\" \\\\s 11}{\\fldrslt\\f10\\fs22}}";
					}
					else
					{
						return "{\\field{\\*\\fldinst SYMBOL 168 \\\\f \"Wingdings\" \\\\s 11}{\\fldrslt\\f10\\fs22}}";
					}
				}
				else
				{
					Object oValue = ((CheckBox)pValue).getSelection();
					
					if (oValue != null)
					{
						return oValue.toString();
					}
				}
				
				// Null when the checkbox has neither a value nor a selection.
				return null;
			}
			
			if (pValue instanceof FontValue)
			{
				value = ((FontValue)pValue).getValue();
				
				sPrefix = " {\\f" + getFontIndex(((FontValue)pValue).getFontName()) + " ";
				sPostfix = "}";
			}
			else if (pValue instanceof Hyperlink)
			{
				Hyperlink link = (Hyperlink)pValue;
				
				// The URL is inserted as given, without escape; the text is escaped.
				if (link.isPlain())
				{
					return "{\\field{\\*\\fldinst HYPERLINK \"" + link.getURL() + "\"}{\\fldrslt " + escape(link.getText()) + "}}";
				}
				else
				{
					return "{\\field{\\*\\fldinst {\\rtlch\\fcs1 \\af31507 \\ltrch\\fcs0 HYPERLINK " +
					       "\"" + link.getURL() + "\" }}{\\fldrslt {\\rtlch\\fcs1 \\af31507 \\ltrch\\fcs0 " +
					       "\\cs15\\ul\\cf19 " + escape(link.getText()) + "}}}";
				}
			}
		}
		
		String sValue = super.formatValue(pKey, value);
		
		// The check uses the unwrapped value, so a FontValue holding an IRawValue is not escaped
		// either.
		if (!(value instanceof IRawValue))
		{
			sValue = escape(sValue);
		}
		
		// A null value gets no font group at all.
		if (sPrefix != null && sValue != null)
		{
			return sPrefix + sValue + sPostfix;
		}
		
		return sValue;
	}
	
	/**
	 * Creates a list of colors from the RTF color table.
	 */
	protected void readColorTable()
	{
		String document = getDocument();
		int iStart = document.indexOf("{\\colortbl;");
		if (iStart < 0)
		{
			iStart = document.indexOf("{\\colortbl\\");
		}
		if (iStart < 0)
		{
			auColors = new ArrayUtil<String>();
			hmpColors = new HashMap<Color, Integer>();
			return;
		}
		// The table ends at the first '}', which works because color entries contain no braces.
		int iEnd = document.indexOf("}", iStart);
		
		String sColorTable = document.substring(iStart, iEnd);
		
		auColors = StringUtil.separateList(sColorTable, ";", false);
		// Entry 0 is the text up to the first ';', i.e. "{\colortbl" itself; list position i
		// therefore has RTF color index i + 1.
		auColors.remove(0);
		
		hmpColors = new HashMap<Color, Integer>();
		
		Pattern pat = Pattern.compile("^\\s*\\\\red(\\d*)\\\\green(\\d*)\\\\blue(\\d*)$");
		
		int i = 0;
		int anz = auColors.size();
		
		while  (i < anz)
		{
			Matcher mat = pat.matcher(auColors.get(i));
			// Entries that do not match are kept in the list but not mapped, so the positions stay
			// aligned with the RTF indexes.
			if (mat.matches() && mat.groupCount() == 3)
			{
				// For duplicate colors the later index wins.
				hmpColors.put(new Color(Integer.parseInt(mat.group(1)), Integer.parseInt(mat.group(2)), Integer.parseInt(mat.group(3))), i + 1);
			}
			i++;
		}
	}
	
	/**
	 * Creates a list of fonts from the RTF fonttable. Every entry is a string which contains
	 * the font information.
	 */
	protected void readFontTable()
	{
		String document = getDocument();
		
		int iStart = document.indexOf("{\\fonttbl");
		// The table is taken to end at the first "}}", i.e. the last entry's brace plus the
		// table's own.
		int iEnd = document.indexOf("}}", iStart);
		
		// The offset 8 keeps the final 'l' of "{\fonttbl" at index 0, so every '{' found later
		// lies above 0 and the "> 0" loop test stops only on -1; the end index includes the first
		// of the two closing braces.
		String sFontTable = document.substring(iStart + 8, iEnd + 1);
		
		iStart = sFontTable.indexOf("{");
		
		auFonts = new ArrayUtil<String>();
		hmpFonts = new HashMap<String, Integer>();
		
		while (iStart > 0)
		{
			// Each entry ends at ";}" and is stored without braces but with its ';', which is the
			// form updateFontTable writes back.
			iEnd = sFontTable.indexOf(";}", iStart + 1);
			
			String sFontDef = sFontTable.substring(iStart + 1, iEnd + 1);
			// Added before parsing, so entries that cannot be parsed are still written back.
			auFonts.add(sFontDef);
			
			// With "\f0\fbidi \froman\fcharset0\fprq2Times New Roman;" the split gives 6 parts and
			// the name is part 5; with "\f0\froman\fcharset0 Times New Roman;" it gives 4 parts
			// and the name is part 3. Any other count may throw and land in the outer catch.
			String[] sParts = sFontDef.split("\\\\");
			
			try
			{
				String sFontName;
		
				if (sParts.length == 4)
				{
					sFontName = sParts[3];
					
					if (sFontName.startsWith("fcharset0 "))
					{
						sFontName = sFontName.substring(10);
					}
				}
				else
				{
					sFontName = sParts[5];
				}
				
				String sFontNumber = sParts[1].substring(1);
				
				try
				{
					Integer iNumber = Integer.valueOf(sFontNumber);
					
					// Tracks the highest number in use, so getFontIndex never reuses one.
					iMaxFontNumber = Math.max(iMaxFontNumber, iNumber);
					
					// "fprq2" is 5 characters; after the panose group is removed the name follows
					// directly, e.g. "fprq2Times New Roman" becomes "Times New Roman".
					if (sFontName.startsWith("fprq"))
					{
						sFontName = sFontName.substring(5);
					}
					if (sFontName.endsWith(";"))
					{
						sFontName = sFontName.substring(0, sFontName.length() - 1);
					}
					
					hmpFonts.put(sFontName, iNumber);
				}
				catch (NumberFormatException nfe)
				{
					// ignore this font because the number of the font does not comply with the standard
				}
			}
			catch (RuntimeException re)
			{
				// A malformed entry is only logged; the remaining entries are still read.
				error(re);
			}
			
			iStart = sFontTable.indexOf("{", iEnd+2);
		}
	}
	
	/**
	 * Updates the color table in the document with the actual list.
	 */
	protected void updateColorTable()
	{
		StringBuilder sbColorTable = new StringBuilder();
		
		// The table is always written in the "{\colortbl;" form, which restores the default slot
		// that readColorTable removed.
		sbColorTable.append("{\\colortbl;");
		
		for (String sColorDef : auColors)
		{
			sbColorTable.append(sColorDef);
			sbColorTable.append(";");
		}
		
		sbColorTable.append("}");
		
		String document = getDocument();
		
		int iStart = document.indexOf("{\\colortbl;");
		if (iStart < 0)
		{
			iStart = document.indexOf("{\\colortbl\\");
		}
		int iEnd;
		if (iStart < 0)
		{
			// Without a color table, the new one is placed directly after the font table.
			iStart = document.indexOf("}}", document.indexOf("{\\fonttbl")) + 2;
			iEnd = iStart - 1;
		}
		else
		{
			iEnd = document.indexOf("}", iStart);
		}
		
		StringBuilder sbResult = new StringBuilder();
		sbResult.append(document.substring(0, iStart));
		sbResult.append(sbColorTable);
		sbResult.append(document.substring(iEnd + 1));
		
		setDocument(sbResult.toString());
	}
	
	/**
	 * Updates the font table in the document with the actual list.
	 */
	protected void updateFontTable()
	{
		StringBuilder sbFontTable = new StringBuilder();
		
		sbFontTable.append("{\\fonttbl");
		
		for (String sDef : auFonts)
		{
			sbFontTable.append("{");
			sbFontTable.append(sDef);
			sbFontTable.append("}");
		}
		
		sbFontTable.append("}");
		
		String document = getDocument();
		
		int iStart = document.indexOf("{\\fonttbl");
		int iEnd = document.indexOf("}}", iStart);
		
		StringBuilder sbResult = new StringBuilder();
		sbResult.append(document.substring(0, iStart));
		sbResult.append(sbFontTable);
		// Skips both closing braces, matching the end that readFontTable used.
		sbResult.append(document.substring(iEnd + 2));
		
		setDocument(sbResult.toString());
	}
	
	/**
	 * Gets the index of a color by specifying the color.<br>
	 * If the color is not in the document a new entry in the color table will be created.
	 * 
	 * @param pColor the color
	 * @return the index + 1
	 */
	public int getColorIndex(Color pColor)
	{
		// Requires loadDocument to have run, since the map is only created by readColorTable.
		Integer iIndex = hmpColors.get(pColor);
		
		if (iIndex == null)
		{
			StringBuilder sbColor = new StringBuilder();
			sbColor.append("\\red");
			sbColor.append(pColor.getRed());
			sbColor.append("\\green");
			sbColor.append(pColor.getGreen());
			sbColor.append("\\blue");
			sbColor.append(pColor.getBlue());
			
			auColors.add(sbColor.toString());
			
			// The index is 1-based because updateColorTable writes a leading ';' for the default
			// slot; with 3 colors a new one gets index 4.
			iIndex = auColors.size();
			hmpColors.put(pColor, iIndex);
		}
		
		return iIndex;
	}
	
	/**
	 * Gets the index of a font by specifying the font name.<br>
	 * If the font is not in the document a new entry in the font table will be created.
	 * 
	 * @param pFontName the name of the font
	 * @return the index
	 */
	public int getFontIndex(String pFontName)
	{
		Integer iIndex = hmpFonts.get(pFontName);
		
		if (iIndex == null)
		{
			iIndex = ++iMaxFontNumber;
			
			// Names containing "dings" after the first character get the symbol charset, e.g.
			// "Wingdings".
			if (pFontName.indexOf("dings") > 0)
			{
				auFonts.add("\\f" + iIndex + "\\fbidi \\fdecor\\fcharset2\\fprq2" + pFontName + ";");
			}
			else
			{
				auFonts.add("\\f" + iIndex + "\\fbidi \\froman\\fcharset0\\fprq2" + pFontName + ";");
			}
			
			hmpFonts.put(pFontName, iIndex);
		}
		
		return iIndex;
	}
	/**
	 * Removes all control characters (braces, rtf tags, lf\cr) from inside a tag.
	 * The text will be decoded to plain text.
	 * 
	 * @param pTag the key including substitution
	 * @return key without control characters
	 */
	protected String removeControlCharactersFromTag(String pTag)
	{
		String sTag = pTag;
		StringBuilder result = new StringBuilder();
		
		int last = 0;
		int pos = sTag.indexOf("\\u");
		int end = sTag.indexOf("?", pos + 2);
		
		while (pos >= 0 && end >= 0)
		{
			result.append(sTag.substring(last, pos));
			result.append(new String(Character.toChars(Integer.parseInt(sTag.substring(pos + 2, end)))));
			
			last = end + 1;
			
			pos = sTag.indexOf("\\u", last);
			end = sTag.indexOf("?", pos + 2);
		}
		
		result.append(sTag.substring(last));
		
		sTag = result.toString();
		result.setLength(0);
		
		int count = 0;
		boolean ignore = false;
		int len = sTag.length();
		char ch;
		
		for (int i = 0; i < len; i++)
		{
			ch = sTag.charAt(i);
			
			// Second pass: control words are skipped until a space, CR or LF, and that delimiter
			// is consumed; CR and LF are dropped from the text.
			if (ch == '{')
			{
				count++;
			}
			else if (ch == '}')
			{
				count--;
			}
			else if (!ignore && ch == '\\' && (i + 1 >= len || sTag.charAt(i + 1) != '\''))
			{
				ignore = true;
			}
			else if (ignore && " \r\n".indexOf(ch) >= 0)
			{
				ignore = false;
			}
			else if (!ignore && "\r\n".indexOf(ch) < 0)
			{
				result.append(ch);
			}
		}
		
		// Braces are counted, not copied; the net surplus is appended again so the document stays
		// balanced. "{\b Name}}" has a net count of -1 and gives "Name}".
		for (int i = 0; i < count; i++)
		{
			result.append('{');
		}
		
		for (int i = 0; i > count; i--)
		{
			result.append('}');
		}
		
		sTag = result.toString();
		result.setLength(0);
		
		last = 0;
		end = 0;
		
		pos = sTag.indexOf("\\'");
		
		while (pos >= 0)
		{
			result.append(sTag.substring(last, pos));
			// Third pass: \'hh becomes the character with the two hex digits hh.
			result.append((char)Integer.parseInt(sTag.substring(pos+2, pos+4), 16));
			
			last = pos+4;
			
			pos = sTag.indexOf("\\'", last);
		}
		
		result.append(sTag.substring(last));
		
		return result.toString();
	}
	
	/**
	 * Removes all RTF blocks which start with the specified tag and end with a closing brace and with the same recursion.
	 * 
	 * @param pDocument the current RTF document to search
	 * @param pTag the tag to remove
	 * @return the document without the tag with the same recursion 
	 */
	protected String removeStarTags(String pDocument, String pTag)
	{
		StringBuilder result = new StringBuilder(pDocument.length());
		
		int pos;
		int count;
		char ch;
		
		int last = 0;
		
		pos = pDocument.indexOf(pTag);
		
		while (pos >= 0)
		{
			result.append(pDocument.substring(last, pos));
			
			last = pos + pTag.length();
			
			count = 1;
			
			// The tag includes the opening brace, so the count starts at 1 and nested groups are
			// removed too; a group that never closes makes charAt throw.
			while (count > 0)
			{
				ch = pDocument.charAt(last);
				
				if (ch == '{')
				{
					count++;
				}
				else if (ch == '}')
				{
					count--;
				}
				last++;
			}
			
			pos = pDocument.indexOf(pTag, last);
		}
		
		result.append(pDocument.substring(last));
		
		return result.toString();
	}
	
	/**
	 * Removes an RTF markup from the whole document.
	 * 
	 * @param pDocument the current RTF document to search
	 * @param inTag the tag to remove
	 * @return the document without the tag
	 */
	protected String removeTag(String pDocument, String inTag)
	{
		StringBuilder result = new StringBuilder(pDocument.length());
		
		int pos;
		
		int last = 0;
		
		pos = pDocument.indexOf(inTag);
		
		while (pos >= 0)
		{
			int endTag = pos + inTag.length();

			while (endTag < pDocument.length() && " \\".indexOf(pDocument.charAt(endTag)) < 0)
			{
				endTag++;
			}

			result.append(pDocument.substring(last, pos));
			
			// The space that ends the control word is dropped only after a space, CR, LF or '{',
			// e.g. "{\insrsid1 word" becomes "{word"; in "\b\insrsid1 word" it stays and now ends
			// "\b".
			if (endTag < pDocument.length() && " \r\n{".indexOf(pDocument.charAt(pos - 1)) >= 0 && pDocument.charAt(endTag) == ' ')
			{
				last = endTag + 1;
			}
			else
			{
				last = endTag;
			}

			pos = pDocument.indexOf(inTag, last);
		}

		result.append(pDocument.substring(last));

		return result.toString();
	}
	
    /**
     * A hack to fix the replacement of encoded square brackets in the first hyperlink.
     * If the URL starts with an encoded square bracket, a following '{\\*\\datafield ...}'
     * part is removed from the document.
     * 
     * @param pDocument the current RTF document
     * 
     * @return the document with fixed hyperlinks
     */
    protected String fixHyperlinks(String pDocument)
    {
        int iStart = pDocument.indexOf(" HYPERLINK ");
        if (iStart >= 0)
        {
            iStart += 11;
            
            int iEnd = pDocument.indexOf("}", iStart);
            if (iEnd > iStart)
            {
                StringBuilder result = new StringBuilder(pDocument.length());
                
                String sURLPart = pDocument.substring(iStart, iEnd);
                String sEndPiece = pDocument.substring(iEnd);
                
                result.append(pDocument.substring(0, iStart));

                // Only the first HYPERLINK is handled: a quoted URL of the form "%5B...%5D" gets
                // its brackets back, so removeKeys sees it as a key.
                result.append(sURLPart.replace("\"%5B", "\"[").replace("%5D\"", "]\""));
                
                if (sURLPart.indexOf("\"%5B") >= 0)
                {
                    // Only a datafield starting within 200 characters after the URL is removed,
                    // from its '{' to the first following '}', so it must not contain nested
                    // braces.
                    String sSearchPart = sEndPiece.substring(0, Math.min(200, sEndPiece.length())); 
                    
                    int iDataField = sSearchPart.indexOf("\\*\\datafield");
                    if (iDataField >= 0)
                    {
                        int iDataStart = sEndPiece.lastIndexOf("{", iDataField);
                        if (iDataStart >= 0)
                        {
                            int iDataEnd = sEndPiece.indexOf("}", iDataField + 12);
                            
                            if (iDataEnd > iDataStart)
                            {
                                StringBuilder sbFixedEndPiece = new StringBuilder();
                                sbFixedEndPiece.append(sEndPiece.substring(0, iDataStart));
                                sbFixedEndPiece.append(sEndPiece.substring(iDataEnd + 1));
                                
                                sEndPiece = sbFixedEndPiece.toString();
                            }
                        }
                    }
                }
                
                result.append(sEndPiece);
                
                return result.toString();
            }            
        }
        
        return pDocument;
    }
	
	/**
	 * Removes and replaces all not needed or hidden RTF tags and control characters (braces, rtf tags, lf\cr) 
	 * from the current RTF document.
	 * 
	 * @param pDocument the current RTF document to remove the tags/characters from
	 * @return the cleaned RTF document
	 */
	protected String removeKeys(String pDocument)
	{
		// Bookmarks, xml groups and rsid words are removed first because they can split one key
		// into several RTF runs.
		pDocument = removeStarTags(pDocument, "{\\*\\bkmk");
		pDocument = removeStarTags(pDocument, "{\\*\\xmlopen");
		pDocument = removeStarTags(pDocument, "{\\*\\xmlclose");
		pDocument = removeStarTags(pDocument, "{\\*\\panose");
		
		pDocument = removeTag(pDocument, "\\insrsid");
		pDocument = removeTag(pDocument, "\\charrsid");
		
		pDocument = fixHyperlinks(pDocument);
		
		StringBuilder result = new StringBuilder(pDocument.length());
		
		int last = 0;
		int pos = pDocument.indexOf('[');
		int end;
		
		while (pos >= 0)
		{
			end = pDocument.indexOf(']', pos+1);
			
			if (end >= 0)
			{
				result.append(pDocument.substring(last, pos+1));
				result.append(removeControlCharactersFromTag(pDocument.substring(pos + 1, end)));
				
				// The key brackets themselves are kept; ']' is copied with the next chunk.
				last = end;
				
				pos = pDocument.indexOf('[', last+1);
			}
			else
			{
				// An unclosed '[' ends the scan, and the rest is copied unchanged.
				pos = -1;
			}
		}
		
		result.append(pDocument.substring(last));
		
		return result.toString();
	}
	
	/**
	 * Converts an Integer to a byte array. The getBytes()-Method from {@link String}
	 * cannot be used because some characters (> 127) are not correctly interpreted. 
	 * 
	 * @param pValue the value to convert to a byte array
	 * @return the byte representation of the Integer value
	 */
	public static byte[] toISOBytes(int pValue)
	{
		return toISOBytes(Integer.toString(pValue));
	}
	
	/**
	 * Converts a String to a byte array. The getBytes()-Method from {@link String}
	 * cannot be used because some characters (> 127) are not correctly interpreted. 
	 * 
	 * @param pText the value to convert to a byte array
	 * @return the byte representation of the String value
	 */
	public static byte[] toISOBytes(String pText)
	{
		if (pText == null)
		{
			return null;
		}
		
		int iLen = pText.length();
		
		byte[] byResult = new byte[iLen];
				
		for (int k = 0; k < iLen; k++)
		{
			// Keeps the low 8 bits of each char, so the result is exact only for 0–255, e.g. 'ä'
			// (228) gives 0xE4.
			byResult[k] = (byte)pText.charAt(k); 
		}

		return byResult;
	}
	
	/**
	 * Escapes a value. All international characters will be escaped with the RTF standard.
	 *	
	 * @param pValue String to escape.
	 *
	 * @return the complete escaped String
	 */
	public static String escape(String pValue)
	{
		if (pValue == null)
		{
			return pValue;
		}
		
		int len = pValue.length();
		
		StringBuilder sb = new StringBuilder(len);
		
		for (int i = 0; i < len; i++)
		{
			char ch = pValue.charAt(i);
			
			// Control characters other than LF and tab, including CR, are dropped.
			if (ch < 32)
			{
				if (ch == '\n')
				{
					sb.append("\\line ");
				}
				else if (ch == '\t')
				{
					sb.append("\\tab ");
				}
			}
			else if (ch < 128)
			{
				if (ch == '\\' || ch == '{' || ch == '}')
				{
					sb.append('\\');
				}
				
				sb.append(ch);
			}
			else if (ch <= 255)
			{
				// Values from 128 to 255 always give two hex digits, e.g. 'é' (233) becomes \'e9.
				sb.append("\\'");
				sb.append(Integer.toHexString(ch));
			}
			else
			{
				sb.append("\\u");
				sb.append((short)ch);
				sb.append("?");
			}
		}
		
		return sb.toString();
	}
	
	/**
	 * Try to create an iText image based on the byte data. 
	 * 
	 * @param pData the image data (wmf, jpg or gif).
	 * @return the image or null if not supported.
	 */
	private com.lowagie.text.Image getImage(byte[] pData)
	{
		try
		{
			return com.lowagie.text.Image.getInstance(pData);
		}
		catch (Exception e)
		{
			// Logged; the null result makes formatValue return an empty string.
			error(e);
		}
		
		return null;
	}

}	// RtfWorker
