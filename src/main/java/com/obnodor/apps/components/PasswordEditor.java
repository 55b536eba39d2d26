package com.obnodor.apps.components;

import com.obnodor.rad.ui.swing.impl.SwingFactory;
import com.obnodor.util.Reflective;

import jvx.rad.application.ILauncher;
import jvx.rad.application.genui.UILauncher;
import jvx.rad.genui.UIDimension;
import jvx.rad.genui.UIImage;
import jvx.rad.genui.celleditor.UICellEditor;
import jvx.rad.genui.celleditor.UITextCellEditor;
import jvx.rad.genui.component.UIToggleButton;
import jvx.rad.genui.container.UIPanel;
import jvx.rad.genui.control.UIEditor;
import jvx.rad.genui.layout.UIFormLayout;
import jvx.rad.model.ColumnDefinition;
import jvx.rad.model.IDataBook;
import jvx.rad.model.IDataRow;
import jvx.rad.model.ModelException;
import jvx.rad.model.ui.ICellEditor;
import jvx.rad.model.ui.IControl;
import jvx.rad.ui.IComponent;
import jvx.rad.ui.IContainer;
import jvx.rad.ui.IDimension;
import jvx.rad.ui.IImage;
import jvx.rad.ui.ILayout;
import jvx.rad.ui.Style;
import jvx.rad.ui.celleditor.ITextCellEditor;
import jvx.rad.ui.container.IPanel;
import jvx.rad.ui.control.IEditor;
import jvx.rad.ui.layout.IFormLayout;
import jvx.rad.util.ExceptionHandler;

/**
 * The password editor is a simple editor which masks its content.
 * It contains an image/icon button to unmask the content.
 */
public class PasswordEditor extends UIEditor
{
    /** Image resource name for 'View'-Button. */
    public static final String IMAGE_EYE_SHOW = "IMAGE_EYE_SHOW";
    /** Image resource name for 'Hide'-Button. */
    public static final String IMAGE_EYE_HIDE = "IMAGE_EYE_HIDE";
    
    /** Internal panel to wrap editor and button. */
    private transient UIPanel panWrapper = new UIPanel();
    /** Internal layout manager for panel editor and button. */
    private transient UIFormLayout flWrapper = new UIFormLayout();
    /** Button to switch between masked and unmasked password. */
    private transient UIToggleButton butPlainText = new UIToggleButton();
    
    /** Icon to be displayed on "View" Button. */    
    private transient IImage imgShow = UIImage.getImage(IMAGE_EYE_SHOW);
    /** Icon to be displayed on "Hide" Button. */    
    private transient IImage imgHide = UIImage.getImage(IMAGE_EYE_HIDE);
    
    /** The internal cell editor for plain text (to toggle between masked and unmasked password). */
    private transient UITextCellEditor tced;
    /** Saves the original cell editor when switching masked/unmasked password. */
    private transient ICellEditor cellEditorOrig;    
    /** Indicates whether toggle button itself should be enabled/disabled. */
    private transient boolean bToggleEnabled = true;
    /** Indicates whether editor field itself should be enabled/disabled. */
    private transient boolean bEnabled = true;
    /** Whether the next notifyRepaint call schedules a doRepaint via invokeLater. */
    private transient boolean bFirstNotifyRepaintCall = true;
    /** A flag that is set during repaint processing in order to prevent an enclosed
     * setCellEditor call from repainting again. */
    private transient boolean bRepaintActive = false;
    
    /** Flag whether toggle button shall be visible (editor is nested) or hidden (editor "is" the password). */
    private transient boolean bToggleVisible = true;
    
	// ---------------------------------------------------------------------
	// Initialization
	// ---------------------------------------------------------------------
    
