package com.obnodor.apps.components;

import jvx.rad.model.ModelException;

/**
 * The {@code IValue} interface is a straightforward way to access and set values.
 * 
 * <p>An example would be the synchronization of a {@link jvx.rad.ui.control.IEditor} with
 * a cell in a {@link jvx.rad.model.IDataRow}, which should be updated when the value of
 * the editor changes.</p>
 * 
 * @see jvx.rad.model.ui.IEditorControl
 */
public interface IValue
{
	
	/**
	 * Returns the Value.
	 * 
	 * @return the requested value
	 * @throws ModelException in case anything goes wrong
	 */
	public Object getValue() throws ModelException;
	
	/**
	 * Sets the Value.
	 * 
	 * @param pValue the value
	 * @throws ModelException in case anything goes wrong
	 */
	public void setValue(Object pValue) throws ModelException;
}
