package com.obnodor.rad.server.http.rest.command.legacy;

import java.util.List;

import com.obnodor.rad.server.http.rest.AbstractCommandRouter;
import com.obnodor.rad.server.http.rest.Util;
import com.obnodor.rad.server.http.rest.bean.request.ApplicationRequest;
import com.obnodor.rad.server.http.rest.bean.request.api.ComponentRequest;
import com.obnodor.rad.server.http.rest.bean.response.ApplicationResponse;
import com.obnodor.rad.server.http.rest.bean.response.api.legacy.ButtonResponse;
import com.obnodor.rad.server.http.rest.bean.response.api.legacy.screen.OfflineScreenView;
import com.obnodor.util.ArrayUtil;

import jvx.rad.application.IWorkScreen;

/**
 * The legacy <code>PressButtonCommand</code> presses a button like <code>v2/pressButton</code>
 * and answers which tables and editors of the button's screen show other data afterwards.
 */
public class PressButtonCommand extends com.obnodor.rad.server.http.rest.transfer.partial.command.PressButtonCommand
{
	/*============================================================================*/
	/* Class members                                                              */
	/*============================================================================*/

	/** the screen of the button. */
	private LegacyScreen screen;
	
	/** the data of the screen before the button was pressed. */
	private OfflineScreenView before;
	
	/*============================================================================*/
	/* Constructors                                                               */
	/*============================================================================*/

	/**
	 * Creates a new instance of <code>PressButtonCommand</code>.
	 * 
	 * @param pRouter the router
	 * @param pRequest the request
	 */
	public PressButtonCommand(AbstractCommandRouter pRouter, ApplicationRequest pRequest)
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
		IWorkScreen wosc = Util.getWorkScreenById(getLauncher(), getRequest().cast(ComponentRequest.class), true);
		
		if (wosc != null)
		{
			screen = new LegacyScreen(wosc);
			before = screen.createOfflineView();
		}
		
		super.updateUI();
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void addResponse(List<ApplicationResponse> pResponse) throws Throwable
	{
		super.addResponse(pResponse);
		
		ButtonResponse response = new ButtonResponse();
		response.setChangedComponents(screen == null ? new ArrayUtil<String>() : LegacyScreen.getChangedComponents(before, screen.createOfflineView()));
		
		pResponse.add(response);
	}
	
}	// PressButtonCommand
