package com.obnodor.apps.components;

import com.obnodor.rad.model.mem.DataRow;

import jvx.rad.genui.control.UIEditor;
import jvx.rad.model.IDataBook;
import jvx.rad.model.IDataRow;
import jvx.rad.model.ModelException;
import jvx.rad.model.condition.Equals;
import jvx.rad.model.condition.ICondition;
import jvx.rad.model.condition.Like;
import jvx.rad.model.ui.IControl;

/**
 * The <code>FilterEditor</code> edits a search value in a column of a filter row. While shown, it registers with the data book
 * that it filters; {@link #applyFilter(IDataBook)} filters a book by the values of all its filter editors.
 */
public class FilterEditor extends UIEditor
{
	/** the filtered data book. */
	private transient IDataBook dataBook;

	/**
	 * Creates a new instance of <code>FilterEditor</code>.
	 */
	public FilterEditor()
	{
		addStyleNames("appsfiltereditor");
	}

	/**
	 * Creates a new instance of <code>FilterEditor</code>.
	 * 
	 * @param pFilterRow the row that holds the search value
	 * @param pColumnName the column, in the filter row and in the data book
	 * @param pDataBook the filtered data book
	 * @throws ModelException if the column doesn't exist
	 */
	public FilterEditor(IDataRow pFilterRow, String pColumnName, IDataBook pDataBook) throws ModelException
	{
		this();
		setDataRow(pFilterRow);
		setColumnName(pColumnName);
		setDataBook(pDataBook);
	}

	/**
	 * Filters a data book by the search values of its filter editors: texts match as part, other values as equal;
	 * empty values are left out.
	 * 
	 * @param pDataBook the data book
	 * @throws ModelException if the filter can't be set
	 */
	public static void applyFilter(IDataBook pDataBook) throws ModelException
	{
		ICondition cond = null;
		for (IControl control : pDataBook.getControls())
		{
			if (control instanceof FilterEditor && ((FilterEditor)control).getDataRow() != null)
			{
				FilterEditor editor = (FilterEditor)control;
				editor.saveEditing();
				Object value = editor.getDataRow().getValue(editor.getColumnName());
				if (value != null && !"".equals(value))
				{
					ICondition condColumn = value instanceof String ? new Like(editor.getColumnName(), "*" + value + "*") : new Equals(editor.getColumnName(), value);
					cond = cond == null ? condColumn : cond.and(condColumn);
				}
			}
		}
		pDataBook.setFilter(cond);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setDataRow(IDataRow pDataRow) throws ModelException
	{
		if (pDataRow instanceof DataRow)
		{
			((DataRow)pDataRow).putObject(FilterEditor.class.getName(), Boolean.TRUE);
		}
		super.setDataRow(pDataRow);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void addNotify()
	{
		super.addNotify();
		if (dataBook != null)
		{
			dataBook.addControl(this);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void removeNotify()
	{
		super.removeNotify();
		if (dataBook != null)
		{
			dataBook.removeControl(this);
		}
	}

	/**
	 * Sets the filtered data book; the editor registers with it while it is shown.
	 * 
	 * @param pDataBook the data book
	 */
	public void setDataBook(IDataBook pDataBook)
	{
		if (dataBook != null && isNotified())
		{
			dataBook.removeControl(this);
		}
		dataBook = pDataBook;
		if (dataBook != null && isNotified())
		{
			dataBook.addControl(this);
		}
	}

}	// FilterEditor
