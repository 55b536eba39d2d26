package com.obnodor.apps.components.web;

import com.obnodor.apps.components.ComponentTable;
import com.obnodor.apps.components.NavigationTable;

import java.util.HashSet;

import jvx.rad.application.IWorkScreen;
import jvx.rad.model.IDataBook;
import jvx.rad.model.ui.IControl;
import jvx.rad.ui.IComponent;
import jvx.rad.ui.IContainer;
import jvx.rad.ui.IImage;
import jvx.rad.ui.container.ISplitPanel;
import jvx.rad.ui.container.ITabsetPanel;
import jvx.rad.ui.event.UIActionEvent;
import jvx.rad.util.ExceptionHandler;

/**
 * The <code>DeleteButton</code> deletes the current selected
 * databook row, or the selection of a linked {@link NavigationTable}.
 */
public class DeleteButton extends AbstractTabsetNavigatorTableControlButton
{
	
	/** The current navigation table for selection edit. */
	private transient NavigationTable navigationTable;
	
	/**
	 * Creates a new {@link DeleteButton}.
	 */
	public DeleteButton()	
	{ 
	}
	
	/**
	 * Creates a new {@link DeleteButton}.
	 * 
	 * @param pText the button text
	 */
	public DeleteButton(String pText) 
	{ 
		super(pText); 
	}
	
	/**
	 * Creates a new {@link DeleteButton}.
	 * 
	 * @param pText the button text
	 * @param pImage the button image
	 */
	public DeleteButton(String pText, IImage pImage) 
	{ 
		super(pText, pImage); 
	}	

	@Override
	protected void updateState()
	{
		try
		{
			IDataBook book = getDataBook();
			
			// A linked navigation table fully decides the enabled state, and the book's own flags
			// are not consulted.
			if (navigationTable != null)
			{
				setEnabledIntern(navigationTable.isDeleteEnabled());
			}
			else
			{
				if (book != null && book.isOpen())
	            {
					setEnabledIntern(!book.isReadOnly() && book.isDeleteAllowed());
	            }
	            else
	            {
	    			setEnabledIntern(false);
	            }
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

		if (navigationTable != null)
		{
			// The table performs the delete itself, and no tab change happens on this path.
			navigationTable.doDelete();
		}
		else if (book != null)
		{
			book.delete();

			setSelectedTab(0);
		}
		else
		{
			throw new Exception("There is no data book bound to this button!");
		}
	}

	@Override
	protected void initHierarchy()
	{
		// Panel detection runs first, then the navigation table is looked up on every hierarchy
		// initialization.
		super.initHierarchy();
		
		findNavigationTable();
	}

	/**
	 * Finds the nearest navigation table based on compare the hierarchy.
	 */
	private void findNavigationTable()
	{
		// navigationTable is cleared before each search, so it stays unlinked if a search finds no match.
		navigationTable = null;
		
		NavigationTable nav = null;
		
		if (getDataBook() != null)
		{
			// If several NavigationTable controls exist, the last one in the list is used.
			for (IControl control : getDataBook().getControls())
			{
				if (control instanceof NavigationTable)
				{
					nav = (NavigationTable)control;
				}
			}
		}
		
		if (nav != null)
		{
			// NavigationTable instance detected, now we compare the hierarchies.
			// we ignore the specific root containers.
			
			HashSet<String> hsParents = new HashSet<String>();

			// This collects the names of this button's ancestors up to the first work screen,
			// component table, tabset panel or split panel.
			IComponent component = this;
			IContainer parent = component.getParent();
			
			while (parent != null && !(parent instanceof IWorkScreen) && !(parent instanceof ComponentTable) &&
			!(parent instanceof ITabsetPanel) && !(parent instanceof ISplitPanel))
			{
				hsParents.add(parent.getName());
				parent = parent.getParent();
			}

			component = nav;
			parent = component.getParent();
			
			while (parent != null && !(parent instanceof IWorkScreen) && !(parent instanceof ComponentTable) &&
			!(parent instanceof ITabsetPanel) && !(parent instanceof ISplitPanel))
			{
				// Containers are matched by name, not identity. Two distinct containers with equal
				// names, or both unnamed, count as shared.
				if (hsParents.contains(parent.getName()))
				{
					// we found a specific navigation table
					navigationTable = nav;
					break;
				}
				
				parent = parent.getParent();
			}
		}
	}
	
}	// DeleteButton
