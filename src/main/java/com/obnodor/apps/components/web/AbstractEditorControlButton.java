package com.obnodor.apps.components.web;

import jvx.rad.model.IDataRow;
import jvx.rad.model.ModelException;
import jvx.rad.model.ui.IEditorControl;
import jvx.rad.ui.IImage;

/**
 * The <code>AbstractEditorControlButton</code> is the base implementation for an {@link IButton}
 * which is bound to a column of a data row.
 * 
 */
public abstract class AbstractEditorControlButton extends AbstractButton implements IEditorControl
{
	
	/** The column name. */
	private transient String sColumnName;

	/**
	 * Creates a new {@link AbstractEditorControlButton}.
	 */
	public AbstractEditorControlButton() 
	{ 
	}

	/**
	 * Creates a new {@link AbstractEditorControlButton}.
	 * 
	 * @param pText the button text
	 */
	public AbstractEditorControlButton(String pText) 
	{ 
		super(pText); 
	}
	
	/**
	 * Creates a new {@link AbstractEditorControlButton}.
	 * 
	 * @param pText the button text
	 * @param pImage the button image
	 */
	public AbstractEditorControlButton(String pText, IImage pImage) 
	{ 
		super(pText, pImage); 
	}
	
	@Override
	public String getColumnName() 
	{ 
		return sColumnName; 
	}

	/**
	 * The state is refreshed only once the button is notified. Before that, the new column name is
	 * just stored.
	 */
	public void setColumnName(String pColumnName) 
	{
		sColumnName = pColumnName;

		if (isNotified())
		{
			updateStateSync();
		}
	}

	public void cancelEditing()
	{
		//No special implementation required.
	}
	
	@Override
	public void saveEditing() throws ModelException
	{
		//No special implementation required.
	}

	@Override
	public IDataRow getDataRow() 
	{
		return super.getDataRow(); 
	}
	
	@Override
	public void setDataRow(IDataRow pDataRow) 
	{  
		super.setDataRow(pDataRow); 
	}
	
}	// AbstractEditorControlButton
