package com.obnodor.apps.components;

import java.beans.Beans;

import jvx.rad.genui.component.UIButton;
import jvx.rad.model.IDataBook;
import jvx.rad.model.IDataRow;
import jvx.rad.model.ui.IControl;
import jvx.rad.model.ui.ITableControl;
import jvx.rad.application.IWorkScreen;
import jvx.rad.ui.IComponent;
import jvx.rad.ui.IContainer;
import jvx.rad.ui.IImage;

/**
 * The <code>AbstractButtonControl</code> is the base of the data bound buttons. It registers the button with its
 * data row while notified, and keeps the enabled state of the user apart from the state that the data row allows.
 */
public abstract class AbstractButtonControl extends UIButton implements IControl
{
	/** the bound data row. */
	protected transient IDataRow dataRow;

	/** whether the button is used in a designer. */
	protected transient boolean designMode = Beans.isDesignTime();

	/** the text, untranslated. */
	private transient String sText;

	/** the enabled state of the user. */
	private transient boolean bEnabled = true;

	/** the enabled state that the data row allows. */
	private transient boolean bEnabledIntern = true;

	/** whether no repaint is pending. */
	private transient boolean bFirstNotifyRepaintCall = true;

	/**
	 * Creates a new instance of <code>AbstractButtonControl</code>.
	 */
	public AbstractButtonControl()
	{
		super();
		init();
	}

	/**
	 * Creates a new instance of <code>AbstractButtonControl</code>.
	 * 
	 * @param pText the text
	 */
	public AbstractButtonControl(String pText)
	{
		super(pText);
		init();
	}

	/**
	 * Creates a new instance of <code>AbstractButtonControl</code>.
	 * 
	 * @param pText the text
	 * @param pImage the image
	 */
	public AbstractButtonControl(String pText, IImage pImage)
	{
		super(pText, pImage);
		init();
	}

	/**
	 * Initializes the button; called once by the constructors.
	 */
	protected void init()
	{
	}

	/**
	 * Finds the components that the button works with in its hierarchy; called on every notification.
	 */
	protected abstract void initHierarchy();

	/**
	 * Sets the enabled state from the bound data row.
	 */
	protected abstract void updateState();

	/**
	 * Updates the state after the selection of a bound data book is read, so that the book is in sync.
	 */
	protected void updateStateSync()
	{
		if (dataRow instanceof IDataBook)
		{
			try
			{
				((IDataBook)dataRow).getSelectedRow();
			}
			catch (Exception e)
			{
				// the state update reports the problem
			}
		}
		updateState();
	}

	/**
	 * {@inheritDoc}
	 */
	public void notifyRepaint()
	{
		if (bFirstNotifyRepaintCall && isNotified())
		{
			bFirstNotifyRepaintCall = false;
			invokeLater(new Runnable()
			{
				public void run()
				{
					try
					{
						updateStateSync();
					}
					finally
					{
						bFirstNotifyRepaintCall = true;
					}
				}
			});
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void addNotify()
	{
		super.addNotify();
		if (designMode && dataRow == null)
		{
			dataRow = findDataRow();
		}
		initHierarchy();
		if (dataRow != null)
		{
			dataRow.addControl(this);
			updateStateSync();
		}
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
	@Override
	public boolean isEnabled()
	{
		return bEnabled;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setEnabled(boolean pEnabled)
	{
		bEnabled = pEnabled;
		super.setEnabled(bEnabled && bEnabledIntern);
	}

	/**
	 * Gets the enabled state that the data row allows.
	 * 
	 * @return the intern enabled state
	 */
	protected boolean isEnabledIntern()
	{
		return bEnabledIntern;
	}

	/**
	 * Sets the enabled state that the data row allows.
	 * 
	 * @param pEnabled the intern enabled state
	 */
	protected void setEnabledIntern(boolean pEnabled)
	{
		bEnabledIntern = pEnabled;
		super.setEnabled(bEnabled && bEnabledIntern);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getText()
	{
		return sText;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setText(String pText)
	{
		sText = pText;
		setAndTranslateText(pText);
	}

	/**
	 * Shows the translated text.
	 * 
	 * @param pText the text
	 */
	protected void setAndTranslateText(String pText)
	{
		super.setText(translate(pText));
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void updateTranslation()
	{
		boolean bChanged = isTranslationChanged();
		super.updateTranslation();
		if (bTranslate && bChanged)
		{
			setAndTranslateText(sText);
		}
	}

	/**
	 * Gets the bound data row.
	 * 
	 * @return the data row
	 */
	public IDataRow getDataRow()
	{
		return dataRow;
	}

	/**
	 * Sets the bound data row; the button registers with it while notified.
	 * 
	 * @param pDataRow the data row
	 */
	public void setDataRow(IDataRow pDataRow)
	{
		if (dataRow != null && isNotified())
		{
			dataRow.removeControl(this);
		}
		dataRow = pDataRow;
		if (dataRow != null && isNotified())
		{
			dataRow.addControl(this);
			updateStateSync();
		}
	}

	/**
	 * Finds a data row for a button without one, in the designer.
	 * 
	 * @return the nearest data book
	 */
	protected IDataRow findDataRow()
	{
		return findNearestDataBook(this);
	}

	/**
	 * Finds the data book of the nearest table control: among the siblings, then among the siblings of each
	 * parent, up to the work screen.
	 * 
	 * @param pComponent the component
	 * @return the data book, or null
	 */
	public static IDataBook findNearestDataBook(IComponent pComponent)
	{
		for (IContainer parent = pComponent.getParent(); parent != null; parent = parent.getParent())
		{
			for (int i = 0, cnt = parent.getComponentCount(); i < cnt; i++)
			{
				IComponent comp = parent.getComponent(i);
				if (comp != pComponent && comp instanceof ITableControl && ((ITableControl)comp).getDataBook() != null)
				{
					return ((ITableControl)comp).getDataBook();
				}
			}
			if (parent instanceof IWorkScreen)
			{
				return null;
			}
		}
		return null;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected String createComponentName()
	{
		if (dataRow != null)
		{
			String name = createComponentNamePrefix();
			if (dataRow instanceof IDataBook)
			{
				name += "_" + ((IDataBook)dataRow).getName();
			}
			return incrementNameIfExists(name, getExistingNames(), false);
		}
		return super.createComponentName();
	}

}	// AbstractButtonControl
