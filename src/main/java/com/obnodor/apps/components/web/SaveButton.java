package com.obnodor.apps.components.web;

import jvx.rad.model.IDataBook;
import jvx.rad.ui.IImage;
import jvx.rad.ui.event.UIActionEvent;
import jvx.rad.util.ExceptionHandler;

/**
 * A save button implementation for a databook. If the button gets pressed, the table control
 * saves the current selected row.
 */
public class SaveButton extends AbstractTabsetNavigatorTableControlButton {
    
    //-----------------------------------------------------------------------------------------------------------------
    // Members
    //-----------------------------------------------------------------------------------------------------------------
    
    /**
     * Determines whether the button is always enabled not depending on the databook state.
     */
    private transient boolean bAlwaysEnabled = false;
    
    //-----------------------------------------------------------------------------------------------------------------
    // Initialization
    //-----------------------------------------------------------------------------------------------------------------
    
    /**
     * Default constructor
     */
    public SaveButton() {
        super();
    }

    /**
     * Constructor
     * 
     * @param pText the button text.
     */
    public SaveButton(String pText) {
        super(pText);
    }

    /**
     * Constructor
     * 
     * @param pText the button text.
     * @param pImage the button image.
     */
    public SaveButton(String pText, IImage pImage) {
        super(pText, pImage);
    }

    //-----------------------------------------------------------------------------------------------------------------
    // Overridden methods
    //-----------------------------------------------------------------------------------------------------------------

    /**
     * Updates the button's state whenever something changed or selection has manually changed.
     */
    protected void updateState() {
        try {
            IDataBook book = getDataBook();

            if (book != null && book.isOpen()) {
                // The always-enabled flag applies only while the book is open. A missing or closed
                // book disables the button even with the flag set. Changes in detail books also
                // enable it.
                setEnabledIntern(bAlwaysEnabled || book.isChanged() || book.isDetailChanged());
            } else {
                setEnabledIntern(false);
            }
        } catch (Exception e) {
            ExceptionHandler.raise(e);
        }
    }

    /**
     * Action performed, save the current selected row.
     * 
     * @param pActionEvent The event.
     */
    public void doButtonAction(UIActionEvent pActionEvent) throws Exception {
        IDataBook book = getDataBook();

        if (book != null) {
            book.saveSelectedRow();
            // Runs only after saveSelectedRow returns. If the save throws, the selected tab stays
            // as it was.
            setSelectedTab(0);
        } else {
            throw new Exception("There is no data book bound to this button!");
        }
    }

    /**
     * Sets whether the button is enabled no matter what the databook state is.
     * 
     * @param pEnabled true if the button should always be enabled.
     */
    public void setAlwaysEnabled(boolean pEnabled) {
        bAlwaysEnabled = pEnabled;
        
        // The flag changes the result of updateState, so a repaint is requested for the enabled
        // state to be checked again.
        notifyRepaint();
    }
    
    /**
     * Returns if the button is always enabled.
     * 
     * @return true if the button is always enabled.
     */
    public boolean isAlwaysEnabled() {
        return bAlwaysEnabled;
    }
    
}
