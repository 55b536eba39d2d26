package com.obnodor.rad.server.http.rest.transfer.partial.command;

import java.util.List;

import com.obnodor.apps.projx.ILogin;
import com.obnodor.apps.projx.ProjX;
import com.obnodor.rad.server.http.rest.AbstractCommandRouter;
import com.obnodor.rad.server.http.rest.bean.request.ApplicationRequest;
import com.obnodor.rad.server.http.rest.bean.response.ApplicationResponse;

/**
 * The <code>CancelLoginCommand</code> leaves a login mode such as a password change or a
 * multi-factor confirmation and goes back to the user name and password login.
 */
public class CancelLoginCommand extends AbstractPartialCommand
{
	/**
	 * Creates a new instance of <code>CancelLoginCommand</code>.
	 * 
	 * @param pRouter the router
	 * @param pRequest the request
	 */
	public CancelLoginCommand(AbstractCommandRouter pRouter, ApplicationRequest pRequest)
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
		
		ILogin.LoginMode mode = app.getLogin().getMode();
		
		if (mode == ILogin.LoginMode.ChangePassword)
		{
			if (app.isConnected())
			{
				app.doHideLogin(null);
			}
			else
			{
				app.doHideChangePassword(null);
			}
		}
		else if (mode == ILogin.LoginMode.LostPassword)
		{
			app.doHideLostPassword(null);
		}
		else if (mode == ILogin.LoginMode.MFTextInput || mode == ILogin.LoginMode.MFWait || mode == ILogin.LoginMode.MFURL)
		{
			app.doResetLogin(null);
		}
		else
		{
			app.doCancelLogin(null);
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
	
}	// CancelLoginCommand
