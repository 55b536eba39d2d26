package com.obnodor.rad.server.http.rest.transfer.base.command.debug;

import java.util.List;

import com.obnodor.rad.server.http.rest.AbstractCommandRouter;
import com.obnodor.rad.server.http.rest.MobileLauncher;
import com.obnodor.rad.server.http.rest.bean.request.ApplicationRequest;
import com.obnodor.rad.server.http.rest.bean.response.ApplicationResponse;
import com.obnodor.rad.server.http.rest.bean.response.api.debug.ApplicationStatusResponse;
import com.obnodor.rad.server.http.rest.transfer.base.command.AbstractCommand;

import jvx.rad.application.IWorkScreen;
import jvx.rad.application.IWorkScreenApplication;

/**
 * The <code>ApplicationStatus</code> command reports the state of a client's application for tests
 * and debugging: the number of open work screens, whether an upload is pending, and whether the
 * application runs. The router registers it only if <code>service.appstatus.enabled</code> is set.
 */
public class ApplicationStatus extends AbstractCommand
{
	/**
	 * Creates a new instance of <code>ApplicationStatus</code>.
	 * 
	 * @param pRouter the router
	 * @param pRequest the request
	 */
	public ApplicationStatus(AbstractCommandRouter pRouter, ApplicationRequest pRequest)
	{
		super(pRouter, pRequest);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void addResponse(List<ApplicationResponse> pResponse) throws Throwable
	{
		MobileLauncher launcher = getLauncher();
		
		ApplicationStatusResponse status = new ApplicationStatusResponse();
		
		int iCount = 0;
		
		if (launcher.getApplication() instanceof IWorkScreenApplication)
		{
			IWorkScreen[] screens = ((IWorkScreenApplication)launcher.getApplication()).getWorkScreens();
			
			iCount = screens == null ? 0 : screens.length;
		}
		
		status.setOpenScreenCount(iCount);
		
		List<String> liUploads = launcher.getUploadParameter();
		
		status.setUploadStatus(liUploads == null || liUploads.isEmpty() ? "none" : "pending");
		status.setMessage(launcher.isRunning() ? "running" : "stopped");
		
		pResponse.add(status);
	}
	
}	// ApplicationStatus
