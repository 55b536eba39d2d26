package com.obnodor.apps.components;

import com.obnodor.util.Reflective;
import com.obnodor.util.type.CommonUtil;

import java.lang.reflect.Method;

import jvx.rad.genui.UIComponent;
import jvx.rad.genui.component.UICustomComponent;
import jvx.rad.model.IDataRow;
import jvx.rad.model.ModelException;
import jvx.rad.model.ui.IControl;
import jvx.rad.ui.IComponent;

/**
 * The {@link ExternalEditor} is an editor model for editing database values with external components. It could be
 * attached to a {@link IDataRow} and a column name, to observe changes on data row side. Changes from outside will be
 * set to the external editor component. Changes from inside are stored into the underlying
 * {@link IDataRow} iff {@link #saveEditing} will be called, e.g. when the editor loses focus.
 * 
 */
@SuppressWarnings("serial")
public class ExternalEditor extends UIComponent<ExternalEditor.IEditorComponent> implements IControl, Runnable
{

	/** {@link IDataRow} containing field's value. */
	private transient IDataRow dataRow;

	/** The field name of {@link #dataRow} containing the value. */
	private transient String columnName;

	/** The old value from the data model. */
	private transient Object oOld;

	/** Flag to ensure that repaint call is only handled once. */
	private transient boolean firstNotifyRepaintCall = true;

	/** Flag that we are cancelling editing. */
	private transient boolean isCancelling = false;

	/** Internal set/get field state. */
	private transient boolean bSavingIntern = false;

	/**
	 * Interface for all external editor components, i.e. providing setting/getting values by using the provided getter
	 * and setter methods
	 */
	@SuppressWarnings("javadoc")
	public interface IEditorComponent extends IComponent
	{
		void setValue(Object pValue);

		Object getValue();
	}

	/**
	 * An {@link IEditorComponent} telling the old-style approach, i.e. using (explicit or implicit) setText/getText
	 */
	public static class TextEditorComponent extends UICustomComponent implements IEditorComponent
	{

		/** reference to original component */
		private transient Object editor;

		/** method instances for getText */
		private transient Method metGetText;

		/** method instances for setText */
		private transient Method metSetText;

		/**
		 * Creates a new {@link TextEditorComponent}.
		 * 
		 * @param pEditor
		 *            the wrapped editor
		 */
		public TextEditorComponent(Object pEditor)
		{
			// The wrapped object serves as both the UI resource and the target of getText and
			// setText.
			this(pEditor, pEditor);
		}

