package com.obnodor.apps.components.web;

import com.obnodor.apps.components.NavigationTable;

import jvx.rad.model.IDataBook;
import jvx.rad.model.ui.IControl;
import jvx.rad.ui.IImage;
import jvx.rad.ui.event.UIActionEvent;
import jvx.rad.util.ExceptionHandler;

/**
 * The ExportButton exports the full databook or a linked {@link NavigationTable}.
 */
public class ExportButton extends AbstractTableControlButton
{

	/**
	 * Creates a new {@link ExportButton}.
	 */
	public ExportButton()	
	{ 
	}
	
	/**
	 * Creates a new {@link ExportButton}.
	 * 
	 * @param pText the button text
	 */
	public ExportButton(String pText) 
	{ 
		super(pText); 
	}
	
	/**
	 * Creates a new {@link ExportButton}.
	 * 
	 * @param pText the button text
	 * @param pImage the button image
	 */
	public ExportButton(String pText, IImage pImage) 
	{ 
		super(pText, pImage); 
	}	

	@Override
	protected void updateState()
	{
		try
		{
			IDataBook book = getDataBook();
			
			// Export only needs an open book and ignores read-only state.
			if (book != null && book.isOpen())
            {
				setEnabledIntern(true);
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
	public void doButtonAction(UIActionEvent pActionEvent) throws Throwable 
	{
		// A navigation table on the same book handles the export. Otherwise the book is exported
		// directly.
		NavigationTable table = getNavigationTable();
		
		if (table != null)
		{
			table.doExport();
		}
		else
		{
			NavigationTable.export(this, getDataBook());
		}
	}

	/**
	 * Finds a navigation table.
	 * 
	 * @return the first navigation table
	 */
	public NavigationTable getNavigationTable()
	{
		// Unlike DeleteButton, this returns the first NavigationTable on the book, with no check
		// of the component hierarchy.
		if (getDataBook() != null)
		{
			for (IControl control : getDataBook().getControls())
			{
				if (control instanceof NavigationTable)
				{
					return (NavigationTable)control;
				}
			}
		}
		
		return null;
	}
	
}	// ExportButton
