package com.obnodor.apps.components.mobile;

import com.obnodor.util.Reflective;

import jvx.rad.ui.IImage;

/**
 * The <code>AbstractScannerButton</code> class must be subclassed by any scanner button.
 * <p>
 * If a release runs on mobile, any property change is notified to the client by sending an event.
 * </p>
 */
public abstract class AbstractScannerButton extends AbstractEditorControlButton
{

	/**
	 * Enum for scan formats.
	 */
	public enum ScanFormat
	{

		/** All formats. */
		All,
		
		/** All code formats. */
		CodeAll,
		
		/** Code 128 format. */
		Code128,
		
		/** Code 39 format. */
		Code39,
		
		/** Code 93 format. */
		Code93,
		
		/** Codebar format. */
		Codebar,
		
		/** DataMatrix format. */
		DataMatrix,
		
		/** All EAN formats. */
		EanAll,
		
		/** EAN 13. */
		Ean13,
		
		/** EAN 8. */
		Ean8,
		
		/** ITF format. */
		Itf,
		
		/** QR code format. */
		QrCode,
		
		/** All UPC formats. */
		UpcAll,
		
		/** UPC A. */
		UpcA,
		
		/** UPC E. */
		UpcE,
		
		/** PDF 417. */
		pdf417,
		
		/** Aztec format. */
		Aztec
		
	}
	
	/** The scan formats. */
	private transient ScanFormat[] scanFormats;
	
	/**
     * Constructs a new <code>AbstractScannerButton</code> instance without text and icon.
     */
    public AbstractScannerButton()
    {
    	super();
    }

    /**
     * Constructs a new <code>AbstractScannerButton</code> instance with the given text and without icon.
     * 
     * @param pText the text
     */
    public AbstractScannerButton(String pText)
    {
    	super(pText);
    }

    /**
     * Constructs a new <code>AbstractScannerButton</code> instance with the given text and icon.
     * 
     * @param pText the text
     * @param pImage the icon
     */
    public AbstractScannerButton(String pText, IImage pImage)
    {
    	super(pText, pImage);
    }

    /**
     * {@inheritDoc}
     */
	@Override
	protected void updateState()
	{
		// The button is enabled only when it is bound to both a data row and a column. A missing
		// column name keeps it disabled.
		setEnabledIntern(getDataRow() != null && getColumnName() != null);
	}

	/**
     * {@inheritDoc}
     */
    @Override
    protected void initHierarchy()
    {
    	// do nothing
    }
    
    /**
     * Sets the scan formats that this scanner button should support.
     * 
     * @param pFormats the scan formats
     */
    protected void setScanFormats(ScanFormat... pFormats)
    {
    	ScanFormat[] formats = pFormats;
    	
    	if (mobileMode)
        {
            try
            {
            	// In mobile mode an empty array is replaced by null, both for the client and for
            	// the stored value. Outside mobile mode an empty array is stored as it is.
            	if (formats != null && formats.length == 0)
            	{
            		formats = null;
            	}
            	
                Reflective.call(getResource(), "setProperty", //$NON-NLS-1$
                                "scanFormats", formats, Boolean.TRUE); //$NON-NLS-1$
            }
            catch (Throwable e)
            {
                throw new RuntimeException(e);
            }
        }
    	
    	// This is reached only if the client call succeeded or was skipped; a failure leaves the
    	// previous formats in place.
    	scanFormats = formats;
    }

    /**
     * Gets the assigned scan formats.
     * 
     * @return the scan formats
     */
    protected ScanFormat[] getScanFormats()
    {
    	return scanFormats;
    }
}
