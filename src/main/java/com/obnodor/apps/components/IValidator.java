package com.obnodor.apps.components;

import com.obnodor.apps.components.event.ValidationHandler;

import jvx.rad.model.ui.IEditorControl;
import jvx.rad.ui.control.IEditor;

/**
 * Defines a validator control.
 */
public interface IValidator extends IEditorControl
{
	/**
	 * Gets the {@link IEditor}, which is used to validate and bind the value.
	 * 
	 * @return - validation editor
	 */
	public IEditor getEditor();
	
	/**
	 * Sets the {@link IEditor}, which is used to validate and bind the value.
	 * 
	 * @param pEditor the validation editor
	 */
	public void setEditor(IEditor pEditor);

	/**
	 * Gets whether the validation is valid.
	 * 
	 * @return true if validation is valid, otherwise false
	 */
	public boolean isValid();
	
	/**
	 * Executes the validation.
	 */
	public void validate();

	/**
	 * Returns the current error message.
	 * 
	 * @return - current error message
	 */
	public String getErrorMessage();
	
	/**
	 * Gets whether the validation takes place automatically.
	 * 
	 * @return true if validation is automatic, false on manual
	 */
	public boolean isAutoValidate();
	
	/**
	 * Sets whether validation occurs automatically.
	 *
	 * @param pAutoValidate false if you want to trigger the validation manually
	 */
	public void setAutoValidate(boolean pAutoValidate);
	
	/**
	 * Sets whether the validation takes place only after the first validation.
	 * 
	 * @param pHiddenUntilFirstValidate true if the validation should only be visible after the first manual validate call
	 */
	public void setHiddenUntilFirstValidate(boolean pHiddenUntilFirstValidate);
	
	/**
	 * Returns whether validation is hidden until the first call to {@link #validate()}.
	 * 
	 * @return true if validation should be hidden, otherwise false
	 */
	public boolean isHiddenUntilFirstValidate();
	
	/**
	 * Sets the column names of the additionally observed columns.
	 * 
	 * @param pAdditionalColumnNames - array of columnnames
	 */
	public void setAdditionalColumnNames(String[] pAdditionalColumnNames);
	
	/**
	 * Returns the array of columnnames of the additionally observed columns.
	 * 
	 * @return - array of columnnames
	 */
	public String[] getAdditionalColumnNames();
	
	// Handler
	
	/**
	 * Gets called before the validation.
	 * 
	 * @return - ValidationHandler
	 */
	public ValidationHandler eventValidate();
	
	/**
	 * Gets called after the validation.
	 * 
	 * @return - ValidationHandler
	 */
	public ValidationHandler eventAfterValidate();
}
