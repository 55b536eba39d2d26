package com.obnodor.rad.server.http.rest.command.legacy;

import com.obnodor.rad.server.http.rest.AbstractCommandRouter;
import com.obnodor.rad.server.http.rest.bean.request.ApplicationRequest;
import com.obnodor.rad.server.http.rest.bean.response.api.ScreenView;

/**
 * The <code>OpenOfflineScreenCommand</code> opens a screen like the legacy
 * <code>openScreen</code>, but answers the offline view: all tables with all records, the editor
 * values and the buttons, so that the client can work without connection.
 */
public class OpenOfflineScreenCommand extends OpenScreenCommand
{
	/*============================================================================*/
	/* Constructors                                                               */
	/*============================================================================*/

	/**
	 * Creates a new instance of <code>OpenOfflineScreenCommand</code>.
	 * 
	 * @param pRouter the router
	 * @param pRequest the request
	 */
	public OpenOfflineScreenCommand(AbstractCommandRouter pRouter, ApplicationRequest pRequest)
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
	protected ScreenView createView(LegacyScreen pScreen) throws Throwable
	{
		return pScreen.createOfflineView();
	}
	
}	// OpenOfflineScreenCommand
