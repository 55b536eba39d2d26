package com.obnodor.rad.server.http.rest.command.legacy;

import java.util.List;

import com.obnodor.rad.server.http.rest.AbstractCommandRouter;
import com.obnodor.rad.server.http.rest.bean.request.ApplicationRequest;
import com.obnodor.rad.server.http.rest.bean.request.api.OpenScreenRequest;
import com.obnodor.rad.server.http.rest.bean.response.ApplicationResponse;
import com.obnodor.rad.server.http.rest.bean.response.api.ScreenView;

import jvx.rad.application.IWorkScreen;
import jvx.rad.application.IWorkScreenApplication;

/**
 * The legacy <code>OpenScreenCommand</code> opens a screen like <code>v2/openScreen</code>, but
 * answers the legacy view of the screen: a form, table or complex table screen.
 */
public class OpenScreenCommand extends com.obnodor.rad.server.http.rest.transfer.partial.command.OpenScreenCommand
{
	/*============================================================================*/
	/* Constructors                                                               */
	/*============================================================================*/

	/**
	 * Creates a new instance of <code>OpenScreenCommand</code>.
	 * 
	 * @param pRouter the router
	 * @param pRequest the request
	 */
	public OpenScreenCommand(AbstractCommandRouter pRouter, ApplicationRequest pRequest)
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
		
		pResponse.add(createView(new LegacyScreen(getScreen())));
	}
	
	/*============================================================================*/
	/* Methods                                                                    */
	/*============================================================================*/

	/**
	 * Creates the legacy view of the opened screen.
	 * 
	 * @param pScreen the screen
	 * @return the view
	 * @throws Throwable if the view can't be created
	 */
	protected ScreenView createView(LegacyScreen pScreen) throws Throwable
	{
		return pScreen.createView();
	}
	
	/**
	 * Gets the screen that this command opened, else the open screen of the requested class, which the
	 * open only activated.
	 * 
	 * @return the screen
	 */
	protected IWorkScreen getScreen()
	{
		List<IWorkScreen> liOpened = getOpenedWorkScreens();
		
		if (liOpened != null && !liOpened.isEmpty())
		{
			return liOpened.get(liOpened.size() - 1);
		}
		
		String sClassName = getClassName(getRequest().cast(OpenScreenRequest.class));
		
		for (IWorkScreen screen : ((IWorkScreenApplication)getLauncher().getApplication()).getWorkScreens())
		{
			if (screen.getClass().getName().equals(sClassName))
			{
				return screen;
			}
		}
		
		throw new IllegalStateException("No screen is open!");
	}
	
}	// OpenScreenCommand
