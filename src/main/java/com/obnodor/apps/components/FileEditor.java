/*
 * Combines a file-name editor with delete, download and upload buttons in one form-layout panel,
 * which replaces the editor's own UI component. The data row, both column names, the file-name row
 * and the insert-on-upload flag live on the upload button, so the getters and setters delegate
 * there and call configureEditor to rebind the inner editor. cancelEditing runs on attach and once
 * per burst of repaint notifications via invokeLater, and recomputes which buttons are enabled
 * from the current value and the row's permissions. Download turns the data column and file-name
 * column into a file handle for the launcher; delete either deletes the record or nulls both
 * columns.
 */
package com.obnodor.apps.components;

import com.obnodor.apps.util.DataBookUtil;
import com.obnodor.apps.util.Var;

import java.util.Map;

import jvx.rad.application.ApplicationUtil;
import jvx.rad.application.IWorkScreen;
import jvx.rad.application.genui.UILauncher;
import jvx.rad.genui.UIDimension;
import jvx.rad.genui.UIFactoryManager;
import jvx.rad.genui.UIImage;
import jvx.rad.genui.component.UIButton;
import jvx.rad.genui.container.UIPanel;
import jvx.rad.genui.control.UIEditor;
import jvx.rad.genui.layout.UIFormLayout;
import jvx.rad.io.FileHandle;
import jvx.rad.io.IFileHandle;
import jvx.rad.io.RemoteFileHandle;
import jvx.rad.model.ColumnDefinition;
import jvx.rad.model.IDataBook;
import jvx.rad.model.IDataRow;
import jvx.rad.model.ModelException;
import jvx.rad.ui.IColor;
import jvx.rad.ui.IComponent;
import jvx.rad.ui.IDimension;
import jvx.rad.ui.container.IPanel;
import jvx.rad.ui.control.IEditor;
import jvx.rad.ui.layout.IFormLayout;

/**
 * The <code>FileEditor</code> is a component extension of a {@link UIEditor} to set and get a file name and provides
 * adjusted download, upload and delete buttons.
 */
public class FileEditor extends UIEditor implements IUploadEditorControl
{

	/** the main layout. */
	private transient UIFormLayout layMain = new UIFormLayout();

	/** the main panel. */
	private transient UIPanel panMain = new UIPanel();

	/** the upload button. */
	private transient UploadButton butUpload = new UploadButton();

	/** the download button. */
	private transient UIButton butDownload = new UIButton();

	/** the delete button. */
	private transient UIButton butDelete = new UIButton();

	/** The parameter for download. */
	private transient Map<String, Object> mpDownload = null;

	/** the state of the file name field. */
	private transient boolean bFileNameVisible = true;

	/** flag if the firstNotifyRepaint must be called. */
	private transient boolean firstNotifyRepaint = true;

	/** flag if the underlying UIFactory is a Vaadin factory. */
	private transient boolean isVaadin;

	/** flag is the component is enabled. */
	private transient boolean bEnabled = true;

