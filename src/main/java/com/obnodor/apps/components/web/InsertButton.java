package com.obnodor.apps.components.web;

import jvx.rad.model.IDataBook;
import jvx.rad.ui.IImage;
import jvx.rad.ui.event.UIActionEvent;
import jvx.rad.util.ExceptionHandler;

/**
 * The <code>InsertButton</code> inserts a new
 * record to the databook.
 */
public class InsertButton extends AbstractTabsetNavigatorTableControlButton
{

	/**
	 * Creates a new {@link InsertButton}.
	 */
	public InsertButton()	
	{ 
	}
	
	/**
	 * Creates a new {@link InsertButton}.
	 * 
	 * @param pText the button text
	 */
	public InsertButton(String pText) 
	{ 
		super(pText); 
	}
	
	/**
	 * Creates a new {@link InsertButton}.
	 * 
	 * @param pText the button text
	 * @param pImage the button image
	 */
	public InsertButton(String pText, IImage pImage) 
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
				// The book must be open, writable and allow inserts.
				setEnabledIntern(!book.isReadOnly() && book.isInsertAllowed());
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
			book.insert(false);
			
			// It switches to tab 1 only from tab 0. With no panel (-1) or any other tab selected,
			// the selection stays, and a single-tab panel ignores the request.
			if (getSelectedTab() == 0)
			{
				setSelectedTab(1);
			}
		}
		else
		{
			throw new Exception("There is no data book bound to this button!");
		}
	}

}	// InsertButton
