package com.obnodor.apps.components.web;

import jvx.rad.model.IDataBook;
import jvx.rad.ui.IImage;
import jvx.rad.ui.event.UIActionEvent;
import jvx.rad.util.ExceptionHandler;

/**
 * Selects the next record from a data book.
 */
public class NextRecordButton extends AbstractTableControlButton
{
	
	/**
	 * Creates a new {@link NextRecordButton}.
	 */
	public NextRecordButton()	
	{ 
	}

	/**
	 * Creates a new {@link NextRecordButton}.
	 * 
	 * @param pText the button text
	 */
	public NextRecordButton(String pText) 
	{ 
		super(pText); 
	}
	
	/**
	 * Creates a new {@link NextRecordButton}.
	 * 
	 * @param pText the button text
	 * @param pImage the button image
	 */
	public NextRecordButton(String pText, IImage pImage) 
	{ 
		super(pText, pImage); 
	}
	
	@Override
	protected void updateState()
	{
		try
		{
			IDataBook book = getDataBook();
			
			if (book != null && book.isOpen())
			{
				// With the selection on the last fetched row and more rows pending, requesting the
				// next index forces a fetch. For example, 10 rows with selection 9 requests row
				// 10, so the count can grow before the check below.
				if (!book.isAllFetched() && book.getSelectedRow() == book.getRowCount() - 1)
				{
					book.getDataRow(book.getRowCount());
				}

				setEnabledIntern(book.getSelectedRow() < book.getRowCount() - 1);
			}
			else
			{
				setEnabledIntern(false);
			}
		}
		catch (Exception e)
		{
			ExceptionHandler.raise(e);
		}		
	}

	@Override
	public void doButtonAction(UIActionEvent pActionEvent) throws Exception
	{
		IDataBook book = getDataBook();
		
		if (book != null)
		{
			// The selection advances by one without a bound check. The enabled state from
			// updateState limits this to rows before the last.
			book.setSelectedRow(book.getSelectedRow() + 1);
		}
		else
		{
			throw new Exception("There is no data book bound to this button!");
		}
	}

}	// NextRecordButton
