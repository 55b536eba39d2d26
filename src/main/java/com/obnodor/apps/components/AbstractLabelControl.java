package com.obnodor.apps.components;

import jvx.rad.genui.UIComponent;
import jvx.rad.model.IDataRow;
import jvx.rad.model.ModelException;
import jvx.rad.model.ui.IEditorControl;
import jvx.rad.ui.component.ILabel;
import jvx.rad.util.ExceptionHandler;

/**
 * The <code>AbstractLabelControl</code> is a label that shows the value of a column of its data row, and shows it
 * again whenever the row changes.
 * 
 * @param <C> the label resource
 */
public abstract class AbstractLabelControl<C extends ILabel> extends UIComponent<C> implements IEditorControl
{
	/** the data row. */
	private transient IDataRow dataRow;

	/** the column name. */
	private transient String sColumnName;

	/** whether no repaint is pending. */
	private transient boolean bFirstNotifyRepaintCall = true;

	/**
	 * Creates a new instance of <code>AbstractLabelControl</code>.
	 * 
	 * @param pLabel the label resource
	 */
	protected AbstractLabelControl(C pLabel)
	{
		super(pLabel);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void addNotify()
	{
		super.addNotify();
		if (dataRow != null)
		{
			dataRow.addControl(this);
		}
		cancelEditing();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void removeNotify()
	{
		super.removeNotify();
		if (dataRow != null)
		{
			dataRow.removeControl(this);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public IDataRow getDataRow()
	{
		return dataRow;
	}

	/**
	 * Sets the data row.
	 * 
	 * @param pDataRow the data row
	 * @throws ModelException if the value can't be read
	 */
	public void setDataRow(IDataRow pDataRow) throws ModelException
	{
		if (dataRow != null && isNotified())
		{
			dataRow.removeControl(this);
		}
		dataRow = pDataRow;
		if (dataRow != null && isNotified())
		{
			dataRow.addControl(this);
			notifyRepaint();
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public String getColumnName()
	{
		return sColumnName;
	}

	/**
	 * Sets the column name.
	 * 
	 * @param pColumnName the column name
	 * @throws ModelException if the value can't be read
	 */
	public void setColumnName(String pColumnName) throws ModelException
	{
		sColumnName = pColumnName;
		notifyRepaint();
	}

	/**
	 * {@inheritDoc}
	 */
	public void notifyRepaint()
	{
		if (bFirstNotifyRepaintCall && isNotified())
		{
			bFirstNotifyRepaintCall = false;
			invokeLater(this, "cancelEditing");
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public void saveEditing() throws ModelException
	{
		// a label edits nothing
	}

	/**
	 * Shows the value of the column.
	 */
	public void cancelEditing()
	{
		bFirstNotifyRepaintCall = true;
		try
		{
			uiResource.setText(dataRow != null && sColumnName != null ? dataRow.getValueAsString(sColumnName) : null);
		}
		catch (ModelException me)
		{
			ExceptionHandler.raise(me);
		}
	}

}	// AbstractLabelControl
