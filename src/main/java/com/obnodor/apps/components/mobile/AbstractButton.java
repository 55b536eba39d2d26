package com.obnodor.apps.components.mobile;

import com.obnodor.apps.components.AbstractButtonControl;
import com.obnodor.util.Reflective;

import jvx.rad.application.ILauncher;
import jvx.rad.application.genui.UILauncher;
import jvx.rad.model.IDataRow;
import jvx.rad.ui.IFactory;
import jvx.rad.ui.IImage;

/**
 * The <code>AbstractButton</code> class must be subclassed by any button.
 * <p>
 * If a release runs on mobile, any property change is notified to the client by sending an event.
 * </p>
 */
public abstract class AbstractButton extends AbstractButtonControl
{

	/** if <code>true</code>, runs on mobile */
	protected transient boolean mobileMode;

	/**
	 * Constructs a new <code>AbstractButton</code> instance without text and icon.
	 */
	public AbstractButton()
	{
		super();
	}

	/**
	 * Constructs a new <code>AbstractButton</code> instance with the given text and without icon.
	 * 
	 * @param pText the text
	 */
	public AbstractButton(String pText)
	{
		super(pText);
	}

	/**
	 * Constructs a new <code>AbstractButton</code> instance with the given text and icon.
	 * 
	 * @param pText the text
	 * @param pImage the icon
	 */
	public AbstractButton(String pText, IImage pImage)
	{
		super(pText, pImage);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void init()
	{
		super.init();

		// mobileMode stays false until init runs. Every setter in the subclasses checks it to
		// decide whether the client resource is told about a change.
		mobileMode = isMobileLauncher(getFactory());
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public IDataRow getDataRow()
	{
		return super.getDataRow();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setDataRow(IDataRow pDataRow)
	{
		if (mobileMode)
		{
			try
			{
				// The client is updated before the local state. A failing reflective call is
				// rethrown unchecked, so the data row is then not stored locally.
				Reflective.call(getResource(), "setProperty", //$NON-NLS-1$
								"dataRow", pDataRow, Boolean.TRUE); //$NON-NLS-1$
			}
			catch (Throwable e)
			{
				throw new RuntimeException(e);
			}
		}

		super.setDataRow(pDataRow);
	}

	/**
	 * Verifies whether the <code>IFactory</code> instance contains the environment <b>mobile</b>.
	 * 
	 * @param pFactory the factory
	 * @return <code>true</code>, if environment is <b>mobile</b>, <code>false</code> otherwise
	 */
	public static boolean isMobileLauncher(IFactory pFactory)
	{
		try
		{
			// Any failure while resolving the launcher or its parameter is swallowed and treated
			// as not mobile.
			return "MOBILE".equals(UILauncher.getSimpleEnvironmentName(((ILauncher)Reflective.call(pFactory, "getLauncher")).getParameter("Launcher.environment"))); //$NON-NLS-1$ //$NON-NLS-2$
		}
		catch (Throwable e)
		{
			//do nothing
		}

		return false;
	}
}