	/**
	 * Creates a new instance of <code>FileEditor</code>.
	 */
	public FileEditor()
	{
		((IEditor)getUIResource()).setEnabled(false);

		// Only the factory class's simple name decides this; it selects between fixed button sizes
		// with plain constraints and button margins with vertically centred constraints, here and
		// in configureEditor.
		isVaadin = UIFactoryManager.getFactory().getClass().getSimpleName().startsWith("Vaadin");

		// create download button
		butDownload.setImage(UIImage.getImage("EXPORT_SMALL"));
		butDownload.setToolTipText("Download");
		butDownload.setFocusable(false);
		butDownload.setBorderOnMouseEntered(true);
		// The listener is bound by method name, so renaming doSaveFile silently breaks the
		// download button; the same holds for doDeleteFile below.
		butDownload.eventAction()
			.addListener(this, "doSaveFile");

		// create upload button
		butUpload.setImage(UIImage.getImage("IMPORT_SMALL"));
		butUpload.setToolTipText("Upload");
		butUpload.setFocusable(false);
		butUpload.setBorderOnMouseEntered(true);

		// create remove button
		butDelete.setImage(UIImage.getImage("REMOVE_SMALL"));
		butDelete.setToolTipText("Delete");
		butDelete.setFocusable(false);
		butDelete.setBorderOnMouseEntered(true);
		butDelete.eventAction()
			.addListener(this, "doDeleteFile");

		layMain.setMargins(0, 0, 1, 0);
		layMain.setHorizontalAlignment(0);
		layMain.setVerticalAlignment(0);
		layMain.setHorizontalGap(0);
		layMain.setVerticalGap(2);
		layMain.setAnchorConfiguration("r-4=-3");
		layMain.setResponsive(Boolean.FALSE);

		// After the layout is set, the inner editor's native resource is added straight into the
		// panel's native resource, spanning from anchor 0 to anchor -4 so it stretches up to the
		// buttons.
		panMain.addStyleNames(new String[] { "appsfileeditor" });
		panMain.setLayout(layMain);

		((IPanel)panMain.getUIResource()).add((IComponent)getUIResource(),
			((IFormLayout)layMain.getUIResource()).getConstraints(0, -1, -4, -1));
		if (isVaadin)
		{
			butDownload.setPreferredSize(25, 22);
			butUpload.setPreferredSize(25, 22);
			butDelete.setPreferredSize(25, 22);
			// Buttons sit at anchors -3, -2 and -1 counted from the right edge, giving the order
			// delete, download, upload.
			panMain.add(butDelete,
				layMain.getConstraints(-3, -1));
			panMain.add(butDownload,
				layMain.getConstraints(-2, -1));
			panMain.add(butUpload,
				layMain.getConstraints(-1, -1));
		}
		else
		{
			butDownload.setMargins(1, 1, 1, 1);
			butUpload.setMargins(1, 1, 1, 1);
			butDelete.setMargins(1, 1, 1, 1);
			panMain.add(butDelete,
				layMain.getVCenterConstraints(-3, -1));
			panMain.add(butDownload,
				layMain.getVCenterConstraints(-2, -1));
			panMain.add(butUpload,
				layMain.getVCenterConstraints(-1, -1));
		}

		// set the main panel
		setUIComponent(panMain);
	}

	/**
	 * Creates a new instance of <code>FileEditor</code>.
	 * 
	 * @param pDataRow
	 *            the original <code>IDataRow</code>
	 * @param pColumnName
	 *            the original column name
	 * @throws ModelException
	 *             if an error occurs
	 */
	public FileEditor(IDataRow pDataRow, String pColumnName) throws ModelException
	{
		// this() must run first so the panel and inner editor exist before setDataRow and
		// setColumnName call configureEditor.
		this();
		setDataRow(pDataRow);
		setColumnName(pColumnName);
	}

