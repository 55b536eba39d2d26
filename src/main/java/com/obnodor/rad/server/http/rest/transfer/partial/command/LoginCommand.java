package com.obnodor.rad.server.http.rest.transfer.partial.command;

import java.util.List;

import com.obnodor.apps.projx.ILogin;
import com.obnodor.apps.projx.ProjX;
import com.obnodor.rad.server.http.rest.AbstractCommandRouter;
import com.obnodor.rad.server.http.rest.bean.request.ApplicationRequest;
import com.obnodor.rad.server.http.rest.bean.response.ApplicationResponse;
import com.obnodor.rad.server.http.rest.bean.request.api.LoginRequest;

/**
 * The <code>LoginCommand</code> signs in with the user name and password of the login view, or
 * with the confirmation code of a multi-factor login. In a password change mode it changes the
 * password (signed in) or signs in with the new password. A refused sign-in stays at the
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
		ILogin login = app.getLogin();
		
		ILogin.LoginMode mode = request.getMode();
		
		if (mode == ILogin.LoginMode.ChangePassword || mode == ILogin.LoginMode.ChangeOneTimePassword)
		{
			login.setPassword(request.getPassword());
			login.setNewPassword(request.getNewPassword());
			
			// signed in: only the password changes, otherwise the new password goes through the login
			if (app.isConnected())
			{
				if (app.changePassword(request.getPassword(), request.getNewPassword()))
				{
					app.doChangePasswordDone(null);
				}
			}
			else
			{
				// the login signs in with the mode and user name of the request
				login.setMode(mode);
				if (request.getUserName() != null)
				{
					login.setUserName(request.getUserName());
				}
				app.doLogin(null);
			}
		}
		else
		{
			if (mode == ILogin.LoginMode.MFTextInput)
			{
				login.setConfirmationCode(request.getConfirmationCode());
			}
			else
			{
				login.setUserName(request.getUserName());
				login.setPassword(request.getPassword());
			}
			
			app.doLogin(null);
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
