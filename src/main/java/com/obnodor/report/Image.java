/*
 * Holds an image's raw bytes, a requested width and height with separate units, and flags for
 * aspect ratio, fitting, upscaling and filling to size. Every constructor chains down to the
 * nine-argument one. The shorter constructors default both units to px, and the six-argument one
 * sets upscale off, fit on and fill-to-size off. A negative size counts as unset, and the unit
 * getters then report px whatever unit is stored.
 */
package com.obnodor.report;

public class Image extends Element
{
    public enum Unit
    {
        px,
        pt,
        in,
        mm,
        cm
    }
    
	/**
	 * Stored and returned as the same array reference, with no copy made.
	 */
	private byte[] byData;

	/**
	 * Negative means no width is set, and getWidthUnit then reports px.
	 */
	private int iWidth;

	private int iHeight;
	
	private Unit widthUnit;
	
	private Unit heightUnit;

	private boolean bPreserveAspectRatio;
	
	private boolean bFit;
	
	private boolean bUpscale;
	
	private boolean bFillToSize;

	public Image(byte[] pData)
	{
		// Passing -1 for both sizes marks them unset, so both unit getters return px.
		this(pData, -1, 
		        Unit.px, -1, Unit.px, false);
	}

	public Image(byte[] pData, int pWidth, int pHeight)
	{
	    this(pData, pWidth, 
                Unit.px, pHeight, Unit.px, false);
	}
	
	public Image(byte[] pData, int pWidth, int pHeight, boolean pPreserveAspectRatio)
	{
		this(pData, pWidth, 
		        Unit.px, pHeight, Unit.px, pPreserveAspectRatio);
	}
	
	public Image(byte[] pData, int pWidth, Unit pWidthUnit, int pHeight, Unit pHeightUnit, boolean pPreserveAspectRatio)
	{
	    // The defaults applied here are upscale false, fit true and fill-to-size false.
	    this(pData, pWidth, 
	            pWidthUnit, pHeight, pHeightUnit, pPreserveAspectRatio, false, true, false);
	}
	
	public Image(byte[] pData, int pWidth, Unit pWidthUnit, int pHeight, Unit pHeightUnit, boolean pPreserveAspectRatio,
	        boolean pUpscale, boolean pFit, boolean pFillToSize)
	{
		byData = pData;
		iWidth = pWidth;
		iHeight = pHeight;
		
		// The setters are used instead of direct assignment so that a null unit is stored as px.
		setWidthUnit(pWidthUnit);
		setHeightUnit(pHeightUnit);
		
		bPreserveAspectRatio = pPreserveAspectRatio;
		
		bUpscale = pUpscale;
        bFit = pFit;
        bFillToSize = pFillToSize;
	}

	public byte[] getData()
	{
		return byData;
	}

	public int getWidth()
	{
		return iWidth;
	}
	
	public void setWidth(int pWidth)
	{
	    iWidth = pWidth;
	}
	
	public int getHeight()
	{
		return iHeight;
	}
	
	public void setHeight(int pHeight)
    {
        iHeight = pHeight;
    }
	
	public Unit getWidthUnit()
	{
	    // For example, width -1 with unit mm returns px, but mm stays stored and is reported again
	    // once a width of 0 or more is set.
	    if (iWidth < 0)
	    {
	        return Unit.px;
	    }
	    else
	    {
	        return widthUnit;
	    }
	}
	
	public void setWidthUnit(Unit pUnit)
	{
	    // Because the constructor also goes through this setter, widthUnit is never null.
	    if (pUnit == null)
        {
            widthUnit = Unit.px;
        }
        else 
        {
            widthUnit = pUnit;
        }
	}
	
	public Unit getHeightUnit()
	{
	    if (iHeight < 0)
        {
            return Unit.px;
        }
        else
        {
            return heightUnit;
        }
	}

	public void setHeightUnit(Unit pUnit)
	{
	    if (pUnit == null)
        {
            heightUnit = Unit.px;
        }
        else 
        {
            heightUnit = pUnit;
        }
	}
	
	public boolean isPreserveAspectRatio()
	{
		return bPreserveAspectRatio;
	}
	
	public void setPreserveAspectRatio(boolean pPreserveAspectRatio)
	{
	    bPreserveAspectRatio = pPreserveAspectRatio;
	}
	
    public boolean isUpscale()
    {
        return bUpscale;
    }

    public void setUpscale(boolean pUpscale)
    {
        bUpscale = pUpscale;
    }

    public boolean isFit()
    {
        return bFit;
    }

    public void setFit(boolean pFit)
    {
        bFit = pFit;
    }

    public boolean isFillToSize()
    {
        return bFillToSize;
    }

    public void setFillToSize(boolean pFillToSize)
    {
        bFillToSize = pFillToSize;
    }
	
}
