package com.obnodor.apps.components.mobile;

import com.obnodor.util.Reflective;

import java.beans.Beans;

import jvx.rad.model.ModelException;
import jvx.rad.model.ui.IEditableColumnsControl;
import jvx.rad.ui.IImage;

/**
 * The <code>GeoLocationButton</code> component is a {@link com.obnodor.apps.components.mobile.AbstractButton} which allows editing
 * longitude and latitude data.
 */
public class GeoLocationButton extends AbstractButton implements IEditableColumnsControl
{

	/** the longitude column name */
	private transient String sLongitudeColumnName;
	
	/** the latitude column name */	
	private transient String sLatitudeColumnName;
	
	/** the names of the editable columns */
	private transient String[] sEditableColumnNames;
	
	/** the flag that indicates if the component is rendered in design mode. */
	protected transient boolean designMode = Beans.isDesignTime();
	
	/**
	 * Creates a new instance of <code>GeoLocationButton</code>.
	 */
	public GeoLocationButton()
	{
		super();
		init();
	}
	
	/**
	 * Creates a new instance of <code>GeoLocationButton</code>.
	 * @param pText the text of the button
	 */
	public GeoLocationButton(String pText)
	{
		super(pText);
		init();
	}

	/**
	 * Creates a new instance of <code>GeoLocationButton</code>.
	 * @param pText the text of the button
	 * @param pImage the image for the button
	 */
	public GeoLocationButton(String pText, IImage pImage)
	{
		super(pText, pImage);
		init();
	}
	
	/**
	 * Updates the enabled state of the button. It is enabled only if a data row and both column names are set.
	 */
	protected void updateState()
	{
		// Needs a data row and both column names, while getEditableColumnNames also works with
		// only one of them set.
		setEnabledIntern(getDataRow() != null && getLongitudeColumnName() != null && getLatitudeColumnName() != null);
	}	
	
	/** {@inheritDoc} */							
	protected void initHierarchy()
	{
	}

	/** {@inheritDoc} */			
	public void cancelEditing()
	{
	}

	/** {@inheritDoc} */			
	public void saveEditing() throws ModelException
	{
	}
	
	/**
	 * Gets the names of the columns from the databook editable in this component.
	 *
	 * @return the names of the editable columns.
	 */
	@Override
	public String[] getEditableColumnNames()
	{
		// Built lazily and cached. Both column setters reset the cache to null, so it is rebuilt
		// from the current names on the next call.
		if (sEditableColumnNames == null)
		{
			if (sLongitudeColumnName != null && sLatitudeColumnName != null)
			{
				// Longitude always comes before latitude.
				sEditableColumnNames = new String[] {sLongitudeColumnName, sLatitudeColumnName};
			}
			else if (sLongitudeColumnName != null)
			{
				sEditableColumnNames = new String[] {sLongitudeColumnName};
			}
			else if (sLatitudeColumnName != null)
			{
				sEditableColumnNames = new String[] {sLatitudeColumnName};
			}
			else
			{
				// With neither name set, this returns an empty array, never null.
				sEditableColumnNames = new String[0];
			}
		}
		return sEditableColumnNames;
	}	
	
	/**
	 * Initializes the geolocation button.
	 */
	@Override
	protected void init()
	{
		super.init();
		
		addStyleNames("mobile-geolocation");
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected String createComponentName()
	{
		String sName = super.createComponentName();
		// Suffixes are added only to a non-null base name. For example, base "geo" with "LON" and
		// "LAT" gives "geo_LON_LAT".
		if (sName != null)
		{
			if (sLongitudeColumnName != null)
			{
				sName += "_" + sLongitudeColumnName;
			}
			if (sLatitudeColumnName != null)
			{
				sName += "_" + sLatitudeColumnName;
			}
		}
		return sName;
	}
	
	/**
	 * Sets the latitude column name.
	 * @param pColumnName the latitude column name
	 */
	public void setLatitudeColumnName(String pColumnName)
	{
		if (mobileMode)
		{
			try
			{
				// In mobile mode the value goes to the resource first. If that call fails, it is
				// rethrown and the local name stays unchanged.
				Reflective.call(getResource(), "setProperty", new Object[]{"latitudeColumnName", pColumnName, Boolean.TRUE});
			}
			catch (Throwable th)
			{
				throw new RuntimeException(th);
			}
		}
			
		sLatitudeColumnName = pColumnName;
		
		// Forces getEditableColumnNames to rebuild the array.
		sEditableColumnNames = null;
		
		// Before notification the enabled state is left as is.
		if (isNotified())
		{
			updateState();
		}
	}
	
	/**
	 * Gets the latitude column name.
	 * @return the latitude column name
	 */
	public String getLatitudeColumnName()
	{
		return sLatitudeColumnName;
	}

	/**
	 * Sets the longitude column name.
	 * @param pColumnName the longitude column name
	 */
	public void setLongitudeColumnName(String pColumnName)
	{
		if (mobileMode)
		{
			try
			{
				Reflective.call(getResource(), "setProperty", new Object[]{"longitudeColumnName", pColumnName, Boolean.TRUE});
			}
			catch (Throwable th)
			{
				throw new RuntimeException(th);
			}
		}
			
		sLongitudeColumnName = pColumnName;
		
		sEditableColumnNames = null;
		
		if (isNotified())
		{
			updateState();
		}
	}
	
	/**
	 * Gets the longitude column name
	 * @return the longitude column name
	 */
	public String getLongitudeColumnName()
	{
		return sLongitudeColumnName;
	}
	
}	// GeoLocationButton