	/**
	 * {@inheritDoc}
	 */
	public void addNotify()
	{
		super.addNotify();

		// Registering as a control lets the row call notifyRepaint on changes; cancelEditing then
		// sets the initial button states right away.
		if (getDataRow() != null)
		{
			getDataRow().addControl(this);
			cancelEditing();
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public void removeNotify()
	{
		// Unregisters before the superclass detaches, mirroring addNotify.
		if (getDataRow() != null)
		{
			getDataRow().removeControl(this);
		}

		super.removeNotify();
	}

	/**
	 * {@inheritDoc}
	 */
	public void notifyRepaint()
	{
		super.notifyRepaint();

		// The flag collapses several repaint notifications into one deferred cancelEditing;
		// cancelEditing resets it, so the next notification after that run schedules again.
		if (firstNotifyRepaint)
		{
			firstNotifyRepaint = false;
			invokeLater(this, "cancelEditing");
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void cancelEditing()
	{
		super.cancelEditing();

		firstNotifyRepaint = true;

		// set the editability of the field
		boolean downloadEnabled = isEnabled();
		// Both flags start from the local enabled state; if the editor is disabled or no row or
		// column is bound, the else branch disables all three buttons, upload included.
		boolean deleteEnabled = downloadEnabled;
		if (deleteEnabled && getDataRow() != null && getColumnName() != null)
		{
			try
			{
				// Download and delete need a non-null value in the data column. Example: enabled,
				// bound, value null gives download false, delete false, upload true.
				downloadEnabled = (getDataRow().getValue(getColumnName()) != null);
				deleteEnabled = (getDataRow().getValue(getColumnName()) != null);
				if (deleteEnabled)
				{
					ColumnDefinition columnDef = getDataRow().getRowDefinition().getColumnDefinition(getColumnName());
					if (getDataRow() instanceof IDataBook)
					{
						IDataBook dataBook = (IDataBook)getDataRow();
						// For a data book, deleting needs update permission, or insert-on-upload
						// plus delete permission, and a writable column. Example: update not
						// allowed, insert-on-upload true, delete allowed, column writable gives
						// true.
						deleteEnabled = ((dataBook.isUpdateAllowed()) || (isInsertOnUpload() && dataBook.isDeleteAllowed())) && (!columnDef.isReadOnly());
						if (deleteEnabled && dataBook.getReadOnlyChecker() != null)
						{
							try
							{
								// The book's read-only checker has the final say for the selected
								// row; any Throwable it throws leaves deleteEnabled at its current
								// true value.
								deleteEnabled = !dataBook.getReadOnlyChecker()
									.isReadOnly(dataBook, dataBook.getDataPage(), dataBook, getColumnName(), dataBook.getSelectedRow(), -1);
							}
							catch (Throwable e)
							{
							}
						}
					}
					else
					{
						deleteEnabled = !columnDef.isReadOnly();
					}
				}
			}
			catch (ModelException ex)
			{
				// A ModelException disables delete only; downloadEnabled keeps whatever value it
				// was last given.
				deleteEnabled = false;
			}
			butDelete.setEnabled(deleteEnabled);
			butDownload.setEnabled(downloadEnabled);
			// Upload depends only on the editor being enabled and bound, not on whether a value
			// exists.
			butUpload.setEnabled(true);
		}
		else
		{
			butDelete.setEnabled(false);
			butDownload.setEnabled(false);
			butUpload.setEnabled(false);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public IDataRow getDataRow()
	{
		// No copy of the row is kept here; the upload button is the single holder of the binding.
		return butUpload.getDataRow();
	}

	/**
	 * {@inheritDoc}
	 */
	public void setDataRow(IDataRow pDataRow) throws ModelException
	{
		// Registration is swapped only while attached, because addNotify and removeNotify handle
		// the detached case; the new row is then registered and the buttons refreshed.
		if (getDataRow() != null && isNotified())
		{
			getDataRow().removeControl(this);
		}

		butUpload.setDataRow(pDataRow);
		configureEditor();

		if (getDataRow() != null && isNotified())
		{
			getDataRow().addControl(this);
			cancelEditing();
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public String getColumnName()
	{
		return butUpload.getColumnName();
	}

	/**
	 * {@inheritDoc}
	 */
	public void setColumnName(String pColumnName) throws ModelException
	{
		// The row itself is unchanged, so no re-registration is needed; the refresh is deferred
		// through notifyRepaint.
		butUpload.setColumnName(pColumnName);
		configureEditor();
		if (isNotified())
		{
			notifyRepaint();
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public IDataRow getFileNameDataRow()
	{
		return butUpload.getFileNameDataRow();
	}

	/**
	 * {@inheritDoc}
	 */
	public void setFileNameDataRow(IDataRow pDataRow) throws ModelException
	{
		butUpload.setFileNameDataRow(pDataRow);
		configureEditor();

		if (isNotified())
		{
			notifyRepaint();
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public String getFileNameColumnName()
	{
		return butUpload.getFileNameColumnName();
	}

	/**
	 * {@inheritDoc}
	 */
	public void setFileNameColumnName(String pColumnName) throws ModelException
	{
		butUpload.setFileNameColumnName(pColumnName);
		configureEditor();

		if (isNotified())
		{
			notifyRepaint();
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public void setBackground(IColor pColor)
	{
		super.setBackground(pColor);
		panMain.setBackground(pColor);
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean isEnabled()
	{
		// The inner editor was disabled in the constructor and is never re-enabled here; this flag
		// is what cancelEditing reads to decide the button states.
		return bEnabled;
	}

	/**
	 * {@inheritDoc}
	 */
	public void setEnabled(boolean pEnabled)
	{
		bEnabled = pEnabled;

		// Button states follow only after the deferred cancelEditing runs, not when this returns.
		notifyRepaint();
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean isInsertOnUpload()
	{
		return butUpload.isInsertOnUpload();
	}

	/**
	 * {@inheritDoc}
	 */
	public void setInsertOnUpload(boolean pInsertOnUpload)
	{
		butUpload.setInsertOnUpload(pInsertOnUpload);
	}

	/**
	 * Gets the state if the file name is used.
	 * 
	 * @return <code>true</code> if the file name is visible, <code>false</code> otherwise
	 */
	public boolean isFileNameVisible()
	{
		return bFileNameVisible;
	}

	/**
	 * Sets if the filename is use.
	 * 
	 * @param pVisible
	 *            <code>true</code> show the file name field, <code>false</code> hide the file name field
	 */
	public void setFileNameVisible(boolean pVisible)
	{
		bFileNameVisible = pVisible;
		try
		{
			configureEditor();
		}
		catch (ModelException me)
		{
			// The setter cannot declare ModelException, so a failure from configureEditor surfaces
			// unchecked.
			throw new RuntimeException(me);
		}
	}

	/**
	 * Configures the internal file name editor.
	 * 
	 * @throws ModelException
	 *             if an error occurs
	 */
	protected void configureEditor() throws ModelException
	{
		((IEditor)getUIResource()).setColumnName(getFileNameColumnName());
		((IEditor)getUIResource()).setDataRow(getFileNameDataRow() != null ? getFileNameDataRow() : getDataRow());
		((IEditor)getUIResource()).setMaximumSize((IDimension)new UIDimension(10, Integer.MAX_VALUE).getUIResource());
		((IEditor)getUIResource()).setPreferredSize(null);

		// The inner editor is shown only when the file name is visible, a file-name column is set
		// and some row is available; each call re-adds the editor and all buttons with the
		// constructor's constraints.
		if (bFileNameVisible && getFileNameColumnName() != null && (getFileNameDataRow() != null || getDataRow() != null))
		{
			((IPanel)panMain.getUIResource()).add((IComponent)getUIResource(),
				((IFormLayout)layMain.getUIResource()).getConstraints(0, -1, -4, -1));
			if (isVaadin)
			{
				panMain.add(butDelete,
					layMain.getConstraints(-3, -1));
				panMain.add(butDownload,
					layMain.getConstraints(-2, -1));
				panMain.add(butUpload,
					layMain.getConstraints(-1, -1));
			}
			else
			{
				panMain.add(butDelete,
					layMain.getVCenterConstraints(-3, -1));
				panMain.add(butDownload,
					layMain.getVCenterConstraints(-2, -1));
				panMain.add(butUpload,
					layMain.getVCenterConstraints(-1, -1));
			}
		}
		else
		{
			((IPanel)panMain.getUIResource()).remove((IComponent)getUIResource());
			// With the editor removed, the buttons use plain constraints whichever factory is in
			// use.
			panMain.add(butDelete,
				layMain.getConstraints(-3, -1));
			panMain.add(butDownload,
				layMain.getConstraints(-2, -1));
			panMain.add(butUpload,
				layMain.getConstraints(-1, -1));
		}

		((IEditor)getUIResource()).setVisible(bFileNameVisible && getFileNameColumnName() != null && (getFileNameDataRow() != null || getDataRow() != null));
	}

	/**
	 * Saves the file to a local file.
	 * 
	 * @throws Throwable
	 *             if an error occurs
	 */
	public void doSaveFile() throws Throwable
	{
		String sName = null;
		Object oData = null;

		if (getFileNameColumnName() != null && (getFileNameDataRow() != null || getDataRow() != null))
		{
			// The file name is read from the file-name row when set, else from the data row.
			sName = (getFileNameDataRow() != null ? getFileNameDataRow() : getDataRow()).getValueAsString(getFileNameColumnName());
		}
		if (getColumnName() != null && (getFileNameDataRow() != null || getDataRow() != null))
		{
			// The content prefers the data row, the reverse of the name lookup above.
			oData = (getDataRow() != null ? getDataRow() : getFileNameDataRow()).getValue(getColumnName());
		}

		IWorkScreen workScreen = ApplicationUtil.getWorkScreen(this);

		IFileHandle fileHandle = createFileHandle(workScreen, sName, oData);
		// A null handle means there was no content; createFileHandle has already shown a message,
		// so nothing is saved.
		if (fileHandle != null)
		{
			((UILauncher)workScreen.getApplication()
				.getLauncher()).saveFileHandle(fileHandle, mpDownload);
		}
	}

	/**
	 * Delete the given file from the record.
	 * 
	 * @throws Throwable
	 *             if an error occurs
	 */
	public void doDeleteFile() throws Throwable
	{
		// With insert-on-upload each file is its own record, so delete removes the whole row, but
		// only when the row is a data book; otherwise nothing happens.
		if (isInsertOnUpload())
		{
			if (getDataRow() instanceof IDataBook)
			{
				((IDataBook)getDataRow()).delete();
			}
		}
		else
		{
			Var vName = null;
			Var vData = null;

			if (getFileNameColumnName() != null && (getFileNameDataRow() != null || getDataRow() != null))
			{
				vName = new Var((getFileNameDataRow() != null ? getFileNameDataRow() : getDataRow()), getFileNameColumnName());
			}
			if (getColumnName() != null && (getDataRow() != null || getFileNameDataRow() != null))
			{
				vData = new Var((getDataRow() != null ? getDataRow() : getFileNameDataRow()), getColumnName());
			}
			// Either wrapper stays null when its column or row is unset; both are passed with null
			// as the new value.
			DataBookUtil.set(vName, vData, null);
		}
	}

	/**
	 * Creates a file handle.
	 * 
	 * @param pWorkScreen
	 *            the active work screen
	 * @param pFileName
	 *            the file name
	 * @param pValue
	 *            the value
	 * @return the file handle
	 * @throws Throwable
	 *             if an error occurs
	 */
	private static IFileHandle createFileHandle(IWorkScreen pWorkScreen, String pFileName, Object pValue) throws Throwable
	{
		if (pValue != null)
		{
			byte[] content;
			// A byte array is used as is; a RemoteFileHandle is renamed and returned itself; any
			// other value becomes the bytes of its toString() in the platform default charset,
			// e.g. Integer 42 gives the bytes of "42".
			if (pValue instanceof byte[])
			{
				content = (byte[])pValue;
			}
			else if (pValue instanceof RemoteFileHandle)
			{
				((RemoteFileHandle)pValue).setFileName(pFileName);
				return (RemoteFileHandle)pValue;
			}
			else
			{
				content = pValue.toString()
					.getBytes();
			}

			return new FileHandle(pFileName, content);
		}
		else
		{
			// A null value yields a message to the user and a null handle instead of an empty
			// file.
			pWorkScreen.getApplication()
				.showMessage(pWorkScreen, 0, 6, "No document available!", null, null);
		}
		return null;
	}

	/**
	 * {@inheritDoc}
	 */
	public void setUploadArguments(Map<String, Object> pArguments)
	{
		// Upload arguments are kept by the upload button, while download arguments stay in
		// mpDownload and are passed to saveFileHandle in doSaveFile.
		butUpload.setArguments(pArguments);
	}

	/**
	 * {@inheritDoc}
	 */
	public Map<String, Object> getUploadArguments()
	{
		return butUpload.getArguments();
	}

	/**
	 * {@inheritDoc}
	 */
	public void setDownloadArguments(Map<String, Object> pArguments)
	{
		mpDownload = pArguments;
	}

	/**
	 * {@inheritDoc}
	 */
	public Map<String, Object> getDownloadArguments()
	{
		return mpDownload;
	}

}
