package com.obnodor.apps.components.web;

import jvx.rad.ui.IImage;

/**
 * Is the abstract implementation of a table control button button which allows
 * navigation in a tabset panel by tabs.
 */
public abstract class AbstractTabsetNavigatorTableControlButton extends AbstractTableControlButton implements ITabsetNavigator
{

	/** Is the navigation enabled (= default). */
	private transient boolean bNavigationEnabled = true;
	
	
	/**
	 * Creates a new {@link AbstractTabsetNavigatorTableControlButton}.
	 * <br>
	 * If there will be a tabset panel on a parent container,
	 * then this button can navigate tabs.
	 */
	public AbstractTabsetNavigatorTableControlButton()
	{
		super();
	}
	
	/**
	 * Creates a new {@link AbstractTabsetNavigatorTableControlButton}.
	 * <br>
	 * If there will be a tabset panel on a parent container,
	 * then this button can navigate tabs.
	 * 
	 * @param pText
	 *            the button text
	 */
	public AbstractTabsetNavigatorTableControlButton(String pText)
	{
		super(pText);
	}

	/**
	 * Creates a new {@link AbstractTabsetNavigatorTableControlButton}.
	 * <br>
	 * If there will be a tabset panel on a parent container,
	 * then this button can navigate tabs.
	 * 
	 * @param pText
	 *            the button text
	 * @param pImage
	 *            the button image
	 */
	public AbstractTabsetNavigatorTableControlButton(String pText, IImage pImage)
	{
		super(pText, pImage);
	}
	
	// ----------------------------------------------------------------
	// Implementation of ITabsetNavigator
	// ----------------------------------------------------------------
	
	/**
	 * Gets the current navigation state (= default <code>true</code>).
	 * 
	 * @return <code>false</code>if the navigation will be disabled, else <code>true</code>
	 */
	public boolean isTabsetNavigationEnabled()
	{
		return bNavigationEnabled;
	}

	/**
	 * Sets the navigation state.
	 * 
	 * @param pEnabled <code>true</code> to enable the navigation, else try to disable the navigation
	 */
	public void setTabsetNavigationEnabled(boolean pEnabled)
	{
		bNavigationEnabled = pEnabled;
	}

	/**
	 * Gets the current selected tab index, or if no switchable tabset panel has
	 * been found, the return will be <code>-1</code>.
	 * 
	 * @return the selected tab index
	 */
	public int getSelectedTab()
	{
		// Returns -1 when neither an external nor a detected panel exists.
		if (getTabsetPanelIntern() != null)
		{
			return getTabsetPanelIntern().getSelectedIndex();
		}
		
		return -1;
	}

	/**
	 * Sets the next selected tab index.
	 * 
	 * @param pTab the tab index
	 */
	public void setSelectedTab(int pTab)
	{
		// With navigation disabled, every selection request is silently ignored.
		if (bNavigationEnabled)
		{
			// An index that is already selected is skipped, so the panel sees no redundant
			// selection change.
			if (getTabsetPanelIntern() != null && getTabsetPanelIntern().getSelectedIndex() != pTab)
			{
				// Only the upper bound is checked. With 3 tabs, index 3 is ignored, and negative
				// values are passed on unchanged.
				if (pTab < getTabsetPanelIntern().getComponentCount())
				{
					getTabsetPanelIntern().setSelectedIndex(pTab);
				}
			}
		}
	}
	
}	// AbstractTabsetNavigatorTableControlButton
