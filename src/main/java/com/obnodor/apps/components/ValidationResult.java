package com.obnodor.apps.components;

import com.obnodor.apps.components.event.ValidationResultHandler;
import com.obnodor.rad.application.Message;
import com.obnodor.util.ArrayUtil;
import com.obnodor.util.type.CommonUtil;

import java.beans.Beans;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jvx.rad.application.IWorkScreen;
import jvx.rad.genui.UIColor;
import jvx.rad.genui.UIComponent;
import jvx.rad.genui.component.UILabel;
import jvx.rad.genui.container.UIPanel;
import jvx.rad.genui.layout.UIFlowLayout;
import jvx.rad.ui.IAlignmentConstants;
import jvx.rad.ui.IColor;
import jvx.rad.ui.IComponent;
import jvx.rad.ui.IContainer;
import jvx.rad.ui.ILayout;
import jvx.rad.ui.Style;
import jvx.rad.ui.container.IPanel;
import jvx.rad.ui.control.IEditor;
import jvx.rad.util.ExceptionHandler;

/**
 * Prüft die Eingaben in einem Panel z.B. Prüfung, ob alle Eingaben richtig gemacht wurden. Die Meldungen
 * werden in das Panel geschrieben.
 *
 * 
 */
@SuppressWarnings({"all"})
public class ValidationResult extends UIComponent<IPanel>
                              implements IAlignmentConstants {	


    /** red color */
	private static final IColor COLOR_RED = new UIColor(220, 0, 0);
	
    /** ein Flowlayout, welches alle ValidationResults untereinander platziert */
    private transient UIFlowLayout flowLayout;
    
    /** Komponente für die Prüfung der Daten */
    private transient IComponent validationArea;
    
    /** Listener, die gerade installiert sind. */
    private transient List<IValidator> listenersToUninstall;
    
    /** Alle Meldungen, die angezeigt werden sollen */
    private transient ArrayUtil<String> liMessages;
    
    /** Alle Validierer, die nicht valide sind */
    private transient ArrayUtil<IValidator> liInvalidValidators;
    
    /** Handler nach dem Validieren */
    private transient ValidationResultHandler eventAfterValidate;
    
    /** Validierung direkt nach der Änderung an einem Validierer? */ 
    private transient boolean autoValidate;
    
   /**
    * Soll der erste inkorrekte Editor den Focus bekommen?
    */
    private transient boolean focusFirstInvalidEditor;
    
    /** Sichtbarkeit, wie sie gesetzt wurde */
    private transient boolean visible;
    
    /** Unsichtbare Komponenten bei der Prüfung ignorieren */
    private transient boolean ignoreInvisibleComponents;    
	
    // Is false while a validate is scheduled or running, so repeated notifications schedule only
    // one validate.
    private transient boolean firstNotifyValidate = true;
    
    // When true, messages go to a popup and the panel itself stays hidden outside design mode.
    private transient boolean showMessagesAsPopup = false;
    
    // The popup from the last validate. It is reused while it is still notified.
    private transient Message messagePopup = null;
    
    // Applied only to labels created afterwards. Existing labels keep their alignment.
    private transient int horizontalAlignment = 0; 
    
    // Captured once at construction. Design mode shows a placeholder label instead of validating.
    private transient boolean designMode = Beans.isDesignTime();
    
	/**
	 * New instance of an validation result component.
	 */
    public ValidationResult()
    {
    	super((IPanel)new UIPanel().getUIResource());
    	
        flowLayout = new UIFlowLayout();
        
    	validationArea = null;
        listenersToUninstall = new ArrayList<IValidator>();
    	liMessages = null;
        liInvalidValidators = null;
    	eventAfterValidate = null;
        autoValidate = false;
        focusFirstInvalidEditor = true;
        visible = true;
        ignoreInvisibleComponents = false;
        
        setStyle(new Style("validation-result"));
        
        flowLayout.setMargins(0, 0, 0, 0);
        flowLayout.setVerticalGap(0);
        flowLayout.setOrientation(1);      
        flowLayout.setComponentAlignment(3);
        
        flowLayout.setHorizontalAlignment(3);
        flowLayout.setVerticalAlignment(0);

        // New message labels copy this foreground, so messages are red by default.
        setForeground(COLOR_RED);
        
        ((IPanel)getUIResource()).setLayout((ILayout)flowLayout.getUIResource());

        // set a small dimension by default, so this component will not be seen in the UI designer
        setMinimumSize(10, 10);
        
        // This only stores the requested visibility. With no messages yet, the component is
        // actually hidden.
        setVisible(true);
    }

    /**
     * Gets the horizontal alignment of the panel. Default is LEFT.
     * <ul>
     * 	<li>LEFT <img src="doc-files/image/jvx_align_left.png"></li>
     * 	<li>CENTER <img src="doc-files/image/jvx_align_center.png"></li>
     * 	<li>RIGHT <img src="doc-files/image/jvx_align_right.png"></li>
     *  <li>FULL: not specified</li>
     * </ul>
     * Only valid when {@link ValidationResult#setShowMessagesAsPopup(boolean)} is false.
     * @return the alignment, IAlignmentConstants.LEFT, CENTER or RIGHT
     * @see IAlignmentConstants
     */
    public int getHorizontalAlignment()
    {
    	return horizontalAlignment;    	
    }
    
    /**
     * Sets the horizontal alignment of the panel.
     * <ul>
     * 	<li>LEFT <img src="doc-files/image/jvx_align_left.png"></li>
     * 	<li>CENTER <img src="doc-files/image/jvx_align_center.png"></li>
     * 	<li>RIGHT <img src="doc-files/image/jvx_align_right.png"></li>
     *  <li>FULL: not specified (no impact)</li>
     * </ul>
     * Only valid when {@link ValidationResult#setShowMessagesAsPopup(boolean)} is false.
     * @param pHorizontalAlignment the horizontal alignment, IAlignmentConstant.LEFT, CENTER, RIGHT or FULL
     * @see IAlignmentConstants
     */
    public void setHorizontalAlignment(int pHorizontalAlignment)
    {
    	horizontalAlignment = pHorizontalAlignment;
    }    
    
    /**
     * Returns the vertical alignment of the panel. Default is TOP.
     * <ul>
     * 	<li>TOP <img src="doc-files/image/jvx_align_top.png"></li>
     * 	<li>CENTER <img src="doc-files/image/jvx_align_valign_center.png"></li>
     * 	<li>BOTTOM <img src="doc-files/image/jvx_align_bottom.png"></li>
     *  <li>FULL: not specified (no impact) </li>
     * </ul>
     * @return the alignment, IAlignmentConstant.TOP, CENTER, BOTTOM or FULL
     * @see IAlignmentConstants
     * @see #setVerticalAlignment(int)
     */
    public int getVerticalAlignment()
    {
    	return flowLayout.getVerticalAlignment();
    }
    
    /**
     * Sets the vertical alignment of the lines of the texts. 
     * <ul>
     * 	<li>TOP <img src="doc-files/image/jvx_align_top.png"></li>
     * 	<li>CENTER <img src="doc-files/image/jvx_align_valign_center.png"></li>
     * 	<li>BOTTOM <img src="doc-files/image/jvx_align_bottom.png"></li>
     *  <li>FULL: not specified (no impact)</li>
     * </ul>
     * 
     * @param pVerticalAlignment any {@link #getVerticalAlignment()} alignment
     * @see #getVerticalAlignment()
     * @see IAlignmentConstants
     */
    public void setVerticalAlignment(int pVerticalAlignment)
    {
    	flowLayout.setVerticalAlignment(pVerticalAlignment);
    	
    }
    
    
    @Override
    public boolean isVisible()
    {
    	return visible;
    }
    
    @Override
    public void setVisible(boolean pVisible)
    {
    	// isVisible reports the requested value. The component is really shown only if that value
    	// is true and either design mode is on or there are panel messages, not shown as a popup.
    	visible = pVisible;
    	super.setVisible(pVisible && (designMode || !showMessagesAsPopup && liMessages != null));
    }
    
	/**
	 * This method is called before the <code>addNotify</code> is executed. The parent container
	 * is given.
	 * 
	 * @param pParent The new parent container.
	 */
	@Override
	public void beforeAddNotify(IComponent pParent)
	{		
		super.beforeAddNotify(pParent);
		
		// With auto validation, a validate is scheduled before the first display, so errors
		// present on load show up right away.
		if (!designMode &&  isAutoValidate())
		{
			notifyValidate();
		}
	}    
	
    /**
	 * Installs the listeners of the validators.
	 */
	@Override
	public void addNotify()
	{
		super.addNotify();
		// Listeners are installed only when auto validation or design mode is on.
		if (isAutoValidate() || designMode)
		{
			installListeners();
		}
	}  
	
	/**
	 * Removes all listeners.
	 */
	@Override
	public void removeNotify()
	{
		super.removeNotify();
		// Listeners are removed here only when auto validation or design mode is on.
		if (isAutoValidate() || designMode)
		{
			uninstallListeners();
		}
	}
    
    /**
     * Installs all listeners: {@link #installListeners(IComponent)}
     */
    private void installListeners()
    {
        // In design mode nothing is validated. The panel shows only a placeholder naming the
        // validation area, or the parent if no area is set.
        if (designMode)
        {
        	liMessages = null;
        	liInvalidValidators = null;
        	((IPanel)getUIResource()).removeAll();
        	
        	addMessageAsLabel("Validation result of: " +(validationArea == null ? getParent().getName() : validationArea.getName()));
        }
        else
        {
        	// Without an explicit area, the whole parent container is watched.
        	installListeners(validationArea == null ? getParent() : validationArea);
        }
    }
    
    /**
     * Uninstalls all currently installed listeners.  
     */
    private void uninstallListeners()
    {
    	if (designMode)
        {
        	liMessages = null;
        	liInvalidValidators = null;
        	((IPanel)getUIResource()).removeAll();
        }
    	IValidator val;
    	
        // Removes exactly the validators recorded by installListeners, then empties the record.
        for (Iterator it = listenersToUninstall.iterator(); it.hasNext();)
        {
        	val = (IValidator)it.next();
        	val.eventAfterValidate().removeListener(this);
        }
        
        listenersToUninstall.clear();
    }
    
    
    /**
     * Installiert die Listener für jeden Validierer. Dies sind AfterValidateListener
     * @param pValidationArea
     */
    private void installListeners(IComponent pValidationArea)
    {
    	// A validator is not searched for nested validators. Only containers are descended.
    	if (pValidationArea instanceof IValidator)
        {
    		IValidator validator = (IValidator)pValidationArea;
    		
            validator.eventAfterValidate().addListener(this, "notifyValidate");

            listenersToUninstall.add(validator);
        }
    	else if (pValidationArea instanceof IContainer)
    	{
    		IContainer container = (IContainer)pValidationArea;
    		
    		for (int i = 0, cnt = container.getComponentCount(); i < cnt; i++)
    		{
	        	installListeners(container.getComponent(i));
	        }
    	}
    }
    
    /**
     * Schedules a validation, if auto validation is enabled and no validation is pending.
     */
    public void notifyValidate()
    {
    	// Does nothing unless auto validation is on. validate itself resets the flag, allowing the
    	// next schedule.
    	if (firstNotifyValidate && autoValidate)
    	{
    		firstNotifyValidate = false;
    		invokeLater(this, "validate");
    	}
    }
    
	/**
	 * @return Returns the validationArea.
	 */
	public IComponent getValidationArea()
	{
		return validationArea;
	}
	
	/**
	 * @param pValidationArea The validationArea to set.
	 */
	public void setValidationArea(IComponent pValidationArea)
    {
		// Listeners move to the new area only when they are currently installed: notified, and
		// auto validation or design mode on.
		if (isNotified() && (isAutoValidate() || designMode))
		{
			uninstallListeners();
		}
		
		validationArea = pValidationArea;
		
		if (isNotified() && (isAutoValidate() || designMode))
		{
			installListeners();
		}
    }
	
	/**
	 * @return Returns the ignoreInvisibleComponents.
	 */
	public boolean isIgnoreInvisibleComponents()
	{
		return ignoreInvisibleComponents;
	}
	
	/**
	 * @param pIgnoreInvisibleComponents The ignoreInvisibleComponents to set.
	 */
	public void setIgnoreInvisibleComponents(boolean pIgnoreInvisibleComponents)
	{
		ignoreInvisibleComponents = pIgnoreInvisibleComponents;
	}

	/**
	 * @return Returns the autoValidate.
	 */
	public boolean isAutoValidate()
	{
		return autoValidate;
	}
	
	/**
	 * @param pAutoValidate The autoValidate to set.
	 */
	public void setAutoValidate(boolean pAutoValidate)
	{
		// Setting the same value again does nothing, so listeners are never installed twice
		// through this setter.
		if (autoValidate != pAutoValidate)
		{
			autoValidate = pAutoValidate;
			
			// When not notified, addNotify installs the listeners later. In design mode the
			// placeholder handling stays in charge.
			if (isNotified() && !designMode)
			{
				if (autoValidate)
				{
					installListeners();				
				}
				else
				{
					uninstallListeners();
				}								
			}
		}		
	}
    
    /**
     * Soll der erste inkorrekte Editor der Validierung den Focus erhalten?
     * Standard: true
     * 
     * @return Gets the focusFirstInvalidEditor.
     */
    public boolean isFocusFirstInvalidEditor()
    {
        return focusFirstInvalidEditor;
    }

    /**
     * Soll der erste inkorrekte Editor der Validierung den Focus erhalten?
     * Standard: true
     * 
     * @param pFocusFirstInvalidEditor The focusFirstInvalidEditor to set.
     */
    public void setFocusFirstInvalidEditor(boolean pFocusFirstInvalidEditor)
    {
        focusFirstInvalidEditor = pFocusFirstInvalidEditor;
    }
    
    /**
     * Findet den Editor für einen bestimmten Validierer. In der Regel passt der Validierer in den 
     * "EditorBereich". Wenn dies nicht der Fall ist, ist Standardmäßig der Parent bzw. der gesamte
     * Prüfungsbereich der Bereich für die Suche des Editors.
     * 
     * @param pValidator der Validierer, für den der Editor gesucht werden soll
     * @return der gefundene Editor, ansonsten <code>null</code>
     */
    public IEditor findEditorForValidator(IValidator pValidator)
    {
        // Search order: the validator's own editor, then the validator's parent subtree, then the
        // whole validation area.
        IEditor editor = pValidator.getEditor();
        
        if (editor == null && pValidator instanceof IComponent)
        {
	        editor = findEditorForValidatorIntern(((IComponent)pValidator).getParent(), pValidator);
        }
        
        if (editor == null)
        {
	        editor = findEditorForValidatorIntern(validationArea == null ? getParent() : validationArea, pValidator);
        }
        
        return editor;
    }
    
    /**
     * Findet interne den Editor für einen bestimmten Validierer. Der Algorithmus nutzt intern 
     * die DataRow und die Spalte. Diese müssen übereinstimmen, damit ein Editor gültig ist.
     * 
     * @param pComponent die Gesamtkomponente, unter der der Editor gesucht werden soll
     * @param pValidator der Validierer, zu dem der Editor gesucht werden soll
     * @return der gefundene Editor, ansonsten <code>null</code>
     */
    protected IEditor findEditorForValidatorIntern(IComponent pComponent, IValidator pValidator)
    {
        if (pComponent instanceof IEditor)
        {
            IEditor editor = (IEditor)pComponent;
            
            // The data row must be the identical object. Column names are compared with a
            // null-safe equals.
            if (editor.getDataRow() == pValidator.getDataRow() &&
                CommonUtil.equals(editor.getColumnName(), pValidator.getColumnName()))
            {
                return editor;
            }
        }
        else if (pComponent instanceof IContainer)
        {
        	IContainer container = (IContainer)pComponent;
        	IEditor   editor;
        	
        	for (int i = 0, cnt = container.getComponentCount(); i < cnt; i++)
        	{
            	// Depth first, and the first match wins.
            	editor = findEditorForValidatorIntern(container.getComponent(i), pValidator);
                
                if (editor != null)
                {
                    return editor;
                }	
        	}
        }
        
        return null;
    }

    /**
     * Ruft validate auf (s. dort) und liefert als Ergebnis, ob die Prüfung fehlerfrei oder nicht war.
     * 
     * @return true, wenn keine Fehlermeldungen vorliegen, ansonsten <code>false</code>.
     */
    public boolean isValid()
    {
        // Runs a full validate with all its side effects: panel rebuilt, focus possibly moved,
        // popup shown, afterValidate fired.
        validate();
        
        return liMessages == null;
    }
    
    /**
     * Ruft validate auf (s. dort) für einen bestimmten Prüfbereich und liefert als Ergebnis, ob die
     * Prüfung fehlerfrei oder nicht war.
     * 
     * @param pValidationArea der Prüfbereich
     * @return true, wenn keine Fehlermeldungen vorliegen, ansonsten <code>false</code>.
     */
    public static boolean isValid(IComponent pValidationArea)
    {
        // The fresh instance is never notified, so no listeners are installed. It only collects
        // messages for the given area.
        ValidationResult vr = new ValidationResult();
        vr.setValidationArea(pValidationArea);
        
        return vr.isValid();
    }
	
	/**
	 * Prüft alle Eingaben in dem Validationparameter
	 */
	public void validate()
	{
		// Held false during the run, so notifications caused by the validation itself schedule
		// nothing more.
		firstNotifyValidate = false;
		
		liMessages = null;
		liInvalidValidators = null;
		
		((IPanel)getUIResource()).removeAll();
		
		validate(validationArea == null ? getParent() : validationArea);

		// Focus moves only on an explicit validate, never during auto validation, and only to the
		// first invalid validator found.
		if (focusFirstInvalidEditor && !autoValidate && liInvalidValidators != null && liInvalidValidators.size() > 0)
		{
			IEditor editor = findEditorForValidator(liInvalidValidators.get(0));
			
			if (editor != null)
			{
				editor.requestFocus();
			}
		}

		if (showMessagesAsPopup && !designMode && !Beans.isDesignTime())
		{
			doShowMessagesAsPopup();
		}
		
		afterValidate();
		
		firstNotifyValidate = true;
		
		// Visibility depends on whether messages exist, so it is recomputed from the requested
		// value after every run.
		setVisible(visible);
	}
	
	/**
	 * Prüft alle Eingaben in der Komponente
	 * 
	 * @param pValidationArea Eine komplette WorkScreen, in der alle Einträge geprüft werden sollen
	 */
	private void validate(IComponent pValidationArea)
	{
		// With ignoreInvisibleComponents set, an invisible component is skipped together with its
		// whole subtree.
		if (!ignoreInvisibleComponents || pValidationArea.isVisible())
		{
	    	if (pValidationArea instanceof IValidator)
	        {
	    		IValidator validator = (IValidator)pValidationArea;
	    		
	            if (!validator.isValid())
	            {
	                addErrorMessage(validator);
	            }
	        }
	    	else if (pValidationArea instanceof ComponentTable && !designMode)
	    	{
	    		// Tables are validated through their row components, not their children. In design
	    		// mode a table falls through to the plain container branch.
	    		ComponentTable table = (ComponentTable)pValidationArea;
	    		
	    		for (int i = 0, cnt = table.getRowComponentCount(); i < cnt; i++)
	            {
	    			validate(table.getRowComponent(i));
	            }
	    	}
	    	else if (pValidationArea instanceof IContainer)
	    	{
	    		IContainer container = (IContainer)pValidationArea;
	    		
	    		for (int i = 0, cnt = container.getComponentCount(); i < cnt; i++)
	            {
	    			validate(container.getComponent(i));
	            }
	    	}
		}
	}
	
	/**
	 * Liefert alle aus der letzten Prüfung angefallenen Meldungen.
	 * 
	 * @return Alle angefallenen Meldungen, die beim letzten validate erzeugt worden sind oder null, wenn keine Meldungen vorliegen.
	 */
	public String[] getMessages()
	{
		// No messages gives null, never an empty array. isValid relies on this.
		if (liMessages == null)
		{
			return null;
		}
		
		return liMessages.toArray(new String[liMessages.size()]);
	}
	
   /**
     * Liefert alle aus der letzten Prüfung angefallenen Validierer, die nicht valide sind.
     * 
     * @return Alle angefallenen Validierer, die beim letzten validate nicht valide waren oder null, wenn 
     * alle valide sind.
     */
    public IValidator[] getInvalidValidators()
    {
        if (liInvalidValidators == null)
        {
            return null;
        }
        
        return liInvalidValidators.toArray(new IValidator[liInvalidValidators.size()]);
    }
	
	/**
	 * Löscht alle Meldungen.
	 */
	public void clearMessages()
	{
		liMessages = null;
		liInvalidValidators = null;
		
		((IPanel)getUIResource()).removeAll();
		setVisible(visible);
	}
	
	/**
	 * Returns an new event handler.
	 * @return an new event handler.
	 */
	public ValidationResultHandler eventAfterValidate()
	{
		if (eventAfterValidate == null)
		{
			eventAfterValidate = new ValidationResultHandler();
		}
		
		return eventAfterValidate;
	}
	
	/**
	 * Fügt eine neue Fehlermeldung für einen Validierer hinzu.
     *
	 * @param pValidator der Validierer, bei dem ein Fehler aufgetreten ist
	 */
	protected void addErrorMessage(IValidator pValidator)
	{
        String sMessage = pValidator.getErrorMessage();
        
        if (liMessages == null)
        {
        	liMessages = new ArrayUtil<String>();
        }
        
        if (liInvalidValidators == null)
        {
            liInvalidValidators = new ArrayUtil<IValidator>();
        }
        
        // Every invalid validator is recorded, but an identical message text is shown only once.
        // Example: two validators with the same text give two invalid validators and one label.
        liInvalidValidators.add(pValidator);
        
        if (!liMessages.contains(sMessage))
        {
        	liMessages.add(sMessage);
        	
        	if (showMessagesAsPopup)
        	{
        		addMessageToPopup(sMessage);
        	}
        	else
        	{
        		addMessageAsLabel(sMessage);
        	}
        }
	}    
	
	protected void addMessageToPopup(String pMessage)
	{
	}
	
	protected void addMessageAsLabel(String pMessage)
	{
    	UILabel label = new UILabel(pMessage);
    	// The label gets this component as its parent before it is added to the panel resource.
    	label.beforeAddNotify(this);
    	
    	label.setForeground(getForeground());    	
    	label.setHorizontalAlignment(horizontalAlignment);
        // Numbered from the current label count. For example, a component named "vr" with two
        // labels produces "vr-L3".
        label.setName(getName() + "-L" + (((IPanel)getUIResource()).getComponentCount() + 1));
            	
    	if (designMode)
    	{
    		// Limits the placeholder height to 16 in the designer.
    		label.setMaximumSize(16, Integer.MAX_VALUE);
    	}
    	
        ((IPanel)getUIResource()).add((IComponent)label.getUIResource());
	}
	
	protected void afterValidate()
	{
		try
        {
            // Skipped when eventAfterValidate was never requested. Any exception from
            // dispatching is reported.
            if (eventAfterValidate != null)
            {
                eventAfterValidate.dispatchEvent(new Object[] { this });
            }
        }
        catch (Throwable th)
        {
            ExceptionHandler.show(th);
        }
	}
	
	/**
	 * Should message as popup.
	 * @param pPopup true, messages are shown on popup
	 */
	public void setShowMessagesAsPopup(boolean pPopup)
	{
		// Visibility is not updated until the next setVisible or validate.
		showMessagesAsPopup = pPopup;
	}
	
	/**
	 * Should message as popup.
	 * @return true, messages are shown on popup
	 */
	public boolean isShowMessagesAsPopup()
	{
		return showMessagesAsPopup;
	}
	
	/**
	 * Shows all collected messages as popup.
	 */
	protected void doShowMessagesAsPopup()
	{
		// Without messages, an open popup is closed and dropped.
		if (liMessages == null)
		{
			if (messagePopup != null && messagePopup.isNotified())
			{
				messagePopup.close();
				messagePopup = null;
			}
			return;
		}
		
		//if changed from other to this, removeNotify is not called
		IContainer cont = getParent();
		//while any container or not screen
		while (cont != null && !(cont instanceof IWorkScreen))
		{
			cont = cont.getParent();
		}
		
		// The popup needs an enclosing work screen. Without one, nothing is shown.
		if (cont != null)
		{
			// Messages are joined with line breaks. For example, "A" and "B" become "A\nB".
			StringBuilder sbMessage = new StringBuilder();
			int cnt = liMessages.size();
			for (int i = 0; i < cnt; i++)
			{
				if (i > 0)
				{
					sbMessage.append("\n");
				}
				sbMessage.append(liMessages.get(i));
			}
			
			try
			{
				// An open popup gets the new text instead of a second popup being opened.
				if (messagePopup != null && messagePopup.isNotified())
				{
					messagePopup.setText(sbMessage.toString());
				}
				else
				{
					messagePopup = ((Message)(Object)((IWorkScreen)cont).getApplication().showMessage(cont, 2, 6, sbMessage.toString(), null, null));
				}
				
				// Recentred on every run, including when an existing popup is reused.
				messagePopup.centerRelativeTo(cont);
			}
			catch (Throwable th)
			{
				// A failure to show the popup is reported, not thrown out of validate.
				ExceptionHandler.show(th);
			}
		}
	}
}