    /**
     * Creates a new PasswordEditor.
     */
    public PasswordEditor()
    {
        super();
        
        flWrapper.setMargins(0, 0, 0, 0);
        flWrapper.setResponsive(Boolean.FALSE);
        butPlainText.setFocusable(false);
        butPlainText.setImage(imgShow);
        // The listener is bound by method name, so doToggleTextVisibility has to stay public under
        // that name.
        butPlainText.eventAction().addListener(this, "doToggleTextVisibility");
        
        Style.addStyleNames(panWrapper, "passwordeditor");
        
        // Panel's internal layout is "Form" to position the button next to the editor.
        panWrapper.setLayout(flWrapper);
        panWrapper.setBackground(null);
        
        // Button placement depends on the UI factory. Swing gets small horizontal margins, and the
        // Mac look and feel centers the button vertically.
        if (getFactory() instanceof SwingFactory)
        {
            butPlainText.setMargins(0, 2, 0, 2);
            
            if (SwingFactory.isMacLaF())
            {
                // Button is positioned vertically centered for the Mac look and feel.
                panWrapper.add(butPlainText, flWrapper.getVCenterConstraints(-1, 0, -1, -1));
            }
            else
            {
                panWrapper.add(butPlainText, flWrapper.getConstraints(-1, 0, -1, -1));
            }
        }
        else
        {
            // In mobile environments, the button is positioned top-aligned.
            boolean isMobileEnvironment;
            
            try
            {
                // The launcher is reached reflectively. Any failure, whether a missing method or
                // another launcher type, counts as a non-mobile environment.
                UILauncher launcher = (UILauncher)((ILauncher)Reflective.call(getFactory(), "getLauncher")).getEventSource();
                isMobileEnvironment = launcher.isMobileEnvironment();
            }
            catch (Throwable ex)
            {
                isMobileEnvironment = false;
            }
                
            if (isMobileEnvironment)
            {
                panWrapper.add(butPlainText, flWrapper.getTopAlignedConstraints(-1, 0, -1, -1));
            }
            else
            {
                panWrapper.add(butPlainText, flWrapper.getConstraints(-1, 0, -1, -1));
            }
        }
        
        // Default: masked password text. (Special TextCellEditor with password flag).
        try
        {
            // This calls the super method directly, so the save, uninstall and install steps of
            // this class's setCellEditor are skipped during construction.
            super.setCellEditor(new UITextCellEditor("text/plain;password"));
        }
        catch (ModelException me)
        {
            ExceptionHandler.raise(me);
        }
        
        // Wrapper panel is installed and visible by default.
        setToggleButtonVisible(true);
    }
    
    /**
     * Creates a new data bound PasswordEditor.
     * 
     * @param pDataRow data row to work with
     * @param pColumnName column field
     * @throws ModelException if something goes wrong
     */
    public PasswordEditor(IDataRow pDataRow, String pColumnName) throws ModelException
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
    public void addNotify()
    {
        super.addNotify();
        // installEditor and updateTextVisibility both need isNotified(), so they must run after
        // super.addNotify().
        installEditor();
        
        updateTextVisibility();
    }
    
    /**
    * {@inheritDoc}
    */        
    public void removeNotify()
    {
        super.removeNotify();
        // The data row gets the inner editor control back, so the row does not keep this detached
        // control.
        uninstallEditor();
    }
    
    /**
     * {@inheritDoc}
     * The calls to this method are executed one by one.
     * 
     * @see #doRepaint()
     * @see #invokeLater(Object, String, Object[])
     */
    public void notifyRepaint()
    {
        // Repeated calls are coalesced. Only the first schedules doRepaint, and doRepaint resets
        // the flag. Calls in between are dropped because the pending repaint reads the current
        // state anyway.
        if (bFirstNotifyRepaintCall)
        {
            bFirstNotifyRepaintCall = false;
            invokeLater(this, "doRepaint");
        }
    }
    
    /**
     * Gets whether the editor is enabled.
     * This parameter can be set independently of installation status.
     * 
     * @return true if the control is enabled, otherwise false
     * @see #setToggleButtonEnabled(boolean)
     */
    public boolean isEnabled()
    {
    	return bEnabled;
    }
    