		/**
		 * Creates a new {@link TextEditorComponent}
		 * 
		 * @param pUIComponent
		 *            the corresponding {@link UIComponent}
		 * @param pEditor
		 *            the wrapped editor
		 */
		public TextEditorComponent(Object pUIComponent, Object pEditor)
		{
			super(pUIComponent);
			editor = pEditor;
			try
			{
				// Both methods are looked up here, so a missing getText or setText fails at
				// construction with a RuntimeException, not on first use.
				metGetText = Reflective.getMethod(pEditor.getClass(), "getText", new Class[0]);
			}
			catch (NoSuchMethodException nsme)
			{
				throw new RuntimeException("Given editor doesn't offer getText()");
			}
			try
			{
				metSetText = Reflective.getMethod(pEditor.getClass(), "setText", new Class[] { String.class });
			}
			catch (NoSuchMethodException nsme)
			{
				throw new RuntimeException("Given editor doesn't offer setText(String)");
			}
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public void setValue(Object pValue)
		{
			try
			{
				// try setting metSetText accessible, ignore if not permitted
				try
				{
					// A SecurityException is ignored. The invoke below may then fail, and that
					// failure is wrapped in a RuntimeException.
					metSetText.setAccessible(true);
				}
				catch (SecurityException e)
				{
				}
				// The value is passed as is to setText(String). A non-String value makes invoke
				// throw, and that is wrapped in a RuntimeException.
				metSetText.invoke(editor, pValue);
			}
			catch (Exception e)
			{
				throw new RuntimeException(e);
			}
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public Object getValue()
		{
			try
			{
				// try setting metGetText accessible, ignore if not permitted
				try
				{
					metGetText.setAccessible(true);
				}
				catch (SecurityException e)
				{
				}
				return metGetText.invoke(editor);
			}
			catch (Exception e)
			{
				throw new RuntimeException(e);
			}
		}

	}

	/**
	 * Creates a new instance of {@link ExternalEditor}.
	 * 
	 * @param pEditor
	 *            The wrapped editor, which is capable of handle String-values to be set as text (and give a String on
	 *            getText), or which provides suitable setValue/getValue methods
	 * @see #ExternalEditor(Object, IDataRow, String)
	 */
	public ExternalEditor(Object pEditor)
	{
		this(createEditor(pEditor), null, null);
	}

	/**
	 * Creates a new instance of {@link ExternalEditor}.
	 * 
	 * @param pEditor
	 *            Wrapped editor, providing setValue/getValue
	 * @see #ExternalEditor(IEditorComponent, IDataRow, String)
	 */
	public ExternalEditor(IEditorComponent pEditor)
	{
		this(pEditor, null, null);
	}

	/**
	 * Creates a new instance of {@link ExternalEditor}.
	 * 
	 * @param pEditor
	 *            The wrapped editor, which is capable of handle String-values to be set as text (and give a String on
	 *            getText), or which provides suitable setValue/getValue methods
	 * @param pDataRow
	 *            the data row to monitor
	 * @param pColumnName
	 *            the column name to monitor
	 * @see #ExternalEditor(IEditorComponent, IDataRow, String)
	 */
	public ExternalEditor(Object pEditor, IDataRow pDataRow, String pColumnName)
	{
		this(createEditor(pEditor), pDataRow, pColumnName);
	}

	/**
	 * Creates a new instance of {@link ExternalEditor}.
	 * 
	 * @param pEditor
	 *            Wrapped editor, providing setValue/getValue
	 * @param pDataRow
	 *            the data row to monitor
	 * @param pColumnName
	 *            the column name to monitor
	 */
	public ExternalEditor(IEditorComponent pEditor, IDataRow pDataRow, String pColumnName)
	{
		super(pEditor);

		setDataRow(pDataRow);
		setColumnName(pColumnName);

		((IEditorComponent)uiResource).eventFocusLost()
			.addListener(this, "saveEditing");
	}

	/**
	 * Creates a proper {@link IEditorComponent} for the given instance. If the instance is in fact an
	 * {@link IEditorComponent} already, it will be used as is. Otherwise, a new {@link TextEditorComponent} will be
	 * created, having the given instance as wrapped component
	 * 
	 * @param pEditor
	 *            the object to use as {@link IEditorComponent}
	 * @return the {@link IEditorComponent}
	 */
	private static IEditorComponent createEditor(Object pEditor)
	{
		// An IEditorComponent is used directly; any other object needs public-style getText and
		// setText methods or construction fails.
		if (pEditor instanceof IEditorComponent)
		{
			return (IEditorComponent)pEditor;
		}
		return new TextEditorComponent(pEditor);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void notifyRepaint()
	{
		// Only one reload is queued until run resets the flag. While an immediate save is running,
		// notifications are ignored, so the component's own write does not reload it.
		if (firstNotifyRepaintCall && bSavingIntern == false)
		{
			firstNotifyRepaintCall = false;
			invokeLater(this);
		}
	}

	/**
	 * Stores UI changes to the underlying {@link IDataRow}.
	 */
	public void saveEditing() throws ModelException
	{
		// cancelEditing pushes the model value into the component. This guard keeps a focus loss
		// caused by that push from writing the value back.
		if (isCancelling)
		{
			return;
		}

		// The model is written only when the component value differs from the last loaded or saved
		// value. A non-null dataRow is required here.
		if (!CommonUtil.equals(oOld, ((IEditorComponent)uiResource).getValue()))
		{
			dataRow.setValue(columnName, ((IEditorComponent)uiResource).getValue());
			oOld = ((IEditorComponent)uiResource).getValue();
		}
	}

	/**
	 * Cancel current editing, i.e. revert to the original value from the data model.
	 */
	public void cancelEditing()
	{
		// During an immediate save the UI is not reloaded, but oOld is still synced to the
		// component's current value.
		if (bSavingIntern == false && dataRow != null)
		{
			isCancelling = true;
			try
			{
				// update UI
				((IEditorComponent)uiResource).setValue(dataRow.getValue(columnName));
			}
			catch (ModelException me)
			{
				// A ModelException is only logged; the component keeps what it showed.
				debug(new Object[] { me });
			}
			finally
			{
				isCancelling = false;
			}
		}
		// update old state
		oOld = ((IEditorComponent)uiResource).getValue();
	}

	/**
	 * Reloads the value from the data model, if the component is notified.
	 */
	public void run()
	{
		try
		{
			// Before notification this does nothing except re-arm notifyRepaint.
			if (isNotified())
			{
				cancelEditing();
			}
		}
		finally
		{
			// The flag is reset in finally, so a failing reload does not block later repaint
			// notifications.
			firstNotifyRepaintCall = true;
		}
	}

	@Override
	public void addNotify()
	{
		super.addNotify();

		// The editor registers only when both the row and the column are set. removeNotify uses
		// the same condition, so changing either one while notified leaves registration unchanged.
		if (dataRow != null && columnName != null)
		{
			dataRow.addControl(this);
		}

		// Loads the initial value from the model.
		run();
	}

	@Override
	public void removeNotify()
	{
		// Without a loaded value, the next save compares against null.
		oOld = null;

		super.removeNotify();

		if (dataRow != null && columnName != null)
		{
			dataRow.removeControl(this);
		}
	}

	/**
	 * Exchange the mapped {@link IDataRow}.
	 * 
	 * @param pDataRow
	 *            The new data row.
	 */
	public void setDataRow(IDataRow pDataRow)
	{
		dataRow = pDataRow;
	}

	/**
	 * @return The currently mapped {@link IDataRow}
	 */
	public IDataRow getDataRow()
	{
		return dataRow;
	}

	/**
	 * Exchange the mapped column name.
	 * 
	 * @param pColumnName
	 *            New column name.
	 */
	public void setColumnName(String pColumnName)
	{
		columnName = pColumnName;
	}

	/**
	 * @return The currently mapped column name.
	 */
	public String getColumnName()
	{
		return columnName;
	}

	/**
	 * Stores changes to the underlying model. If <code>pImmediate == true</code>, repaint notifications
	 * caused by saving don't reload the value.
	 * 
	 * @param pImmediate
	 *            If change should be performed on call.
	 * @throws ModelException
	 *             if error occurs
	 */
	public void saveEditing(boolean pImmediate) throws ModelException
	{
		// The previous flag is restored, so nested immediate saves do not clear an outer one.
		boolean bOld = bSavingIntern;

		try
		{
			if (pImmediate)
			{
				bSavingIntern = true;
			}

			saveEditing();
		}
		finally
		{
			if (pImmediate)
			{
				bSavingIntern = bOld;
			}
		}

	}

}
