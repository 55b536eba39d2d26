package com.obnodor.apps.components.web;

import jvx.rad.model.IDataBook;
import jvx.rad.model.ModelException;
import jvx.rad.model.ui.ITableControl;
import jvx.rad.ui.IImage;

/**
 * The {@link AbstractTableControlButton} is the base implementation of an {@link IButton}.
 */
public abstract class AbstractTableControlButton extends AbstractButton implements ITableControl
{

	/**
	 * Creates a new {@link AbstractTableControlButton}.
	 */
	public AbstractTableControlButton() { }
	
	/**
	 * Creates a new {@link AbstractTableControlButton}.
	 * 
	 * @param pText the button text
	 */
	public AbstractTableControlButton(String pText) { super(pText); }
	
	/**
	 * Creates a new {@link AbstractTableControlButton}.
	 * 
	 * @param pText the button text
	 * @param pImage the button image
	 */
	public AbstractTableControlButton(String pText, IImage pImage) { super(pText, pImage); }
	
	
	/**
	 * {@inheritDoc} 
	 */
	public IDataBook getDataBook()
	{
		// This cast requires that any row set through setDataRow is an IDataBook. A plain IDataRow
		// makes this throw ClassCastException.
		return (IDataBook)getDataRow(); 
	}

	/**
	 * {@inheritDoc} 
	 */
	public void setDataBook(IDataBook pDataBook)
	{ 
		// The book is stored as the data row, so getDataBook and getDataRow return the same
		// object.
		setDataRow(pDataBook);
	}
	
	/** {@inheritDoc} */
	public void startEditing() { }

	/** {@inheritDoc} */
	public void cancelEditing() { }
	
	/** {@inheritDoc} */
	public void saveEditing() throws ModelException { }

}	// AbstractTableControlButton
