package com.obnodor.apps.components.mobile;

import com.obnodor.util.Reflective;

import java.beans.Beans;

import jvx.rad.genui.menu.UIMenuItem;
import jvx.rad.model.IDataBook;
import jvx.rad.model.IDataRow;
import jvx.rad.model.ModelException;
import jvx.rad.model.ui.IDataRowControl;
import jvx.rad.ui.IImage;

/**
 * The <code>ExportOnDeviceMenuItem</code> class offers the possibility to download the content of a 
 * <code>IDataBook</code>.
 * <p>
 * If a release runs on mobile, any property change is notified to the client by sending an event.
 * </p>
 */
public class ExportOnDeviceMenuItem extends UIMenuItem
                                    implements IDataRowControl
{

    /** The data row */
    protected transient IDataRow dataRow;

    /** The column names to export */
    private transient String[] sColumnNames;

    /** The title of the export */
    private transient String sTitle;

    /** The file name of the export */
    private transient String sFileName;
    
    /** True if the component is in design mode. */
    protected transient boolean designMode = Beans.isDesignTime();

    /** if <code>true</code>, runs on mobile */
    protected transient boolean mobileMode;

    /** Whether no delayed state update is pending */
    private transient boolean bFirstNotifyRepaintCall = true;

    /** The enabled state of the component */
    private transient boolean bEnabled = true;
    
    /** The enabled state of the component according to its internal state */
    private transient boolean bEnabledIntern = true;

    /**
     * Constructs a new <code>ExportOnDeviceMenuItem</code> instance without text and icon.
     */
    public ExportOnDeviceMenuItem()
    {
        super();
        // init sets the style, mobileMode and the translation. Without this call mobileMode stays
        // false and no setter reaches the client.
        init();
    }

    /**
     * Constructs a new <code>ExportOnDeviceMenuItem</code> instance with the given text and without icon.
     * 
     * @param pText the text
     */
    public ExportOnDeviceMenuItem(String pText)
    {
        super(pText);
        init();
    }

    /**
     * Constructs a new <code>ExportOnDeviceMenuItem</code> instance with the given text and icon.
     * 
     * @param pText the text
     * @param pImage the icon
     */
    public ExportOnDeviceMenuItem(String pText, IImage pImage)
    {
        super(pText, pImage);
        init();
    }

    /**
     * {@inheritDoc}
     */
    public IDataRow getDataRow()
    {
        return dataRow;
    }

    /**
     * {@inheritDoc}
     */
    public void setDataRow(IDataRow pDataRow)
    {
        if (mobileMode)
        {
            try
            {
                Reflective.call(getResource(), "setProperty", //$NON-NLS-1$
                                "dataRow", pDataRow, Boolean.TRUE); //$NON-NLS-1$
            }
            catch (Throwable e)
            {
                throw new RuntimeException(e);
            }
        }

        // If the item is already notified, the registration moves to the new row. Otherwise it
        // happens in addNotify and unregistering in removeNotify.
        if (isNotified() && dataRow != null)
        {
            dataRow.removeControl(this);
        }
        
        dataRow = pDataRow;
        
        if (isNotified())
        {
            if (dataRow != null)
            {
                dataRow.addControl(this);
            }
            
            updateStateSync();
        }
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
     *  {@inheritDoc}
     */
    public void notifyRepaint()
    {
        // At most one delayed state update is pending at a time. Further repaint notifications are
        // dropped until it has run.
        if (bFirstNotifyRepaintCall && isNotified())
        {
            bFirstNotifyRepaintCall = false;

            invokeLater(new Runnable()
            		    {
				            /**
				             * {@inheritDoc}
				             */
				            public void run()
				            {
				            	try
				            	{
				            		updateStateSync();
				            	}
				            	finally
				            	{
				            		// The flag is reset in finally, so an exception in
				            		// updateStateSync does not block all later updates.
				            		bFirstNotifyRepaintCall = true;
				            	}
				            }
            		    });
        }
    }

	/**
	 * Gets whether the component is enabled.
	 * 
	 * @return <code>true</code> if the component is enabled
	 */
    public boolean isEnabled()
    {
        return bEnabled;
    }

	/**
	 * Sets whether the component is enabled or not.
	 * 
	 * @param pEnabled <code>true</code> if the component should be enabled
	 */
    @Override
    public void setEnabled(boolean pEnabled)
    {
        bEnabled = pEnabled;

        // The effective state requires both the user flag and the internal flag. setEnabled(true)
        // with no column names still leaves the item disabled.
        super.setEnabled(bEnabled && bEnabledIntern);
    }
    
    /**
     * Creates the name of the component.
     *
     * @return the name for the menu item
     */
    @Override
    protected String createComponentName()
    {
        IDataRow row = getDataRow();

        if (row != null)
        {
            String name;
            
            if (row instanceof IDataBook)
            {
            	// A prefix "P" and a data book named "orders" give "P_orders". The name is then
            	// changed if it already exists.
            	name = createComponentNamePrefix() + "_" + ((IDataBook)row).getName(); //$NON-NLS-1$
            }
            else
            {
            	name = createComponentNamePrefix();
            }
            
            name = incrementNameIfExists(name, getExistingNames(), false);
            
            return name;
        }
        else
        {
            return super.createComponentName();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void addNotify()
    {
        super.addNotify();

        // In design mode a missing data row is looked up from the component hierarchy.
        if (designMode && dataRow == null)
        {
            // Try to find dataRow in design mode
            dataRow = findDataRow();
        }

        if (dataRow != null)
        {
            // The control is registered with the row and its state is refreshed immediately.
            // removeNotify undoes the registration.
            dataRow.addControl(this);
            
            updateStateSync();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void removeNotify()
    {
        super.removeNotify();

        if (dataRow != null)
        {
            dataRow.removeControl(this);
        }
    }

    /**
     * Initializes the menu item properties.
     */
    protected void init()
    {
        addStyleNames("mobile-exportondevice"); //$NON-NLS-1$

        // mobileMode must be set before any setter runs, because every setter checks it.
        mobileMode = AbstractButton.isMobileLauncher(getFactory());

        // The inherited version is called directly, bypassing the override that would push the
        // still unset title.
        super.updateTranslation();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void updateTranslation()
    {
        boolean bChanged = isTranslationChanged();
        
        super.updateTranslation();
        
        if (bTranslate && bChanged)
        {
            setAndTranslateTitle(sTitle);
        }
    }

    /**
     * Returns the nearest <code>IDataBook</code> based on the component hierarchy.
     * 
     * @return the nearest <code>IDataBook</code> based on the component hierarchy
     */
    protected IDataRow findDataRow()
    {
        return AbstractButton.findNearestDataBook(this);
    }

    /**
     * Updates the state and enables/disables the menu item depending on 
     * data availability.
     */
    protected void updateStateSync()
    {
    	if (dataRow instanceof IDataBook)
		{
			try
	        {
	            ((IDataBook)dataRow).getSelectedRow();
	        }
	        catch (Exception e)
	        {
	            // do not care about any exception here
	        }
		}

		updateState();
    }
    
    /**
     * Update state.
     */
    protected void updateState()
    {
        String[] sCols = getColumnNames();
        
        // The item is enabled only with a data row and at least one column name; an empty array
        // disables it.
        setEnabledIntern(getDataRow() != null && sCols != null && sCols.length > 0);
    }
    
	/**
	 * Gets whether the component is enabled according to its internal state.
	 * 
	 * @return <code>true</code> if the component is enabled
	 */
    protected boolean isEnabledIntern()
    {
        return bEnabledIntern;
    }

	/**
	 * Sets whether the component is enabled or not based on the internal state.
	 * 
	 * @param pEnabled <code>true</code> if the component should be enabled
	 */
    protected void setEnabledIntern(boolean pEnabled)
    {
        bEnabledIntern = pEnabled;

        // The user flag is combined with the new internal state, so a user-disabled item stays
        // disabled.
        super.setEnabled(bEnabled && bEnabledIntern);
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
        if (mobileMode)
        {
            try
            {
                // The translated title goes to the client, and sTitle keeps the untranslated text
                // for later retranslation.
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
     * are supplied the export menu item is disabled.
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

        // The enabled state is refreshed only once the item is notified; before that the names are
        // just stored.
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