    /**
     * Sets whether the editor is enabled.
     * The editor is only really enabled if the bound data row allows updating
     * and the column is not read only.
     * 
     * @param pEnable true to enable this editor.
     * @see #doRepaint()
     */
    public void setEnabled(boolean pEnable)
    {
    	// The flag is only stored here. The real enabled state is computed in doRepaint together
    	// with the data row's permissions.
    	bEnabled = pEnable;
    	notifyRepaint();
    }
    
	/**
	 * Sets the data row of the control.
	 * A call of this method also leads to an effect of #notifyRepaint() call,
	 * because the editor's state is highly dependent to bound data row.  
	 *
	 * @param pDataRow the data row to work with
     * @throws ModelException in case of an unknown column name
     * @see #notifyRepaint()
	 */
    @Override
	public void setDataRow(IDataRow pDataRow) throws ModelException
	{
		super.setDataRow(pDataRow); 

		// Before addNotify nothing is repainted. There, installEditor performs the evaluation.
		if (isNotified())
		{
			notifyRepaint();
		}
    }
    
	/**
	 * Sets the column name of the control.
	 * A call of this method also leads to an effect of #notifyRepaint() call,
	 * because the editor's state is highly dependent to bound data row.  
	 *
	 * @param pColumnName the column name to work with
     * @throws ModelException in case of an unknown column name
     * @see #notifyRepaint()
	 */
	public void setColumnName(String pColumnName) throws ModelException
	{ 
		super.setColumnName(pColumnName);
		if (isNotified())
		{
			notifyRepaint();
		}    	
    }
	
	/**
	 * Saves editing if any and installs *this* PasswordEditor.
	 * 
	 * @param pCellEditor the new cell editor
	 * @throws ModelException if the cell editor could not be applied
	 */
	public void setCellEditor(ICellEditor pCellEditor)  throws ModelException
    {
		// Order matters. Pending edits are saved with the old cell editor, and this control is
		// detached from the row while the editor changes. It is then reattached, which repaints
		// unless a repaint is already running.
		saveEditing();	
        uninstallEditor();
        super.setCellEditor(pCellEditor);
        installEditor();
    }
	
	/**
     * {@inheritDoc}
     */
    public IDimension getMinimumSize()
    {
		// Size constraints go to the inner editor resource, not to the wrapper panel that may
		// currently be the UI component.
		return ((IEditor)getUIResource()).getMinimumSize();
    }

    /**
     * {@inheritDoc}
     * 
     * @see #getMinimumSize()
     */
    public void setMinimumSize(IDimension pMinimumSize)
    {
        if (pMinimumSize instanceof UIDimension)
        {
            // The resource-level editor receives the underlying dimension, not the UI wrapper.
            pMinimumSize = (IDimension)((UIDimension)pMinimumSize).getUIResource();
        }
        ((IEditor)getUIResource()).setMinimumSize(pMinimumSize);
    }
    
    /**
	 * {@inheritDoc}
	 */    
    public boolean isMinimumSizeSet()
    {
    	return ((IEditor)getUIResource()).isMinimumSizeSet();
    }    

    /**
     * {@inheritDoc}
     */
    public IDimension getMaximumSize()
    {
		return ((IEditor)getUIResource()).getMaximumSize();
    }

    /**
     * {@inheritDoc}
     * 
     * @see #getMaximumSize()
     */
    public void setMaximumSize(IDimension pMaximumSize)
    {
        if (pMaximumSize instanceof UIDimension)
        {
            pMaximumSize = (IDimension)((UIDimension)pMaximumSize).getUIResource();
        }
        ((IEditor)getUIResource()).setMaximumSize(pMaximumSize);
    }

    /**
	 * {@inheritDoc}
	 */    
    public boolean isMaximumSizeSet()
    {
    	return ((IEditor)getUIResource()).isMaximumSizeSet();
    }
    
