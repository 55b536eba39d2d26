package com.obnodor.rad.server.http.rest.transfer.partial.command;

import java.util.List;

import com.obnodor.apps.projx.ProjX;
import com.obnodor.rad.server.http.rest.AbstractCommandRouter;
import com.obnodor.rad.server.http.rest.bean.request.ApplicationRequest;
import com.obnodor.rad.server.http.rest.bean.response.ApplicationResponse;
import com.obnodor.rad.server.http.rest.bean.request.api.ResetPasswordRequest;

/**
 * The <code>ResetPasswordCommand</code> asks for a new password for the user with the given
 * identifier: the login goes to the lost password mode and is sent with the identifier.
 */
public class ResetPasswordCommand extends AbstractPartialCommand
{
	/**
	 * Creates a new instance of <code>ResetPasswordCommand</code>.
	 * 
	 * @param pRouter the router
	 * @param pRequest the request
	 */
	public ResetPasswordCommand(AbstractCommandRouter pRouter, ApplicationRequest pRequest)
	{
		super(pRouter, pRequest);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void updateUI() throws Throwable
	{
		ProjX app = (ProjX)getLauncher().getApplication();
		
		app.doLostPassword(null);
		app.getLogin().setUserName(getRequest().cast(ResetPasswordRequest.class).getIdentifier());
		app.doLogin(null);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void addResponse(List<ApplicationResponse> pResponse) throws Throwable
	{
		super.addResponse(pResponse);
		
		addLoginResponse(pResponse);
	}
	
}	// ResetPasswordCommand
