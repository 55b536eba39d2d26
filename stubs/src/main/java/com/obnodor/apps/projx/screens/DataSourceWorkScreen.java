/* Stand-in for the application frame's DataSourceWorkScreen: a work screen of ProjX with title, parameters, modality
 * and a data source of its data books, which it saves, reloads and rolls back. */
package com.obnodor.apps.projx.screens;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jvx.rad.application.IApplication;
import jvx.rad.application.IDataSourceHandler;
import jvx.rad.application.IWorkScreen;
import jvx.rad.genui.container.UIPanel;
import jvx.rad.model.IDataBook;
import jvx.rad.model.IDataSource;
import jvx.rad.model.ModelException;

public class DataSourceWorkScreen extends UIPanel implements IWorkScreen, IDataSourceHandler
{
	private final IApplication application;
	private final Map<String, Object> mpParameters = new HashMap<String, Object>();
	private final List<IDataBook> liDataBooks = new ArrayList<IDataBook>();
	private final IDataSource dataSource = new IDataSource()
	{
		public void addDataBook(IDataBook pDataBook)
		{
			liDataBooks.add(pDataBook);
		}

		public void removeDataBook(IDataBook pDataBook)
		{
			liDataBooks.remove(pDataBook);
		}

		public IDataBook[] getDataBooks()
		{
			return liDataBooks.toArray(new IDataBook[liDataBooks.size()]);
		}
	};
	private String sTitle;
	private boolean bModal;

	public DataSourceWorkScreen(IApplication pApplication)
	{
		application = pApplication;
	}

	public IApplication getApplication()
	{
		return application;
	}

	public IDataSource getDataSource()
	{
		return dataSource;
	}

	public Object getParameter(String pName)
	{
		return mpParameters.get(pName);
	}

	public void setParameter(String pName, Object pValue)
	{
		mpParameters.put(pName, pValue);
	}

	public String getTitle()
	{
		return sTitle;
	}

	public void setTitle(String pTitle)
	{
		sTitle = pTitle;
	}

	public boolean isModal()
	{
		return bModal;
	}

	public void setModal(boolean pModal)
	{
		bModal = pModal;
	}

	/** Whether a data book holds a change that is not saved. */
	public boolean isSomethingChanged()
	{
		return liDataBooks.stream().anyMatch(IDataBook::isChanged);
	}

	public void save() throws ModelException
	{
		for (IDataBook book : liDataBooks)
		{
			book.saveAllRows();
		}
	}

	public void reload() throws ModelException
	{
		for (IDataBook book : liDataBooks)
		{
			book.reload();
		}
	}

	public void rollback() throws ModelException
	{
		for (IDataBook book : liDataBooks)
		{
			book.restoreAllRows();
		}
	}
}
