package com.obnodor.rad.server.http.rest.transfer.partial.command;

import java.util.List;

import com.obnodor.apps.projx.ProjX;
import com.obnodor.rad.server.http.rest.AbstractCommandRouter;
import com.obnodor.rad.server.http.rest.bean.request.ApplicationRequest;
import com.obnodor.rad.server.http.rest.bean.response.ApplicationResponse;
import com.obnodor.rad.server.http.rest.bean.request.api.ChangePasswordRequest;
import com.obnodor.rad.server.http.rest.bean.response.api.message.InformationView;

/**
 * The <code>ChangePasswordCommand</code> changes the password of the signed-in user. A refused
 * change shows its error; the login state is sent in any case.
 */
public class ChangePasswordCommand extends AbstractPartialCommand
{
	/** whether the password was changed. */
	private boolean bChanged;
	
	/**
	 * Creates a new instance of <code>ChangePasswordCommand</code>.
	 * 
	 * @param pRouter the router
	 * @param pRequest the request
	 */
	public ChangePasswordCommand(AbstractCommandRouter pRouter, ApplicationRequest pRequest)
	{
		super(pRouter, pRequest);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void updateUI() throws Throwable
	{
		ChangePasswordRequest request = getRequest().cast(ChangePasswordRequest.class);
		
		ProjX app = (ProjX)getLauncher().getApplication();
		
		bChanged = app.changePassword(request.getPassword(), request.getNewPassword());
		
		if (bChanged)
		{
			app.doChangePasswordDone(null);
		}
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void addResponse(List<ApplicationResponse> pResponse) throws Throwable
	{
		if (bChanged)
		{
			pResponse.add(new InformationView(translate("The password was changed.")));
		}
		
		addLoginResponse(pResponse);
	}
	
}	// ChangePasswordCommand
