package com.obnodor.apps.components.web;

import jvx.rad.model.IDataBook;
import jvx.rad.ui.IImage;
import jvx.rad.ui.event.UIActionEvent;
import jvx.rad.util.ExceptionHandler;

/**
 * A previous record button selects the previous row in the dataBook, if available.
 */
public class PreviousRecordButton extends AbstractTableControlButton {

    /**
     * Default constructor
     */
    public PreviousRecordButton() {
        super();
    }

    /**
     * Constructor
     * 
     * @param pText the button text.
     */
    public PreviousRecordButton(String pText) {
        super(pText);
    }

    /**
     * Constructor
     * 
     * @param pText the button text.
     * @param pImage the button image.
     */
    public PreviousRecordButton(String pText, IImage pImage) {
        super(pText, pImage);
    }

    //-----------------------------------------------------------------------------------------------------------------
    // Overridden methods
    //-----------------------------------------------------------------------------------------------------------------

    /**
     * {@inheritDoc}
     */
    protected void updateState() {
        try {
            IDataBook book = getDataBook();

            if (book != null && book.isOpen()) {
                // Enabled only if a row exists before the selection: row 0 and no selection (-1)
                // both disable it.
                setEnabledIntern(book.getSelectedRow() > 0);
            } else {
                setEnabledIntern(false);
            }
        } catch (Exception e) {
            // Errors from reading the databook are passed to the ExceptionHandler, not thrown out
            // of the state update.
            ExceptionHandler.raise(e);
        }
    }

    /**
     * {@inheritDoc}
     */
    public void doButtonAction(UIActionEvent pActionEvent) throws Exception {
        IDataBook book = getDataBook();

        if (book != null) {
            // Moves the selection back by one, e.g. from row 3 to row 2. It relies on updateState
            // to keep the button disabled at row 0.
            book.setSelectedRow(book.getSelectedRow() - 1);
        } else {
            // Thrown when the action runs with no databook bound.
            throw new Exception("There is no data book bound to this button!");
        }
    }

}
