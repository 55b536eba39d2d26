package com.obnodor.rad.server.http.rest.transfer.partial.command;

import java.util.List;

import com.obnodor.apps.projx.ProjX;
import com.obnodor.rad.server.http.rest.AbstractCommandRouter;
import com.obnodor.rad.server.http.rest.bean.request.ApplicationRequest;
import com.obnodor.rad.server.http.rest.bean.response.ApplicationResponse;
import com.obnodor.rad.server.http.rest.bean.request.api.LoginRequest;

import com.obnodor.apps.projx.ILogin;

/**
 * The <code>LoginCommand</code> signs in with the user name and password of the login view. A
 * login in a password change mode sets the new password first. A refused sign-in stays at the
 * login, with the error in the login view; a successful one sends the user data and the menu.
 */
public class LoginCommand extends AbstractScreenCommand
{
	/**
	 * Creates a new instance of <code>LoginCommand</code>.
	 * 
	 * @param pRouter the router
	 * @param pRequest the request
	 */
	public LoginCommand(AbstractCommandRouter pRouter, ApplicationRequest pRequest)
	{
		super(pRouter, pRequest);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void updateUI() throws Throwable
	{
		LoginRequest request = getRequest().cast(LoginRequest.class);
		
		ProjX app = (ProjX)getLauncher().getApplication();
		
		ILogin.LoginMode mode = request.getMode();
		
		if (mode == ILogin.LoginMode.ChangePassword || mode == ILogin.LoginMode.ChangeOneTimePassword)
		{
			app.changePassword(request.getUserName(), request.getPassword(), request.getNewPassword());
		}
		else
		{
			app.login(request.getUserName(), request.getPassword());
		}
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
	
}	// LoginCommand
