/* Stand-in for the server's WebEditor: an editor of one column; it registers with its data row as a control. */
package com.obnodor.rad.ui.web.impl.control;

import com.obnodor.rad.ui.web.impl.WebComponent;
import com.obnodor.rad.ui.web.impl.WebFactory;

import jvx.rad.model.IDataRow;
import jvx.rad.model.ModelException;
import jvx.rad.model.ui.ICellEditor;
import jvx.rad.ui.control.IEditor;

public class WebEditor extends WebComponent implements IEditor
{
	private IDataRow dataRow;

	public WebEditor(WebFactory pFactory)
	{
		super(pFactory);
	}

	public IDataRow getDataRow()
	{
		return dataRow;
	}

	public void setDataRow(IDataRow pDataRow) throws ModelException
	{
		if (dataRow != null)
		{
			dataRow.removeControl(this);
		}
		dataRow = pDataRow;
		if (dataRow != null)
		{
			dataRow.addControl(this);
		}
		setProperty("dataRow", pDataRow);
	}

	public String getColumnName()
	{
		return getProperty("columnName");
	}

	public void setColumnName(String pColumnName) throws ModelException
	{
		setProperty("columnName", pColumnName);
	}

	public ICellEditor getCellEditor()
	{
		return getProperty("cellEditor");
	}

	/** Gets the cell editor that the client uses. */
	public ICellEditor propertyCellEditor()
	{
		return getCellEditor();
	}

	public void setCellEditor(ICellEditor pCellEditor) throws ModelException
	{
		setProperty("cellEditor", pCellEditor);
	}

	public String getPlaceholder()
	{
		return getProperty("placeholder");
	}

	public void setPlaceholder(String pPlaceholder)
	{
		setProperty("placeholder", pPlaceholder);
	}

	public void notifyRepaint()
	{
		setProperty("dataRow", dataRow, Boolean.TRUE);
	}

	public void saveEditing() throws ModelException
	{
	}

	public void cancelEditing()
	{
	}
}
