package com.obnodor.rad.server.http.rest.command.legacy;

import com.obnodor.apps.components.AbstractButtonControl;
import com.obnodor.rad.server.http.rest.AbstractCommandRouter;
import com.obnodor.rad.server.http.rest.Util;
import com.obnodor.rad.server.http.rest.bean.request.ApplicationRequest;
import com.obnodor.rad.server.http.rest.bean.request.api.legacy.crud.BeforeUpdateRequest;

import jvx.rad.model.IDataBook;
import jvx.rad.ui.IComponent;

/**
 * The <code>PressTableButtonCommand</code> selects the record with the given primary key in the
 * data book of a button's table, then presses the button like the legacy
 * <code>pressButton</code>.
 */
public class PressTableButtonCommand extends PressButtonCommand
{
	/*============================================================================*/
	/* Constructors                                                               */
	/*============================================================================*/

	/**
	 * Creates a new instance of <code>PressTableButtonCommand</code>.
	 * 
	 * @param pRouter the router
	 * @param pRequest the request
	 */
	public PressTableButtonCommand(AbstractCommandRouter pRouter, ApplicationRequest pRequest)
	{
		super(pRouter, pRequest);
	}
	
	/*============================================================================*/
	/* Overwritten methods                                                        */
	/*============================================================================*/

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void updateUI() throws Throwable
	{
		BeforeUpdateRequest request = getRequest().cast(BeforeUpdateRequest.class);
		
		IComponent comp = Util.getComponentById(getLauncher(), request, true);
		IComponent button = comp != null ? comp.getEventSource() : null;
		
		IDataBook book = null;
		
		if (button instanceof AbstractButtonControl && ((AbstractButtonControl)button).getDataRow() instanceof IDataBook)
		{
			book = (IDataBook)((AbstractButtonControl)button).getDataRow();
		}
		else if (button != null)
		{
			book = AbstractButtonControl.findNearestDataBook(button);
		}
		
		if (book == null)
		{
			throw new IllegalArgumentException("Button '" + request.getComponentId() + "' belongs to no table!");
		}
		
		LegacyUtil.selectRecord(book, LegacyUtil.getCells(request.getPrimaryKey()));
		
		super.updateUI();
	}
	
}	// PressTableButtonCommand