    @Override
    public void setStyle(Style pStyle)
    {
        // While plain text is shown, the current cell editor is tced, so the style goes to the
        // saved original instead. tced is styled too, so the look survives switching.
        if (cellEditorOrig instanceof UICellEditor)
        {
            ((UICellEditor)cellEditorOrig).setStyle(pStyle);
        }
        else
        {
            ICellEditor ced = getCellEditor();
            if (ced instanceof UICellEditor)
            {
                ((UICellEditor)ced).setStyle(pStyle);
            }
        }
        if (tced != null)
        {
            tced.setStyle(pStyle);
        }
        super.setStyle(pStyle);
    }
    
    /**
     * Sets the visibility of "Password"-Button.
     * 
     * @param pVisible true if it should be visible, false if not
     */
    public void setToggleButtonVisible(boolean pVisible)
    {
        // The wrapper is in use exactly when it is the UI component. Nothing happens if the
        // requested state already holds.
        boolean wrapperIsVisible = getUIComponent() == panWrapper; 
        
        if (wrapperIsVisible != pVisible)
        {
            bToggleVisible = pVisible;
            butPlainText.setVisible(pVisible);
            updateTextVisibility();
            requestFocus();
            
            // Swapping the UI component changes what the parent holds. The component is therefore
            // removed and later re-added at its old index with its old constraints.
            IContainer conParent = getParent();
            Object oOldCons = null;
            int iOldIdx = -1;
            
            if (conParent != null)
            {
                iOldIdx = conParent.indexOf(this);    
                ILayout lay = conParent.getLayout();
                if (lay != null)
                {
                    oOldCons = lay.getConstraints(this);
                }
                conParent.remove(this);
                ((IPanel)panWrapper.getUIResource()).remove((IComponent)getUIResource());
            }

            if (pVisible)
            {
                ((IPanel)panWrapper.getUIResource()).add(
                        (IComponent)getUIResource(), 
                        ((IFormLayout)flWrapper.getUIResource()).getConstraints(0, 0, -2, -1));
                setUIComponent(panWrapper);                        
                // Preferred size and visibility move over to whichever component becomes visible,
                // so the swap keeps them.
                panWrapper.setPreferredSize(((IEditor)getUIResource()).isPreferredSizeSet() ?
                                            ((IEditor)getUIResource()).getPreferredSize() : null);
                panWrapper.setVisible(((IEditor)getUIResource()).isVisible());
            }
            else
            {
                setUIComponent(this);
                setPreferredSize(panWrapper.isPreferredSizeSet() ? panWrapper.getPreferredSize() : null);
                setVisible(panWrapper.isVisible());
            }
            
            if (conParent != null)
            {
                conParent.add(this, oOldCons, iOldIdx);
            }
        }
    }
    
    /**
     * Returns whether toggle button is visible.
     * 
     * @return true if it's visible, false if not
     */
    public boolean isToggleButtonVisible()
    {
        return bToggleVisible;
    }
    
    /**
     * Enable/disable "viewer" and "hide" button.
     * 
     * @param pEnable true if it is to be enabled, false if not
     */
    public void setToggleButtonEnabled(boolean pEnable)
    {
        // The flag is only stored here. In doRepaint the button is enabled only if the editor is
        // enabled as well.
        bToggleEnabled = pEnable;
        notifyRepaint();
    }
    
    /**
     * Gets whether toggle button is enabled or not.
     * 
     * @return true if enabled, otherwise false
     */
    public boolean setToggleButtonEnabled()
    {
        return bToggleEnabled;
    }
	
    // ---------------------------------------------------------------------
    // Implementation Part 
    // ---------------------------------------------------------------------
    
