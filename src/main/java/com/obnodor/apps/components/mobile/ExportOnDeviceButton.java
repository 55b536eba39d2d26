package com.obnodor.apps.components.mobile;

import com.obnodor.util.Reflective;

import jvx.rad.model.ModelException;
import jvx.rad.model.ui.IDataRowControl;
import jvx.rad.ui.IImage;

/**
 * The <code>ExportOnDeviceButton</code> class offers the possibility to download the content of a 
 * <code>IDataBook</code>.
 * <p>
 * If a release runs on mobile, any property change is notified to the client by sending an event.
 * </p>
 */
public class ExportOnDeviceButton extends AbstractButton
                                  implements IDataRowControl
{
    /** The column names to export */
    private transient String[] sColumnNames;

    /** The title of the export */
    private transient String sTitle;

    /** The file name of the export */
    private transient String sFileName;
    
    /**
     * Constructs a new <code>ExportOnDeviceButton</code> instance without text and icon.
     */
    public ExportOnDeviceButton()
    {
        super();
        // init is called here so that mobileMode and the style name are set before the constructor
        // returns.
        init();
    }

    /**
     * Constructs a new <code>ExportOnDeviceButton</code> instance with the given text and without icon.
     * 
     * @param pText the text
     */
    public ExportOnDeviceButton(String pText)
    {
        super(pText);
        init();
    }

    /**
     * Constructs a new <code>ExportOnDeviceButton</code> instance with the given text and icon.
     * 
     * @param pText the text
     * @param pImage the icon
     */
    public ExportOnDeviceButton(String pText, IImage pImage)
    {
        super(pText, pImage);
        init();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void updateState()
    {
        String[] sCols = getColumnNames();
        
        // An empty column array disables the button just as null does; a data row is also
        // required.
        setEnabledIntern(getDataRow() != null && sCols != null && sCols.length > 0);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void initHierarchy()
    {
    }

    /**
     * {@inheritDoc}
     */
    public void cancelEditing()
    {
    	// do nothing
    }

    /**
     * {@inheritDoc}
     */
    public void saveEditing() throws ModelException
    {
    	// do nothing
    }
    
    /**
     * {@inheritDoc}
     */
	@Override
    protected void init()
    {
        super.init();

        addStyleNames("mobile-exportondevice"); //$NON-NLS-1$

        // The inherited version is called directly, which bypasses the override that would push a
        // title that is not yet set to the client.
        super.updateTranslation();
    }

    /**
     * {@inheritDoc}
     */
    @Override
	public void updateTranslation()
	{
		// The flag is read before the inherited update runs, so the title is resent only when the
		// translation state had changed.
		boolean bChanged = isTranslationChanged();
		
		super.updateTranslation();
		
		if (bTranslate && bChanged)
		{
			// The raw title is kept in sTitle, so it can be translated again whenever the
			// translation changes.
			setAndTranslateTitle(sTitle);
		}
	}
    
    /**
     * Sets the title of the export.
     * 
     * @param pTitle the title of the export
     */
    public void setTitle(String pTitle)
    {
    	sTitle = pTitle;
    	
    	setAndTranslateTitle(sTitle);
    }
    
    /**
     * Sends the translated title of the export to the client.
     * 
     * @param pTitle the title of the export
     */
    protected void setAndTranslateTitle(String pTitle)
    {
    	// Outside mobile mode the title is only stored by setTitle; nothing is sent.
    	if (mobileMode)
        {
            try
            {
                // Translation happens at send time. The client receives the translated text, while
                // sTitle keeps the untranslated one.
                Reflective.call(getResource(), "setProperty", //$NON-NLS-1$
                				"title", translate(pTitle), Boolean.TRUE); //$NON-NLS-1$
            }
            catch (Throwable e)
            {
                throw new RuntimeException(e);
            }
        }
    }
    
    /**
     * Gets the title of the export.
     * 
     * @return the title of the export
     */
    public String getTitle()
    {
    	return sTitle;
    }

    /**
     * Sets the name of the data export file.
     * 
     * @param pFileName the name of the data export file
     */
    public void setFileName(String pFileName)
    {
        if (mobileMode)
        {
            try
            {
                // A failing client call is rethrown, and sFileName then keeps its old value.
                Reflective.call(getResource(), "setProperty", //$NON-NLS-1$
                                "fileName", pFileName, Boolean.TRUE); //$NON-NLS-1$
            }
            catch (Throwable e)
            {
                throw new RuntimeException(e);
            }
        }

        sFileName = pFileName;
    }
    
    /**
     * Gets the file name of the export.
     * 
     * @return the file name
     */
    public String getFileName()
    {
        return sFileName;
    }

    /**
     * Sets the names of the columns which should be transfered to the client. If no column names
     * are supplied the export button is disabled.
     * 
     * @param pColumnNames the names of the columns to transfer to the client
     */
    public void setColumnNames(String... pColumnNames)
    {
        if (mobileMode)
        {
            try
            {
                Reflective.call(getResource(), "setProperty", //$NON-NLS-1$
                                "columnNames", pColumnNames, Boolean.TRUE); //$NON-NLS-1$
            }
            catch (Throwable e)
            {
                throw new RuntimeException(e);
            }
        }

        sColumnNames = pColumnNames;

        // State is refreshed only once notified. This calls updateState directly, without the
        // selected-row access done elsewhere.
        if (isNotified())
        {
            updateState();
        }
    }

    /**
     * Returns the names of the columns which should be transfered to the client.
     * 
     * @return the names of the columns to transfer to the client
     */
    public String[] getColumnNames()
    {
        return sColumnNames;
    }
}
