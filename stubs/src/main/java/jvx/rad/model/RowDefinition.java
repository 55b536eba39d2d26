/* Stand-in for the framework's RowDefinition: the list of column definitions of a row. */
package jvx.rad.model;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The column definitions of a row.
 */
public class RowDefinition implements IRowDefinition
{
	/** the columns. */
	private ArrayList<ColumnDefinition> alColumns = new ArrayList<ColumnDefinition>();

	/** the column views per control class. */
	private HashMap<Class<?>, ColumnView> hmpViews = new HashMap<Class<?>, ColumnView>();

	/** the primary key. */
	private String[] sPrimaryKey;

	public String[] getColumnNames()
	{
		String[] names = new String[alColumns.size()];

		for (int i = 0; i < names.length; i++)
		{
			names[i] = alColumns.get(i).getName();
		}
		return names;
	}

	public int getColumnCount()
	{
		return alColumns.size();
	}

	public ColumnDefinition getColumnDefinition(String pColumnName) throws ModelException
	{
		int index = getColumnDefinitionIndex(pColumnName);

		if (index < 0)
		{
			throw new ModelException("Column '" + pColumnName + "' doesn't exist!");
		}
		return alColumns.get(index);
	}

	public ColumnDefinition getColumnDefinition(int pIndex)
	{
		return alColumns.get(pIndex);
	}

	public int getColumnDefinitionIndex(String pColumnName)
	{
		for (int i = 0; i < alColumns.size(); i++)
		{
			if (alColumns.get(i).getName().equals(pColumnName))
			{
				return i;
			}
		}
		return -1;
	}

	public void addColumnDefinition(ColumnDefinition pColumnDefinition) throws ModelException
	{
		if (getColumnDefinitionIndex(pColumnDefinition.getName()) >= 0)
		{
			throw new ModelException("Column '" + pColumnDefinition.getName() + "' already exists!");
		}
		alColumns.add(pColumnDefinition);
	}

	public String[] getPrimaryKeyColumnNames()
	{
		return sPrimaryKey;
	}

	public void setPrimaryKeyColumnNames(String[] pColumnNames)
	{
		sPrimaryKey = pColumnNames;
	}

	public ColumnView getColumnView(Class<?> pTargetControl)
	{
		ColumnView view = hmpViews.get(pTargetControl);

		if (view == null)
		{
			view = new ColumnView(getColumnNames());
			hmpViews.put(pTargetControl, view);
		}
		return view;
	}
}