    /**
     * Immediately repaints this password editor.
     * If a linked data row is available this function evaluates editor's state depending on currently selected row.
     *
     * An <code>super.setEnabled(boolean)</code> method is called despite the fact there may be some preference for
     * <code>this.setEnabled(boolean)</code> . This way we really enable/disable password held by that
     * editor, independently of state of internal enable flag.
     *
     * @see #setEnabled(boolean)
     * @see #isEnabled()
     */
    public void doRepaint()
    {
        // The guard keeps an installEditor reached during this repaint from calling doRepaint
        // again. Resetting bFirstNotifyRepaintCall lets notifyRepaint schedule a new repaint.
        bRepaintActive = true;
        bFirstNotifyRepaintCall = true;
    	try 
    	{
    		IDataRow row = getDataRow();
    		String sColName = getColumnName();
    		// A null data row or an unknown column throws here, and the catch disables both editor
    		// and button.
    		ColumnDefinition colDef = row.getRowDefinition().getColumnDefinition(sColName);

    		// Only the masked/plain text cell editors can be enabled.
            boolean bState = getCurrentCellEditor() instanceof ITextCellEditor;

            // If the masked or plain text editor is not current, bState stays false.
            if (bState)
            {
        		if (row instanceof IDataBook)
        		{
        			IDataBook dataBook = (IDataBook)row;

        			// A data book additionally needs update permission and a writable column.
        			bState = bEnabled && (dataBook.isUpdateAllowed() && !colDef.isReadOnly());

        			if (bState && dataBook.getReadOnlyChecker() != null)
        			{
        				try
        				{
        					// The read-only checker is asked about the selected row. If it throws,
        					// the state computed so far is kept.
        					bState = !dataBook.getReadOnlyChecker().isReadOnly(dataBook, dataBook.getDataPage(), dataBook, sColName, dataBook.getSelectedRow(), -1);
        				}
        				catch (Throwable th)
        				{
        					// ignore
        				}
        			}
        		}
        		else
        		{
        			// A plain data row has no update permission, so only the column's read-only
        			// flag applies.
        			bState = bEnabled && !colDef.isReadOnly();
        		}
            }

        	// super.setEnabled leaves bEnabled, the requested state, untouched.
        	super.setEnabled(bState);
        	this.butPlainText.setEnabled(bState && bToggleEnabled);
    	}
    	catch (Throwable ex)
    	{
            super.setEnabled(false);
            this.butPlainText.setEnabled(false);
    	}
    	finally
    	{
    		// The repaint is always forwarded to the base class, and the guard is always cleared,
    		// even on error.
    		super.notifyRepaint();
    		bRepaintActive = false;
    	}
    }

    /**
     * Installs the linked editor in the data row if available.
     * If installing has been successful the {@link PasswordEditor#doRepaint()} method is called.
     * 
     * @see #notifyRepaint()
     * @see #doRepaint()
     */
	private void installEditor()
	{
		// The button stays disabled until doRepaint evaluates the row.
		butPlainText.setEnabled(false);
		
		IDataRow row = getDataRow();
		
		if (isNotified() && row != null && getColumnName() != null)
		{
    	    // The row is given this control in place of the inner editor, so it updates this
    	    // editor.
    	    row.removeControl((IControl)getUIResource());
            row.addControl(this);
            
            // This is skipped while doRepaint is running, to avoid re-entering it.
            if (!bRepaintActive)
            {            	
            	doRepaint();    
            }
		}
	}
	
    /**
     * Uninstalls this control from the available linked data row.
     * After uninstalling, the linked editor, if still available, is installed.
     * 
     * @see #notifyRepaint()
     */
	private void uninstallEditor()
	{
		butPlainText.setEnabled(false);
		IDataRow row = getDataRow();

		if (row != null)
		{
			// This reverses installEditor, and the editor stays disabled until it is installed
			// again.
			row.removeControl(this);
	        row.addControl((IControl)getUIResource());
	        super.setEnabled(false);
	    }
	}

