package com.obnodor.apps.components;

import com.obnodor.apps.components.web.AbstractTableControlButton;

import jvx.rad.genui.UIImage;
import jvx.rad.model.IDataBook;
import jvx.rad.ui.IImage;
import jvx.rad.ui.event.UIActionEvent;
import jvx.rad.util.ExceptionHandler;

/**
 * This button applies the filter ({@link FilterEditor}) to the
 * set or fitting {@link IDataBook}.
 */
public class FilterButton extends AbstractTableControlButton
{
	
	/**
	 * Creates a new {@link FilterButton} with the default text and image
	 */
	public FilterButton()
	{
		this("Search", UIImage.getImage("SEARCH_SMALL"));
	}
	
	/**
	 * Creates a new {@link FilterButton} with the given text and without image
	 * 
	 * @param pText
	 *            the text
	 */
	public FilterButton(String pText)
	{
		this(pText, null);
	}

	/**
	 * Creates a new {@link FilterButton} with the given text and image
	 * 
	 * @param pText
	 *            the text
	 * @param pImage
	 *            the image
	 */
	public FilterButton(String pText, IImage pImage)
	{
		super(pText, pImage);
		
		addStyleNames(new String[] { "appsfilterbutton" });
	}
	
	/**
	 * @see jvx.rad.genui.component.UIButton#updateState()
	 */
	@Override
	protected void updateState()
	{
		try
		{
			IDataBook book = getDataBook();
			// The button is enabled only while a bound data book exists and is open.
			if (book != null && book.isOpen())
			{
				setEnabledIntern(true);
			}
			else
			{
				setEnabledIntern(false);
			}
		}
		catch(Exception e)
		{
			// On failure the enabled state is left unchanged.
			ExceptionHandler.raise(e);
		}
	}
	
	/**
	 * @see jvx.rad.genui.component.UIButton#doButtonAction(jvx.rad.ui.event.UIActionEvent)
	 */
	public void doButtonAction(UIActionEvent pActionEvent) throws Exception
	{
		IDataBook book = getDataBook();
		if (book != null)
		{
			FilterEditor.applyFilter(book);
		}
		else
		{
			// updateState disables the button without a book, but the action can still be invoked
			// directly, so a missing book is reported here.
			throw new Exception("There is no data book bound to this button!");
		}
	}
	
}
