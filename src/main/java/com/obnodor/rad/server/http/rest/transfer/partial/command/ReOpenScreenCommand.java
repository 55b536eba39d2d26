package com.obnodor.rad.server.http.rest.transfer.partial.command;

import java.util.List;

import com.obnodor.rad.server.http.rest.AbstractCommandRouter;
import com.obnodor.rad.server.http.rest.Util;
import com.obnodor.rad.server.http.rest.bean.request.ApplicationRequest;
import com.obnodor.rad.server.http.rest.bean.request.api.ScreenRequest;
import com.obnodor.rad.server.http.rest.bean.response.ApplicationResponse;
import com.obnodor.rad.server.http.rest.transfer.partial.analyze.WorkScreenAnalyzer;

import jvx.rad.application.IWorkScreen;
import jvx.rad.genui.UIComponent;

/**
 * The {@link ReOpenScreenCommand} sends an open WorkScreen again as a whole, e.g. after the
 * client lost its view.
 */
public class ReOpenScreenCommand extends AbstractScreenCommand
{
	/** the screen to send again. */
	private IWorkScreen wosc;
	
	/**
	 * Constructor, initialize this command.
	 * 
	 * @param pRouter the router
	 * @param pRequest the request
	 */
	public ReOpenScreenCommand(AbstractCommandRouter pRouter, ApplicationRequest pRequest)
	{
		super(pRouter, pRequest);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void updateUI() throws Throwable
	{
		ScreenRequest request = getRequest().cast(ScreenRequest.class);
		
		wosc = Util.getWorkScreenById(getLauncher(), request, true);
		
		if (wosc == null)
		{
			// Throw an exception.
			throw new IllegalArgumentException("Screen with id '" + request.getComponentId() + "' was not found!");
		}
		
		// Without the marker, the analyzer sends the screen as new: full view and its data.
		if (wosc instanceof UIComponent)
		{
			((UIComponent)wosc).putObject("#mark#screenAnalyzed", null);
		}
		
		// The client gets all components of the screen again.
		getLauncher().restate(Util.getComponent(wosc));
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void addResponse(List<ApplicationResponse> pResponse) throws Throwable
	{
		WorkScreenAnalyzer screen = getAnalyzerFactory().createWorkScreenAnalyzer(getCommandRouter(), getRequest());
		screen.analyze(pResponse, wosc);
		
		// The screen's view is in the response now, so it isn't analyzed twice.
		super.addResponse(pResponse);
	}
	
}	// ReOpenScreenCommand
