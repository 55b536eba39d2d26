/*
 * Answers the columns, labels, records and primary keys of one table component. After the
 * inherited response handling runs, the request is read as a component request, and its component
 * is looked up through the launcher. That component's event source must be a table control. The
 * table bean is built by LegacyScreen.createTable and sent inside a TableView that carries the
 * requested component id.
 */
package com.obnodor.rad.server.http.rest.command.legacy;

import java.util.List;

import com.obnodor.rad.server.http.rest.AbstractCommandRouter;
import com.obnodor.rad.server.http.rest.Util;
import com.obnodor.rad.server.http.rest.bean.request.ApplicationRequest;
import com.obnodor.rad.server.http.rest.bean.request.api.ComponentRequest;
import com.obnodor.rad.server.http.rest.bean.response.ApplicationResponse;
import com.obnodor.rad.server.http.rest.bean.response.api.legacy.TableView;
import com.obnodor.rad.server.http.rest.transfer.partial.command.AbstractScreenCommand;

import jvx.rad.model.ui.ITableControl;
import jvx.rad.ui.IComponent;

/**
 * The <code>GetTableCommand</code> answers the columns and records of a table, each record with
 * its primary key.
 */
public class GetTableCommand extends AbstractScreenCommand
{
	/*============================================================================*/
	/* Constructors                                                               */
	/*============================================================================*/

	/**
	 * Creates a new instance of <code>GetTableCommand</code>.
	 * 
	 * @param pRouter the router
	 * @param pRequest the request
	 */
	public GetTableCommand(AbstractCommandRouter pRouter, ApplicationRequest pRequest)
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
	public void addResponse(List<ApplicationResponse> pResponse) throws Throwable
	{
		super.addResponse(pResponse);
		
		ComponentRequest request = getRequest().cast(ComponentRequest.class);
		
		IComponent comp = Util.getComponentById(getLauncher(), request, true);
		
		// A missing component and a component whose event source is no table control both end
		// here. They raise IllegalArgumentException with the id, and no view is added.
		if (comp == null || !(comp.getEventSource() instanceof ITableControl))
		{
			throw new IllegalArgumentException("Component '" + request.getComponentId() + "' is no table!");
		}
		
		TableView view = new TableView();
		view.setComponentId(request.getComponentId());
		// createTable calls fetchAll on the table's data book first, so the answer holds every
		// record, not only the rows loaded so far.
		view.setTable(LegacyScreen.createTable((ITableControl)comp.getEventSource()));
		
		// The view is appended after whatever the superclass added, so it is the last response of
		// this command.
		pResponse.add(view);
	}
	
}	// GetTableCommand