	/**
	 * Sets the image that will be displayed when the password is masked.
	 * 
	 * @param pImage the image to be displayed when password is masked
	 */
	public void setShowPasswordImage(IImage pImage)
	{
	    // null restores the default image resource.
	    if (pImage == null)
	    {
	        imgShow = UIImage.getImage(IMAGE_EYE_SHOW);
	    }
	    else
	    {
	        imgShow = pImage;
	    }
	    
	    // imgShow is displayed only while the password is masked, so it is applied now only in
	    // that state.
	    if (!butPlainText.isSelected())
	    {
	        butPlainText.setImage(imgShow);
	    }
	}
	
	/**
	 * Returns the image that is displayed when the password is masked.
	 * 
	 * @return the image that is displayed when the password is masked
	 */
	public IImage getShowPasswordImage()
	{
	    return imgShow;
	}

    /**
     * Sets the image that will be displayed when the password is unmasked.
     * 
     * @param pImage the image to be displayed when password is unmasked
     */
    public void setHidePasswordImage(IImage pImage)
    {
        if (pImage == null)
        {
            imgHide = UIImage.getImage(IMAGE_EYE_HIDE);
        }
        else
        {
            imgHide = pImage;
        }
        
        // imgHide is displayed only while the password is unmasked.
        if (butPlainText.isSelected())
        {
            butPlainText.setImage(imgHide);
        }
    }
    
    /**
     * Returns the image that is displayed when the password is unmasked.
     * 
     * @return the image that is displayed when the password is unmasked
     */
    public IImage getHidePasswordImage()
    {
        return imgHide;
    }
	
	/**
	 * Sets whether the password is visible or not.
	 * 
	 * @param pVisible true if password is visible, otherwise false
	 */
	public void setPasswordVisible(boolean pVisible)
	{
	    if (pVisible)
	    {
	        butPlainText.setSelected(true);
	    }
	    else
	    {
            butPlainText.setSelected(false);
	    }
	    
	    updateTextVisibility();
	}
	
	/**
	 * Returns whether the password is visible or not.
	 * 
	 * @return true if password is visible, otherwise false
	 */
	public boolean isPasswordVisible()
	{
	    return butPlainText.isSelected();
	}
	
	/**
	 * Updates the password text visibility depending on toggle button state.
	 */
	private void updateTextVisibility()
	{
	    IDataRow row = getDataRow();
	    
	    // Without an attached, bound row nothing is switched. addNotify calls this again to apply
	    // the button state.
	    if (isNotified() && row != null && getColumnName() != null)
	    {
            // Plain text requires a visible and selected button, so hiding the button masks the
            // password again.
            if (butPlainText.isVisible() && butPlainText.isSelected())
            {
                // A non-null cellEditorOrig means plain text is active. The check keeps a second
                // switch from overwriting the saved original with tced.
                if (cellEditorOrig == null)
                {
                    cellEditorOrig = getCellEditor();

                    if (tced == null)
                    {
                        // tced is created once and reused. Unlike the constructor's editor, it has
                        // no password content type.
                        tced = new UITextCellEditor();
                        tced.setStyle(getStyle());
                    }

                    try
                    {
                        setCellEditor(tced);
                    }
                    catch (ModelException me)
                    {
                        ExceptionHandler.raise(me);
                    }

                    butPlainText.setImage(imgHide);
                }
            }
            else
            {
                if (cellEditorOrig != null)
                {
                    try
                    {
                        setCellEditor(cellEditorOrig);
                    }
                    catch (ModelException me)
                    {
                        ExceptionHandler.raise(me);
                    }
                    finally
                    {
                        // The saved editor is cleared even if restoring fails, so afterwards the
                        // editor counts as masked.
                        cellEditorOrig = null;
                    }

                    butPlainText.setImage(imgShow);
                }
            }
        }
	}
	
    // ---------------------------------------------------------------------
    // Handler / Listener 
    // ---------------------------------------------------------------------
    
    /**
     * Switches between masked and plain text. The most important
     * task is to switch cell editors.
     */
    public void doToggleTextVisibility()
    {
        updateTextVisibility();
        // The button is not focusable, so focus goes back to the editor after toggling.
        requestFocus();
    }
}
