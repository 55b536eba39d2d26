package com.obnodor.apps.components.mobile;

import com.obnodor.apps.components.AbstractButtonControl;
import com.obnodor.util.Reflective;
import com.obnodor.util.log.LoggerFactory;
import com.obnodor.util.type.StringUtil;

import java.beans.Beans;

import jvx.rad.genui.UIComponent;
import jvx.rad.genui.UIFactoryManager;
import jvx.rad.genui.UIImage;
import jvx.rad.genui.component.UIIcon;
import jvx.rad.model.IDataBook;
import jvx.rad.model.IDataRow;
import jvx.rad.model.ModelException;
import jvx.rad.model.datatype.BinaryDataType;
import jvx.rad.model.ui.IEditorControl;
import jvx.rad.ui.IAlignmentConstants;
import jvx.rad.ui.IComponent;
import jvx.rad.ui.IImage;

/**
 * Allows to make a signature or to provide a stamp, all you need is draw in the signature pad with the finger.
 */
public class SignaturePad extends UIComponent implements IEditorControl, 
														 IAlignmentConstants
{

	/** the default signature image. */
	private static final UIImage IMG_SIGNATURE = UIImage.getImage("/com/obnodor/apps/components/images/signature.png");

	/** the data row. */
	protected transient IDataRow dataRow;

	/** the column name. */
	private transient String sColumnName;

	/** flag to decide if we are called the first time. */
	private transient boolean bFirstNotifyRepaintCall = true;

	/** flag to decide if the component is enabled. */
	private transient boolean bEnabled = true;

	/** flag to decide if this component is enabled by intern. */
	private transient boolean bEnabledIntern = true;

	/** flag to decide if we make a edit lock. */
	private transient boolean bEditLock = true;

	/** flag to decide if we make a save lock at the database. */
	private transient boolean bSaveLock = false;

	/** the horizontal alignment. */
	private transient int iHorizontalAlignment = ALIGN_CENTER;

	/** the vertical alignment. */
	private transient int iVerticalAlignment = ALIGN_CENTER;
	
	/** the flag that indicates if the component is rendered in design mode. */
	protected transient boolean designMode = Beans.isDesignTime();
	
	/** the internal flag if we are in mobile mode */ 
	protected transient boolean mobileMode;

	/**
	 * Creates a new instance of <code>SignaturePad</code>.
	 */
	public SignaturePad()
	{
		// createResource is static because the resource must exist before super runs. In mobile
		// mode it is a custom component, otherwise a UIIcon with the placeholder image.
		super(createResource());
		init();
	}

	/**
	 * Creates the resource object. In mobile mode a custom component is created, otherwise
	 * a <code>UIIcon</code> with the default signature image.
	 * 
	 * @return the resource object.
	 */
	private static IComponent createResource()
	{
		if (AbstractButton.isMobileLauncher(UIFactoryManager.getFactory()))
		{
			return UIFactoryManager.getFactory().createCustomComponent(null);
		}

		UIIcon ico = new UIIcon();
		ico.setImage((IImage)IMG_SIGNATURE.getUIResource());
		ico.setHorizontalAlignment(ALIGN_CENTER);
		ico.setVerticalAlignment(ALIGN_CENTER);
		ico.setPreserveAspectRatio(true);
		
		return ico;
	}
	
	/**
	 * Initialize the <code>SignaturePad</code>.
	 */
	protected void init()
	{
		// Must be set before any setter runs, since every setter branches on it to choose between
		// the custom component and the UIIcon.
		mobileMode = AbstractButton.isMobileLauncher(getFactory());
		
		if (Beans.isDesignTime())
		{
			// At design time the field name is the class name with a lower-case first letter, for
			// example "signaturePad".
			putObject("fieldName", StringUtil.firstCharLower(getClass().getSimpleName()));
		}
		
		addStyleNames("mobile-signature");
	}

	/**
	 * Notifies the component that it should be repainted. The state is updated later, once per
	 * pending repaint request, if the component is notified.
	 * 
	 * @see jvx.rad.ui.IComponent#notifyRepaint()
	 */
	public void notifyRepaint()
	{
		// Coalesces repaint requests, so only one updateState is queued at a time.
		if (bFirstNotifyRepaintCall && isNotified())
		{
			bFirstNotifyRepaintCall = false;

			invokeLater(new Runnable()
			{
				public void run()
				{
					try
					{
						updateState();
					}
					finally
					{
						// Reset in finally so that an exception in updateState does not block all
						// later updates.
						bFirstNotifyRepaintCall = true;
					}
				}
			});
		}
	}

	/**
	 * Gets the component dataRow.
	 * 
	 * @return the component dataRow.
	 */
	public IDataRow getDataRow()
	{
		return dataRow;
	}

	/**
	 * Sets the component dataRow.
	 * 
	 * @param pDataRow dataRow to set.
	 */
	public void setDataRow(IDataRow pDataRow)
	{
		try
		{
			if (dataRow != null)
			{
				// The old row is detached before anything else. A later failure leaves it
				// detached.
				dataRow.removeControl(this);
			}

			if (mobileMode)
			{
				try
				{
					// A failure wrapped here is caught by the outer catch. It is only logged at
					// debug level, and dataRow keeps its old value.
					Reflective.call(getResource(), "setProperty", new Object[]{"dataRow", pDataRow, Boolean.TRUE});
				}
				catch (Throwable th)
				{
					throw new RuntimeException(th);
				}
			}
			
			dataRow = pDataRow;

			// Before notification, registration is left to addNotify.
			if (dataRow != null && isNotified())
			{
				dataRow.addControl(this);
				updateState();
			}
		}
		catch (Exception ex)
		{
			LoggerFactory.getInstance(getClass()).debug(ex);
		}
	}

	/**
	 * Gets the name of the column, the component represents.
	 * 
	 * @return the columnName.
	 */
	public String getColumnName()
	{
		return sColumnName;
	}

	/**
	 * Sets the name of the column, represented by the component.
	 * 
	 * @param pColumnName the columnName.
	 */
	public void setColumnName(String pColumnName)
	{
		if (mobileMode)
		{
			try
			{
				Reflective.call(getResource(), "setProperty", new Object[]{"columnName", pColumnName, Boolean.TRUE});
			}
			catch (Throwable th)
			{
				throw new RuntimeException(th);
			}
		}
			
		sColumnName = pColumnName;

		if (isNotified())
		{
			updateState();
		}
	}

	/**
	 * Cancels the editing process. Does nothing here.
	 * 
	 * @see jvx.rad.model.ui.IEditorControl#cancelEditing()
	 */
	public void cancelEditing()
	{
	}

	/**
	 * Saves the edited data to the <code>IDataRow</code>. Does nothing here.
	 * 
	 * @see jvx.rad.model.ui.IEditorControl#saveEditing()
	 */
	public void saveEditing() throws ModelException
	{
	}

	/** {@inheritDoc} */
	public int getHorizontalAlignment()
	{
		return iHorizontalAlignment;
	}

	/**
	 * Sets the horizontal alignment. The alignment is applied to the UIIcon resource only if it doesn't
	 * show the default signature image.
	 * 
	 * @see jvx.rad.ui.IAlignable#setHorizontalAlignment(int)
	 */
	public void setHorizontalAlignment(int pHorizontalAlignment)
	{
		if (!mobileMode)
		{
			UIIcon icon = (UIIcon)getUIResource();
			// Identity check against the placeholder keeps it centered. The stored alignment is
			// applied by updateState once a real value is shown.
			if (icon.getImage() != IMG_SIGNATURE.getUIResource())
			{
				icon.setHorizontalAlignment(pHorizontalAlignment);
			}
		}

		// Stored in every mode, so updateState can reapply it later.
		iHorizontalAlignment = pHorizontalAlignment;
	}

	/** {@inheritDoc} */
	public int getVerticalAlignment()
	{
		return iVerticalAlignment;
	}

	/**
	 * Sets the vertical alignment. The alignment is applied to the UIIcon resource only if it doesn't
	 * show the default signature image.
	 * 
	 * @see jvx.rad.ui.IAlignable#setVerticalAlignment(int)
	 */
	public void setVerticalAlignment(int pVerticalAlignment)
	{
		if (!mobileMode)
		{
			UIIcon icon = (UIIcon)getUIResource();
			if (icon.getImage() != IMG_SIGNATURE.getUIResource())
			{
				icon.setVerticalAlignment(pVerticalAlignment);
			}
		}
		
		iVerticalAlignment = pVerticalAlignment;
	}

	/** {@inheritDoc} */
	public boolean isEnabled()
	{
		return bEnabled;
	}

	/** {@inheritDoc} */
	@Override
	public void setEnabled(boolean pEnabled)
	{
		bEnabled = pEnabled;

		// The effective state is the user flag AND the internal flag. Both setters recompute it,
		// so neither can override the other.
		super.setEnabled(bEnabled && bEnabledIntern);
	}
	
	/**
     * Creates the component name according to the dataRow and column name.
     * 
	 * @return the component name
	 */
    protected String createComponentName() 
    {
    	IDataRow row = getDataRow();
    	
    	if (row != null)
    	{
    		String name;
    		
    		if (row instanceof IDataBook)
    		{
    			name = createComponentNamePrefix() + "_" + ((IDataBook)row).getName();
    		}
    		else
    		{
    			name = createComponentNamePrefix();
    		}
    		
    		if (sColumnName != null)
    		{
    			name += "_" + sColumnName;
    		}
    		
    		// Makes the name unique among existing names. For example, prefix "sig", book "orders"
    		// and column "SIGN" give "sig_orders_SIGN", incremented if that name is taken.
    		name = incrementNameIfExists(name, getExistingNames(), false);
    		
    		return name;
    	}
    	
    	return createComponentNamePrefix();
    }
	
	/**
	 * Adds the <code>SignaturePad</code> to the controller.
	 * 
	 * @see jvx.rad.ui.IComponent#addNotify()
	 */
	@Override
	public void addNotify()
	{
		super.addNotify();
		
		// Only in design mode is a missing row taken from the nearest data book.
		if (designMode && dataRow == null)
		{
			dataRow = findDataRow();
		}
		
		if (dataRow != null)
		{
			dataRow.addControl(this);

			updateState();
		}
	}

	/**
	 * Gets the dataRow, where this <code>SignaturePad</code> belongs to.
	 * 
	 * @return the dataRow
	 */
	protected IDataRow findDataRow()
	{
		return AbstractButtonControl.findNearestDataBook(this);
	}

	/**
	 * Gets the internal enabled flag.
	 * 
	 * @return the internal enabled flag.
	 */
	protected boolean isEnabledIntern()
	{
		return bEnabledIntern;
	}

	/**
	 * Sets the internal enabled flag.
	 * 
	 * @param pEnabled the enabled value.
	 */
	protected void setEnabledIntern(boolean pEnabled)
	{
		bEnabledIntern = pEnabled;

		super.setEnabled(bEnabled && bEnabledIntern);
	}

	/**
	 * Updates the signature pad.
	 */
	protected void updateState()
	{
		if (dataRow instanceof IDataBook)
		{
			try
			{
				((IDataBook)dataRow).getSelectedRow();
			}
			catch (Exception e)
			{
				// no selected row, then there is no file
			}
		}

		// The pad is enabled only with both a data row and a column name.
		boolean bValid = dataRow != null && sColumnName != null;

		setEnabledIntern(bValid);

		Object res = getUIResource();

		if (!mobileMode)
		{
			UIIcon icon = (UIIcon)res;
			
			if (bValid)
			{
				try
				{
					Object oValue = dataRow.getValue(sColumnName);

					// A null value shows no image, not the placeholder.
					if (oValue == null)
					{
						icon.setImage(null);
					}
					else
					{
						// The column value is read as binary content and shown as an image.
						icon.setImage(new UIImage(BinaryDataType.getContent(oValue)));
					}
					
					icon.setHorizontalAlignment(iHorizontalAlignment);
					icon.setVerticalAlignment(iVerticalAlignment);
				}
				catch (Exception e)
				{
					// Errors reading the value are rethrown unchecked.
					throw new RuntimeException(e);
				}
			}
			else
			{
				// Without a row or column, the placeholder is shown centered regardless of the
				// stored alignment.
				icon.setImage((IImage)IMG_SIGNATURE.getUIResource());
				icon.setHorizontalAlignment(ALIGN_CENTER);
				icon.setVerticalAlignment(ALIGN_CENTER);
			}
		}
	}
	
	/**
	 * Sets the lock, which allows editing the signature.
	 * 
	 * @param pEditLock the lock
	 */
	public void setEditLock(boolean pEditLock)
	{
		if (mobileMode)
		{
			try
			{
				// The edit lock is forwarded only in mobile mode. Otherwise it is just stored.
				Reflective.call(getResource(), "setProperty", new Object[]{"editLock", pEditLock});
			}
			catch (Throwable th)
			{
				throw new RuntimeException(th);
			}
		}
		
		bEditLock = pEditLock;
	}
	
	/**
	 * Returns true if editing of the signature is allowed.
	 * 
	 * @return true if editing of the signature allowed
	 */
	public boolean isEditLock()
	{
		return bEditLock;
	}
	
	/**
	 * Sets the saveLock, which allows saving the edited signature.
	 * 
	 * @param pSaveLock the saveLock
	 */
	public void setSaveLock(boolean pSaveLock)
	{
		if (mobileMode)
		{
			try
			{
				Reflective.call(getResource(), "setProperty", new Object[]{"saveLock", pSaveLock});
			}
			catch (Throwable th)
			{
				throw new RuntimeException(th);
			}
		}
		
		bSaveLock = pSaveLock;
	}

	/**
	 * Returns true if saving of the edited signature pad is allowed.
	 * 
	 * @return true if saving of the edited signature pad allowed
	 */
	public boolean isSaveLock()
	{
		return bSaveLock;
	}
	
	/**
	 * Returns true if the displayed image scales proportionally (preserves the image's ratio) to fit in the component.
	 * 
	 * @return true if the image should scale to fit the component.
	 */
	public boolean isPreserveAspectRatio()
	{
		if (!mobileMode)
		{
			return ((UIIcon)getUIResource()).isPreserveAspectRatio();	
		}
		
		// In mobile mode this is always false, and the setter has no effect.
		return false;
	}

	/**
	 * Set to true if the image displayed should scale preserving the image's ratio to fit the dimensions of the component.
	 * 
	 * @param pPreserveAspectRatio true if the image should scale to fit the component.
	 */
	public void setPreserveAspectRatio(boolean pPreserveAspectRatio)
	{
		if (!mobileMode)
		{
			UIIcon icon = (UIIcon)getUIResource();
			icon.setPreserveAspectRatio(pPreserveAspectRatio);
		}
	}

}	// SignaturePad
