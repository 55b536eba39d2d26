package com.obnodor.apps.components.mobile;

import com.obnodor.util.Reflective;

import jvx.rad.model.ModelException;
import jvx.rad.model.ui.IEditorControl;
import jvx.rad.ui.IImage;

/**
 * The <code>AbstractEditorControlButton</code> class must be subclassed by any button which is bound to a column.
 * <p>
 * If a release runs on mobile, any property change is notified to the client by sending an event.
 * </p>
 */
public abstract class AbstractEditorControlButton extends AbstractButton
									  			  implements IEditorControl
{

    /** The name of the corresponding column */
    private transient String sColumnName;

    /**
     * Constructs a new <code>AbstractEditorControlButton</code> instance without text and icon.
     */
    public AbstractEditorControlButton()
    {
    	super();
    }

    /**
     * Constructs a new <code>AbstractEditorControlButton</code> instance with the given text and without icon.
     * 
     * @param pText the text
     */
    public AbstractEditorControlButton(String pText)
    {
    	super(pText);
    }

    /**
     * Constructs a new <code>AbstractEditorControlButton</code> instance with the given text and icon.
     * 
     * @param pText the text
     * @param pImage the icon
     */
    public AbstractEditorControlButton(String pText, IImage pImage)
    {
    	super(pText, pImage);
    }
    
    /**
     * {@inheritDoc}
     */
	@Override
    protected String createComponentName()
    {
        String sName = super.createComponentName();

        // The column suffix is appended only when both parts exist; base name "B1" and column
        // "NAME" give "B1_NAME".
        if (sName != null && sColumnName != null)
        {
        	sName += "_" + sColumnName; //$NON-NLS-1$
        }

        return sName;
    }

    /**
     * Gets the <code>IDataBook</code> column name this button is bound to.
     *
     * @return the column name this button is bound to
     */
    public String getColumnName()
    {
        return sColumnName;
    }

    /**
     * Sets the name of the corresponding column.
     *
     * @param pColumnName the name of the corresponding column.
     */
    public void setColumnName(String pColumnName)
    {
        if (mobileMode)
        {
            try
            {
                // The client gets the column name first. If that call fails, the exception is
                // rethrown and sColumnName keeps its old value.
                Reflective.call(getResource(), "setProperty", //$NON-NLS-1$
                                "columnName", pColumnName, Boolean.TRUE); //$NON-NLS-1$
            }
            catch (Throwable e)
            {
                throw new RuntimeException(e);
            }
        }

        sColumnName = pColumnName;

        // Enabled state is recomputed only once the component is notified; before that the column
        // name is just stored.
        if (isNotified())
        {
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
}
