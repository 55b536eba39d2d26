package com.obnodor.apps.components;

import com.obnodor.util.type.CommonUtil;
import com.obnodor.util.type.StringUtil;

import java.beans.Beans;

import jvx.rad.genui.component.UILabel;
import jvx.rad.model.IDataRow;
import jvx.rad.model.ModelException;
import jvx.rad.ui.IComponent;
import jvx.rad.ui.IContainer;
import jvx.rad.ui.control.IEditor;
import jvx.rad.util.ExceptionHandler;

/**
 * A {@link jvx.rad.genui.component.UILabel} which automatically gets its text from a master component or 
 * {@link IEditor} or by an explicitly given row/column combination - laying just before the master component.
 * In design mode, it shows the text of the label text followed by a green arrow (if it gets its text indirectly from 
 * a master component) or followed by a purple arrow (if it uses its own label text).
 */
@SuppressWarnings("serial")
public class EditorLabel extends UILabel
{

	/** given data row */
	private transient IDataRow dataRow = null;

	/** master editor */
	private transient IEditor editor = null;

	/** given value column */
	private transient String columnName = null;

	/** used label text */
	private transient String text = "";

	/** in design mode? */
	private transient boolean designMode = Beans.isDesignTime();

	/**
	 * Creates a new EditorLabel
	 */
	public EditorLabel()
	{
		addStyleNames(new String[] { "appseditorlabel" });
	}

	/**
	 * Creates a new EditorLabel having the given label
	 * 
	 * @param pLabel
	 *            the text for the label
	 */
	public EditorLabel(String pLabel)
	{
		this();
		setText(pLabel);
	}

	/**
	 * Creates a new EditorLabel using the given dataRow/columnName combination</br>
	 * <b>note:</b> the label text will be the column's label, as long as no text is set explicitly
	 * 
	 * @param pDataRow
	 *            the DataRow
	 * @param pColumnName
	 *            the column name
	 * @throws ModelException
	 *             if an error occurs
	 */
	public EditorLabel(IDataRow pDataRow, String pColumnName) throws ModelException
	{
		this();
		setDataRow(pDataRow);
		setColumnName(pColumnName);
	}

	/**
	 * Creates a new EditorLabel connected to the given IEditor.<br>
	 * <b>note:</b> the label text will be automatically taken from the given IEditor's column label, as long as no
	 * text is set explicitly
	 * 
	 * @param pEditor
	 *            the editor to master
	 * @throws ModelException
	 *             if an error occurs
	 */
	public EditorLabel(IEditor pEditor) throws ModelException
	{
		this();
		setEditor(pEditor);
	}

	/**
	 * Gets the label's text
	 * 
	 * @return the label text
	 */
	public String getText()
	{
		return text;
	}

	/**
	 * Sets the label text - if empty, the label automatically gets its text from an {@link IEditor} or an
	 * explicitly given dataRow/columnName combination
	 * 
	 * @param pText
	 *            the label text
	 */
	public void setText(String pText)
	{
		// Null is stored as "", so setLabelIntern treats it like no text and falls back to the
		// column label.
		if (pText == null)
		{
			pText = "";
		}
		text = pText;
		try
		{
			setLabelIntern();
		}
		catch (ModelException pModelException)
		{
			ExceptionHandler.raise(pModelException);
		}
	}

	/**
	 * @see jvx.rad.ui.IComponent#beforeAddNotify(jvx.rad.ui.IComponent)
	 */
	@Override
	public void beforeAddNotify(IComponent pParent)
	{
		super.beforeAddNotify(pParent);
		try
		{
			setLabelIntern();
		}
		catch (ModelException pModelException)
		{
			ExceptionHandler.raise(pModelException);
		}
	}

