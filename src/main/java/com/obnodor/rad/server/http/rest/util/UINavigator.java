package com.obnodor.rad.server.http.rest.util;

import java.util.Arrays;
import java.util.List;

import com.obnodor.rad.server.http.rest.MobileLauncher;
import com.obnodor.util.ArrayUtil;
import com.obnodor.util.log.LoggerFactory;

import jvx.rad.ui.IComponent;
import jvx.rad.ui.IContainer;
import jvx.rad.ui.container.ITabsetPanel;

/**
 * The <code>UINavigator</code> keeps the navigation history of a WorkScreen: the selected tabs of
 * its tabsets, recorded whenever the launcher analyzes the changes of the UI. Back and forward
 * restore an earlier or later entry, as a browser does.
 */
public class UINavigator
{
	/** the screen container. */
	private IContainer container;
	
	/** the recorded states, one selected index per tabset. */
	private List<int[]> liHistory = new ArrayUtil<int[]>();
	
	/** the position of the current state in the history. */
	private int iPosition = -1;
	
	/**
	 * Creates a new instance of <code>UINavigator</code>.
	 * 
	 * @param pLauncher the launcher of the screen
	 * @param pContainer the screen container
	 */
	public UINavigator(MobileLauncher pLauncher, IContainer pContainer)
	{
		container = pContainer;
	}
	
	/**
	 * Records the current state of the screen, if it differs from the current entry. Entries after
	 * the current one are dropped, as a new navigation starts there.
	 */
	public void analyze()
	{
		int[] state = getState(getTabsets());
		
		if (iPosition < 0 || !Arrays.equals(state, liHistory.get(iPosition)))
		{
			while (liHistory.size() > iPosition + 1)
			{
				liHistory.remove(liHistory.size() - 1);
			}
			
			liHistory.add(state);
			iPosition++;
		}
	}
	
	/**
	 * Navigates back to the previous entry.
	 * 
	 * @return <code>true</code> if there was a previous entry
	 */
	public boolean back()
	{
		return navigate(iPosition - 1);
	}
	
	/**
	 * Navigates forward to the next entry.
	 * 
	 * @return <code>true</code> if there was a next entry
	 */
	public boolean forward()
	{
		return navigate(iPosition + 1);
	}
	
	/**
	 * Restores the state of an entry.
	 * 
	 * @param pPosition the position of the entry
	 * @return <code>true</code> if the entry exists and fits the tabsets of the screen
	 */
	private boolean navigate(int pPosition)
	{
		if (pPosition < 0 || pPosition >= liHistory.size())
		{
			return false;
		}
		
		List<ITabsetPanel> liTabsets = getTabsets();
		int[] state = liHistory.get(pPosition);
		
		if (state.length != liTabsets.size())
		{
			LoggerFactory.getInstance(UINavigator.class).debug("Navigation entry doesn't fit the tabsets of the screen anymore");
			
			return false;
		}
		
		iPosition = pPosition;
		
		for (int i = 0; i < state.length; i++)
		{
			if (liTabsets.get(i).getSelectedIndex() != state[i])
			{
				liTabsets.get(i).setSelectedIndex(state[i]);
			}
		}
		
		return true;
	}
	
	/**
	 * Gets the tabsets of the screen, in the order of the component tree.
	 * 
	 * @return the tabsets
	 */
	private List<ITabsetPanel> getTabsets()
	{
		List<ITabsetPanel> liTabsets = new ArrayUtil<ITabsetPanel>();
		
		addTabsets(container, liTabsets);
		
		return liTabsets;
	}
	
	/**
	 * Adds the tabsets of a container and its sub containers.
	 * 
	 * @param pContainer the container
	 * @param pTabsets the found tabsets
	 */
	private static void addTabsets(IContainer pContainer, List<ITabsetPanel> pTabsets)
	{
		if (pContainer instanceof ITabsetPanel)
		{
			pTabsets.add((ITabsetPanel)pContainer);
		}
		
		for (int i = 0, cnt = pContainer.getComponentCount(); i < cnt; i++)
		{
			IComponent comp = pContainer.getComponent(i);
			
			if (comp instanceof IContainer)
			{
				addTabsets((IContainer)comp, pTabsets);
			}
		}
	}
	
	/**
	 * Gets the selected indexes of the tabsets.
	 * 
	 * @param pTabsets the tabsets
	 * @return the selected indexes
	 */
	private static int[] getState(List<ITabsetPanel> pTabsets)
	{
		int[] state = new int[pTabsets.size()];
		
		for (int i = 0; i < state.length; i++)
		{
			state[i] = pTabsets.get(i).getSelectedIndex();
		}
		
		return state;
	}
	
}	// UINavigator
