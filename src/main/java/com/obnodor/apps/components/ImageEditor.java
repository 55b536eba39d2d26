package com.obnodor.apps.components;

import jvx.rad.genui.UIColor;
import jvx.rad.genui.celleditor.UIImageViewer;
import jvx.rad.genui.container.UIPanel;
import jvx.rad.genui.control.UIEditor;
import jvx.rad.genui.layout.UIFormLayout;
import jvx.rad.model.IDataRow;
import jvx.rad.model.ModelException;
import jvx.rad.model.ui.ICellEditor;
import jvx.rad.ui.IColor;
import jvx.rad.ui.celleditor.IImageViewer;

/**
 * The ImageEditor is a file upload {@link FileEditor} which knows how to display images.
 * <p>
 * The UI is built from the panel of the {@link FileEditor} with an additional {@link UIEditor}
 * for the image, which uses an {@link IImageViewer} as cell editor.
 * </p>
 * 
 * <p>
 * Example usage for data bound images:
 * <code><pre>
 * ImageEditor edit = new ImageEditor(this.getDataBook(), "IMAGE"); // with image column
 * </pre></code>
 * </p>
 * 
 */
public class ImageEditor extends FileEditor
{
	/** the default image viewer */
	public static final UIImageViewer IMAGE_VIEWER = new UIImageViewer(3, 3);
	
	/** the editor */
	private transient UIEditor editImage;

	/**
	 * Creates a ImageEditor.
	 */
	public ImageEditor()
	{
		super();
		
		editImage = new UIEditor();
		
		// The FileEditor panel is reused. The casts rely on its UI component being a UIPanel laid
		// out by a UIFormLayout.
		UIPanel panMain = (UIPanel)getUIComponent();
		UIFormLayout layMain = (UIFormLayout)panMain.getLayout();

		try
		{
			editImage.setBackground(UIColor.controlReadOnlyBackground);
			// IMAGE_VIEWER is one static instance shared by every ImageEditor. If this throws, it
			// is ignored, editImage keeps its previous cell editor and construction continues.
			editImage.setCellEditor(IMAGE_VIEWER);
		}
		catch (ModelException me)
		{
			// ignore
		}

		panMain.addStyleNames("image_editor");
		panMain.add(editImage, layMain.getConstraints(0, 0, -1, -2));
		
		setPreferredSize(165, 200);
	}
	
	/**
	 * Creates a data bound image editor.
	 * 
	 * @param pDataRow the data row to work with
	 * @param pColumnName the image column name
	 * @throws ModelException if the given column name is not part of the data row
	 */
	public ImageEditor(IDataRow pDataRow, String pColumnName) throws ModelException
	{
		this();
		
		setColumnName(pColumnName);
		setDataRow(pDataRow);
	}
	
	// FileEditor

	/**
	 * Configures the editor, links it with the data row.
	 * 
	 * @throws ModelException if something goes wrong
	 */
	protected void configureEditor() throws ModelException
	{
		// because the cell editor is an image, set the column name and data row on the image editor
		
		super.configureEditor();
		
		// Without a bound data row, the image editor binds to the file name data row instead, so
		// an image can still be shown from there.
		editImage.setColumnName(getColumnName());
		editImage.setDataRow(getDataRow() != null ? getDataRow() : getFileNameDataRow());
	}

	// CellEditor and editor forwarding
	
	/** 
	 * Gets the current cell editor. 
	 * 
	 * @return the cell editor 
	 */
	public ICellEditor getCellEditor()
	{
		return editImage.getCellEditor();
	}

	/**
	 * Sets the cell editor explicitly.
	 * Note that only {@link IImageViewer} cell editors are accepted.
	 * 
	 * @param pCellEditor the cell editor to use for displaying the image
	 * @throws ModelException in case anything goes wrong
	 */
	public void setCellEditor(ICellEditor pCellEditor) throws ModelException
	{
		// Any other cell editor, including null, is replaced by the shared IMAGE_VIEWER rather
		// than rejected.
		if (pCellEditor instanceof IImageViewer)
		{
			editImage.setCellEditor(pCellEditor);
		}
		else
		{
			editImage.setCellEditor(IMAGE_VIEWER);
		}
	}
	
	/**
	 * Returns the current background color.
	 * 
	 * @return the background color
	 */
	public IColor getBackground()
	{
		// The background methods act on the image editor, not on the outer panel. The constructor
		// gives it the read-only control background.
		return editImage.getBackground();
	}
	
	/**
	 * Sets the background color of the image editor.
	 * 
	 * @param pColor the background color
	 */
	public void setBackground(IColor pColor)
	{
		editImage.setBackground(pColor);
	}
	
	/**
	 * Returns whether the background color has been set and is not inherited from background.
	 * 
	 * @return true if the background color is explicitly set
	 */
	public boolean isBackgroundSet()
	{
		return editImage.isBackgroundSet();
	}
	
	/**
	 * Gets the image editor.
	 * 
	 * @return the image editor
	 */
	public UIEditor getImageEditor()
	{
		return editImage;
	}
	
}
