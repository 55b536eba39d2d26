package com.obnodor.apps.components;

import com.obnodor.apps.util.DataBookUtil;
import com.obnodor.apps.util.Var;
import com.obnodor.util.Reflective;

import java.util.Map;

import jvx.rad.application.ApplicationUtil;
import jvx.rad.application.genui.UILauncher;
import jvx.rad.genui.UIComponent;
import jvx.rad.genui.UIFactoryManager;
import jvx.rad.genui.component.UIButton;
import jvx.rad.io.IFileHandle;
import jvx.rad.model.ColumnDefinition;
import jvx.rad.model.IDataBook;
import jvx.rad.model.IDataRow;
import jvx.rad.model.ModelException;
import jvx.rad.ui.IImage;
import jvx.rad.ui.component.IButton;
import jvx.rad.ui.component.IEditable;
import jvx.rad.ui.event.ActionHandler;
import jvx.rad.ui.event.UIActionEvent;
import jvx.rad.util.EventHandler;

/**
 * Ein Upload Button
 * 
 */
@SuppressWarnings("all")
public class UploadButton extends UIButton
                          implements IUploadEditorControl, IEditable
{
	/** the component button */
	private transient UIComponent 	compButton;
	
    /** Datenbuchzeile des Binärfeldes */
	private transient IDataRow rowBinary;
	
	/** Name des Binärfeldes für Verknüpfung mit Datenbuch */
	private transient String sBinaryColumn;

	/** Datenbuchzeile des Dateinamens */
	private transient IDataRow rowFileName;
	
	/** Name des Dateinamenfeldes für Verknüpfung mit Datenbuch */
	private transient String sFileNameColumn;
	
	/** UploadButton im Multirowbereich immer neu einfügen bei doUpload */
	private transient boolean insertOnUpload = false;	
	
	/** The action event. */
	private transient ActionHandler eventActionPerformed = null;	
	
	/** Last upload. */
	private transient IFileHandle fhLastUpload;
	
	/** Arguments for file dialog. */
	private transient Map<String, Object> arguments = null;
	
	/** flag if component is enabled. */
	private transient boolean enabled = true;
	
	/** whether the next repaint notification schedules a refresh of the enabled state */
	private transient boolean firstNotifyRepaint = true;
	
	/**
     * Ein Upload Button. <br>
     * Der Upload Button dient zum Upload von binären Daten inklusive Dateinamen in ein Datenbuch. Er
     * übernimmt dabei auch Sonderfunktionen wie Readonly Prüfung des Datenbuches oder Einfügen in den
     * Multirowbereich.
     */	
	public UploadButton()
	{
		this(null, null);
	}
		
	/**
     * Ein Upload Button. <br>
     * Der Upload Button dient zum Upload von binären Daten inklusive Dateinamen in ein Datenbuch. Er
     * übernimmt dabei auch Sonderfunktionen wie Readonly Prüfung des Datenbuches oder Einfügen in den
     * Multirowbereich.
     *
     * @param pText der Text des Buttons
     */
	public UploadButton(String pText)
	{
		this(pText, null);
	}
	
   /**
     * Ein Upload Button. <br>
     * Der Upload Button dient zum Upload von binären Daten inklusive Dateinamen in ein Datenbuch. Er
     * übernimmt dabei auch Sonderfunktionen wie Readonly Prüfung des Datenbuches oder Einfügen in den
     * Multirowbereich.
     *
     *  @param pImage das Bild
     */
	public UploadButton(IImage pImage)
	{
		this(null, pImage);
	}
	
   /**
     * Ein Upload Button. <br>
     * Der Upload Button dient zum Upload von binären Daten inklusive Dateinamen in ein Datenbuch. Er
     * übernimmt dabei auch Sonderfunktionen wie Readonly Prüfung des Datenbuches oder Einfügen in den
     * Multirowbereich.
     *
     * @param pText der Text des Buttons
     * @param pImage das Bild
     */
    public UploadButton(String pText, IImage pImage)
    {
		//on vaadin use upload via a component button
    	if (UIFactoryManager.getFactory().getClass().getSimpleName().startsWith("Vaadin"))
    	{
	    	// On a Vaadin factory the upload goes through a separately built component instead of
	    	// this button's own resource. Any failure is only passed to debug, and construction
	    	// continues.
	    	try
			{
	    		compButton = (UIComponent)Reflective.construct("com.obnodor.apps.vaadin.components.UploadButton");
	    		compButton.setTranslationEnabled(false);
	    		compButton.addStyleNames("appsuploadbutton");
	    		
	    		// The reflectively built component reports finished uploads through its
	    		// eventFileUploaded handler. That handler passes its own source object, which is
	    		// why doUploadFile also accepts sources that are not file handles.
	    		EventHandler<?> handler = (EventHandler<?>)Reflective.call(compButton, "eventFileUploaded");
				handler.addListener(this, "doUploadFile");
			
				//set the component as main ui component
				setUIComponent(compButton);
				//trick for create action again 
				uiResource = (IButton)compButton.getUIResource();
			}
			catch (Throwable th)
			{
				debug(th);
			}
    	}
    	else
    	{
    		((IButton)uiResource).eventAction().setDefaultListener(this, "doGetFile");
    	}
		
		// Text and image are set only after the UI resource has been chosen, so they land on the
		// resource actually in use.
		setText(pText);
        setImage(pImage);
    }

	/**
	 * Registers this control at the data row.
	 */
	@Override
	public void addNotify()
	{
		// Registration happens after the superclass notify. cancelEditing then computes the
		// enabled state at once instead of waiting for a repaint.
		super.addNotify();
		if (rowBinary != null)
		{
			rowBinary.addControl(this);
			cancelEditing();
		}
	}	

	/**
	 * Unregisters this control from the data row.
	 */
	@Override
	public void removeNotify()
	{
		// Unregisters before the superclass removeNotify, the reverse of the order in addNotify.
		if (rowBinary != null)
		{
			rowBinary.removeControl(this);
		}
		super.removeNotify();
	}	
	
	/**
	 * Gets notified after repaint event.
	 */
	public void notifyRepaint()
	{
		// Several change notifications collapse into one deferred cancelEditing. The flag is set
		// back to true inside cancelEditing.
		if (firstNotifyRepaint)
		{
			firstNotifyRepaint = false;
			invokeLater(this, "cancelEditing");
		}
	}
	
	/**
	 * @see IEditorControl#saveEditing()
	 */
	public void saveEditing()
	{
	}
	
	/**
	 * @see IEditorControl#cancelEditing()
	 */
	public void cancelEditing()
	{
		firstNotifyRepaint = true;
		
		// Upload is enabled only when all of these hold: the enabled flag is set, a row and a
		// binary column are present, the book allows update (or insert with insertOnUpload), the
		// column is not read only, and the read-only checker agrees.
		boolean uploadEnabled = enabled;
		
		if (uploadEnabled && rowBinary != null && sBinaryColumn != null)
		{
			try
			{
				ColumnDefinition columnDef = rowBinary.getRowDefinition().getColumnDefinition(sBinaryColumn);
				
				if (rowBinary instanceof IDataBook)
				{
					IDataBook dataBook = (IDataBook)rowBinary;
					
					// For example, an update-forbidden book with insertOnUpload true and insert
					// allowed stays enabled, provided the column is writable.
					uploadEnabled = (uploadEnabled && (dataBook.isUpdateAllowed() || (insertOnUpload && dataBook.isInsertAllowed())) && !columnDef.isReadOnly());
					
					// The checker's answer replaces the computed state. If the checker throws, the
					// state stays true.
					if (uploadEnabled && dataBook.getReadOnlyChecker() != null)
					{
						try
						{
							//isEnabled not possible
							uploadEnabled = !dataBook.getReadOnlyChecker().isReadOnly(dataBook, dataBook.getDataPage(), dataBook, sBinaryColumn, dataBook.getSelectedRow(), -1);
						}
						catch (Throwable th)
						{
							//ignore, should not happen, programm error
						}
					}
				}
				else
				{
					uploadEnabled = uploadEnabled && !columnDef.isReadOnly();
				}
			}
			catch (ModelException me)
			{
				// Any model error while reading the column definition disables the upload.
				uploadEnabled = false;
			}
		}
		else
		{
			uploadEnabled = false;
		}
		
		((IButton)getUIResource()).setEnabled(uploadEnabled);
		
		// On Vaadin the visible component is the reflective one, so it has to be disabled as well
		// as the wrapped button resource.
		if (compButton != null)
		{
			compButton.setEnabled(uploadEnabled);
		}
	}
	
	/**
	 * @return Returns the data row.
	 */	
	@Override
	public IDataRow getDataRow()
	{
		return rowBinary;
	}

	/**
	 * @param pDataRow The data row to set.
	 * @throws ModelException If an error occured.
	 */		
	public void setDataRow(IDataRow pDataRow) throws ModelException
    {
		// Registration is moved only while the control is notified. Otherwise addNotify registers
		// the current row later.
		if (rowBinary != null && isNotified())
		{
			rowBinary.removeControl(this);
		}
		
		rowBinary = pDataRow;
		
		if (rowBinary != null && isNotified())
		{
			rowBinary.addControl(this);
			cancelEditing();
		}
    }
	
	/**
	 * @return Returns the column name.
	 */
	@Override
	public String getColumnName()
	{
		return sBinaryColumn;
	}
	
	/**
	 * @param pColumnName The column name to set.
	 * @throws ModelException If an error occured.
	 */
	public void setColumnName(String pColumnName) throws ModelException
	{
		sBinaryColumn = pColumnName;
		
		// When the control is not notified, nothing is refreshed here. addNotify runs
		// cancelEditing itself, but only if a binary row is set.
		if (isNotified())
		{
			notifyRepaint();
		}
	}	

	/**
	 * @see IUploadEditorControl#getFileNameDataRow()
	 */
	@Override
	public IDataRow getFileNameDataRow()
	{
		return rowFileName;
	}
	
	/**
	 * @see IUploadEditorControl#setFileNameDataRow(jvx.rad.model.IDataRow)
	 */
	@Override
	public void setFileNameDataRow(IDataRow pDataRow) throws ModelException
    {
		rowFileName = pDataRow;
		
		if (isNotified())
		{
			notifyRepaint();
		}
    }
	    
	/**
	 * @see IUploadEditorControl#getFileNameColumnName()
	 */
	@Override
	public String getFileNameColumnName()
	{
		return sFileNameColumn;
	}
	
	/**
	 * @see IUploadEditorControl#setFileNameColumnName(String)
	 */
	@Override
	public void setFileNameColumnName(String pColumnName) throws ModelException
	{
		sFileNameColumn = pColumnName;
		
		if (isNotified())
		{
			notifyRepaint();
		}
	}
	
	/**
	 * @see jvx.rad.ui.INamedComponent#isEnabled()
	 */
	@Override
	public boolean isEnabled()
	{
		return enabled;
	}	
	
	/**
	 * @see jvx.rad.ui.INamedComponent#setEnabled(boolean)
	 */
	@Override
	public void setEnabled(boolean pEnabled)
	{
		// The flag only records the request. The effective button state is recomputed by the
		// deferred cancelEditing and can still be false.
		enabled = pEnabled;
		notifyRepaint();
	}
	
	/**
	 * Editable and enabled are the same flag for this control.
	 */
	public boolean isEditable()
	{
		return isEnabled();
	}
	
	public void setEditable(boolean pEnabled)
	{
		setEnabled(pEnabled);
	}	
		
	/**
	 * Gets the EventHandler for UIActionEvents.
	 * 
	 * @return the EventHandler for UIActionEvents
	 */
	@Override
	public ActionHandler eventAction()
	{
		// A handler separate from the button's click action. It fires only after an upload has
		// been written, see doUploadFile.
		if (eventActionPerformed == null)
		{
			eventActionPerformed = new ActionHandler();
		}
		
		return eventActionPerformed;
	}	
	
	/**
	 * Should every doUpload insert a new row?
	 * 
	 * @return true = UploadButton im Multirowbereich immer neu einfügen bei doUploadFile
	 */	
	@Override
	public boolean isInsertOnUpload()
	{
		return insertOnUpload;
	}
	
	 /**
     * Should every doUpload insert a new row?
     *
     * @param pInsertOnUpload true = UploadButton im Multirowbereich immer neu einfügen bei doUpload
     */	
	@Override
	public void setInsertOnUpload(boolean pInsertOnUpload)
	{
		this.insertOnUpload = pInsertOnUpload;
	}

	/**
	 * Sets the arguments, specified for the file dialog. <br>
	 * This is same as <code>"OpenDialog" : {"0","1"}</code>
	 * <ul>
	 * 	<li>0: specifies which type of file selection is allowed: {"file", "directory","both"}</li>
	 *  <li>1: specifies which type of files can be selected: {".doc", "text/plain"}</li>
	 * </ul> 
	 * @param pArguments the arguments
	 */
	public void setArguments(Map<String, Object> pArguments)
	{
		arguments = pArguments;
		
		if (compButton != null)
		{
			try 
			{
				Reflective.call(compButton, "setArguments", arguments);
			} 
			catch (Throwable th) 
			{
				// A reflective failure is rethrown unchecked, so setArguments keeps a signature
				// without checked exceptions.
				throw new RuntimeException(th);
			}
		}
	}

	/**
	 * Gets the arguments, specified for the file dialog.
	 * @return the arguments
	 */
	public Map<String, Object> getArguments()
	{
		return arguments;
	}	
	
	//-------------------------------------------------------------------------
	// Upload-Method
	//-------------------------------------------------------------------------
		
    /**
     * Generic call for file dialog selection.
     * 
     * @see #getFileHandle()
     * @throws Throwable on error
     */
	public void doGetFile() throws Throwable
	{
		((UILauncher)ApplicationUtil.getLauncher(this)).getFileHandle(this, "doUploadFile", arguments);
	}
	
   /**
     * Uploads the file to specified column names in databooks.
     *
     * @param pSource the file handle or an object that provides the file handle
     * @throws Throwable on error
     * @see #getFileHandle()
     */
    @SuppressWarnings("unchecked")
    public void doUploadFile(Object pSource) throws Throwable
    {
        IFileHandle fhandle;
        
        if (pSource instanceof IFileHandle)
    	{
    		fhandle = (IFileHandle)pSource;	
    	}
    	else
    	{
    		// Any other source must provide getFileHandle. A failure is rethrown unchecked so that
    		// it propagates out of the reflective event dispatch.
    		try
    		{
    			fhandle = (IFileHandle)Reflective.call(pSource, "getFileHandle");
    		}
    		catch (Throwable th)
    		{
    			//event must bubble up
    			//this was an event handler method triggered by reflective
    			if (th instanceof RuntimeException)
    			{
    				throw (RuntimeException)th;
    			}
    			else
    			{
    				throw new RuntimeException(th);	
    			}
    		}
    	}
        
        fhLastUpload = fhandle;
        
        Var vName = null;
        Var vData = null;
        
        // The file name goes to rowFileName when one is set, else to rowBinary. If no file name
        // column is set, vName stays null.
        if (sFileNameColumn != null && (rowFileName != null || rowBinary != null))
        {
        	//Sonderfall: Es wird eine getrennte Datenzeile für den Filenamen gefordert
        	//Standard-Fall: Filename wird in Binärdatenzeile gemeinsam geführt, Hinweis, dass wenn eine Zeile
        	//für den Filenamen vorgegeben wird, dann darf der Filename nicht in der Binärdatenzeile abgelegt werden.
        	vName = new Var((rowFileName != null ? rowFileName : rowBinary), sFileNameColumn);
        }
        
        // Binary data goes to rowBinary, else to rowFileName. With only rowBinary set and both
        // columns named, name and data land in the same row.
        if (sBinaryColumn != null && (rowBinary != null || rowFileName != null))
        {
        	vData = new Var((rowBinary != null ? rowBinary : rowFileName), sBinaryColumn);
        }     
            
        DataBookUtil.set(vName, vData, fhandle, insertOnUpload);
        
       	// The action event is dispatched only when eventAction was requested before, and only
       	// after the data has been set.
       	if (eventActionPerformed != null)
       	{
       		eventActionPerformed.dispatchEvent(new Object[] { new UIActionEvent(this, UIActionEvent.ACTION_PERFORMED, System.currentTimeMillis(), 0, getActionCommand())});
       	}
    }
    
    /**
     * Last upload.
     * 
     * @return file handle
     */
    public IFileHandle getFileHandle()
    {
    	return fhLastUpload;
    }
    
}