	/**
	 * @see jvx.rad.ui.IComponent#addNotify()
	 */
	@Override
	public void addNotify()
	{
		super.addNotify();
		if (designMode)
		{
			IContainer parent = getParent();
			int index = parent.indexOf(this);
			// The label binds only to the component directly after it, so it must not be the last
			// child.
			if (index >= 0 && index < parent.getComponentCount() - 1)
			{
				IComponent comp = parent.getComponent(index + 1);
				if (comp instanceof IEditor)
				{
					this.editor = (IEditor)comp;

					if (editor.getDataRow() != null && editor.getColumnName() != null)
					{
						// Clearing the text is deferred; the displayed text is refreshed right
						// after the field is reset.
						invokeLater(new Runnable()
						{
							@Override
							public void run()
							{
								text = "";
								try
								{
									setLabelIntern();
								}
								catch (ModelException pModelException)
								{
									ExceptionHandler.raise(pModelException);
								}
							}
						});
					}
				}
			}
		}
		// When beforeAddNotify already ran, it has set the label, so it is not set a second time
		// here.
		if (!isBeforeNotified())
		{
			try
			{
				setLabelIntern();
			}
			catch (ModelException pModelException)
			{
				ExceptionHandler.raise(pModelException);
			}
		}
	}

	/**
	 * Gets the column name of the explicitly set data row/column name combination used to access the label's text
	 * 
	 * @return the column name
	 */
	public String getColumnName()
	{
		return columnName;
	}

	/**
	 * Sets the column name of the column whose label is the label's text. Note: if a text is set, the
	 * data row/column name combination gets ignored
	 * 
	 * @param pColumnName
	 *            the column name
	 * @throws ModelException
	 *             if an error occurs
	 */
	public void setColumnName(String pColumnName) throws ModelException
	{
		this.columnName = pColumnName;
		// Before the label is notified, nothing is refreshed here; beforeAddNotify or addNotify
		// sets the label later.
		if (isNotified())
		{
			setLabelIntern();
		}
	}

	/**
	 * Gets the explicitly set {@link IDataRow} whose column label is the label's text
	 * 
	 * @return the dataRow
	 */
	public IDataRow getDataRow()
	{
		return dataRow;
	}

	/**
	 * Sets the {@link IDataRow} whose column label is the label's text. Note: if a text is set, the
	 * data row/column name combination gets ignored
	 * 
	 * @param pDataRow
	 *            the dataRow to set
	 * @throws ModelException
	 *             if an error occurs
	 */
	public void setDataRow(IDataRow pDataRow) throws ModelException
	{
		this.dataRow = pDataRow;
		if (isNotified())
		{
			setLabelIntern();
		}
	}

	/**
	 * Gets the {@link IEditor} from which the label's text is taken
	 * 
	 * @return the editor
	 */
	public IEditor getEditor()
	{
		return editor;
	}

	/**
	 * Sets an {@link IEditor} from which the label shall take its text</br>
	 * <b>note:</b> an explicitly set dataRow/columnName combination takes precedence
	 * 
	 * @param pEditor
	 *            the editor to master
	 * @throws ModelException
	 *             if an error occurs
	 */
	public void setEditor(IEditor pEditor) throws ModelException
	{
		this.editor = pEditor;
		if (isNotified())
		{
			setLabelIntern();
		}
	}

	/**
	 * Sets the internal text, i.e. either from text, editor OR dataRow/columnName combination
	 * 
	 * @throws ModelException
	 *             if an error occurs
	 */
	private void setLabelIntern() throws ModelException
	{
		// An explicit data row and column name each override the editor's value on their own. For
		// example, with only dataRow set, the editor's column is read from that row.
		IDataRow dr = dataRow;
		String cn = columnName;
		if (editor != null)
		{
			if (dr == null)
			{
				dr = editor.getDataRow();
			}
			if (cn == null)
			{
				cn = editor.getColumnName();
			}
		}
		// Explicit text always wins. The column label is used only when the text is empty and both
		// a row and a column could be resolved.
		if (StringUtil.isEmpty(text) && dr != null && cn != null)
		{
			// A column without a label gives "" rather than null.
			String tex = (String)CommonUtil.nvl(dr.getRowDefinition()
				.getColumnDefinition(cn)
				.getLabel(), "");
			if (designMode)
			{
				// In design mode, a green arrow marks a label derived from a column and a purple
				// arrow marks the label's own text.
				super.setText("<html>" + tex + "<span style='color: green'>\u21e7</span></html>");
			}
			else
			{
				super.setText(tex);
			}
		}
		else if (designMode)
		{
			super.setText("<html>" + CommonUtil.nvl(text,  "") + "<span style='color: purple'>\u21ea</span></html>");
		}
		else
		{
			super.setText(text);
		}
	}

}
