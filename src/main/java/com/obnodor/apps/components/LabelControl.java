package com.obnodor.apps.components;

import jvx.rad.genui.UIFactoryManager;
import jvx.rad.model.IDataRow;
import jvx.rad.model.ModelException;
import jvx.rad.ui.component.ILabel;

/**
 * The <code>LabelControl</code> class is a customized label.
 */
public class LabelControl extends AbstractLabelControl<ILabel>
{
    /**
     * Helper object to remember initial enable state.
     */
    private transient boolean bEnabled = true;    
    
    /**
     * flag whether component should modify enabled status.
     */
    private transient boolean bShowDisableText = false;
    
    // ---------------------------------------------------------------------
    // Initialization
    // ---------------------------------------------------------------------
    
    /**
     * Creates a new label.
     */
    public LabelControl()
    {
    	super(UIFactoryManager.getFactory().createLabel());
    }
    
    /**
     * Creates a new data bound label.
     * 
     * @param pDataRow data row to work with
     * @param pColumnName column field
     * @throws ModelException if something goes wrong
     */
    public LabelControl(IDataRow pDataRow, String pColumnName) throws ModelException
    {
    	this();
    	
    	setDataRow(pDataRow);
    	setColumnName(pColumnName);
    }
    
	// ---------------------------------------------------------------------
	// Public methods 
	// ---------------------------------------------------------------------

    /**
     * {@inheritDoc}
     */
    public boolean isEnabled()
    {
        // Returns the requested state, which can differ from the label's real state while disabled
        // text is not shown.
        return bEnabled;
    }
    
    /**
     * {@inheritDoc}
     * First, the enabled state of the component is remembered.
     * Second, if disabled text shall be shown, the enabled state is forwarded to the label. 
     */
    public void setEnabled(boolean pEnabled)
    {
        bEnabled = pEnabled;
        
        // By default the label itself stays enabled, so disabling does not render disabled text.
        // isEnabled still reports the requested state.
        if (bShowDisableText)
        {
            super.setEnabled(pEnabled);
        }
    }
    
    /**
     * Sets whether this component should modify enabled status.
     *
     * @param pShowDisabled if <code>true</code> this component will change its enabled status
     * 		  while calling {@link #setEnabled(boolean)}. Default is <code>false</code>.
     */
    public void setShowDisabledText(boolean pShowDisabled)
    {
        // The stored enabled state is not reapplied here. Only later setEnabled calls are
        // affected.
        bShowDisableText = pShowDisabled;
    }
    
    /**
     * Returns whether this component should modify enabled status.
     * 
     * @return <code>true</code> to modify enabled status
     * @see #setShowDisabledText(boolean)
     */
    public boolean isShowDisabledText()
    {
        return bShowDisableText;
    }
    
}
