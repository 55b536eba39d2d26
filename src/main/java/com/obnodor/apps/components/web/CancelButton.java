package com.obnodor.apps.components.web;

import jvx.rad.model.IDataBook;
import jvx.rad.ui.IImage;
import jvx.rad.ui.event.UIActionEvent;
import jvx.rad.util.ExceptionHandler;

/**
 * The {@link CancelButton} restores the selected databook row.
 */
public class CancelButton extends AbstractTabsetNavigatorTableControlButton
{

	/**
	 * Creates a new {@link CancelButton}.
	 */
	public CancelButton()	
	{ 
	}
	
	/**
	 * Creates a new {@link CancelButton}.
	 * 
	 * @param pText the button text
	 */
	public CancelButton(String pText) 
	{ 
		super(pText); 
	}
	
	/**
	 * Creates a new {@link CancelButton}.
	 * 
	 * @param pText the button text
	 * @param pImage the button image
	 */
	public CancelButton(String pText, IImage pImage) 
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
				// The book only has to be open. Read-only state and pending changes do not matter.
				setEnabledIntern(true);
			}
			else
			{
				setEnabledIntern(false);
			}
		}
		catch (Exception e)
		{
			// On failure the enabled state keeps its previous value.
			ExceptionHandler.raise(e);
		}				
	}

	@Override
	public void doButtonAction(UIActionEvent pActionEvent) throws Exception
	{
		IDataBook book = getDataBook();
		
		if (book != null)
		{
			book.restoreSelectedRow();
			// The book returns to tab 0 after restoring. This has no effect without a panel or
			// with navigation disabled.
			setSelectedTab(0);
		}
		else
		{
			throw new Exception("There is no data book bound to this button!");
		}
	}

}	// CancelButton
