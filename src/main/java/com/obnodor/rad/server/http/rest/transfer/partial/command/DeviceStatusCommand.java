package com.obnodor.rad.server.http.rest.transfer.partial.command;

import com.obnodor.apps.projx.ProjX;
import com.obnodor.rad.server.http.rest.AbstractCommandRouter;
import com.obnodor.rad.server.http.rest.MobileLauncher;
import com.obnodor.rad.server.http.rest.bean.request.ApplicationRequest;
import com.obnodor.rad.server.http.rest.bean.request.api.DeviceStatusRequest;
import com.obnodor.rad.server.http.rest.bean.response.ApplicationResponse;
import com.obnodor.rad.server.http.rest.transfer.base.command.AbstractCommand;
import com.obnodor.rad.server.http.rest.transfer.base.command.util.DeviceHelper;
import com.obnodor.util.type.StringUtil;

import java.util.List;

import jvx.rad.application.ILauncher;

/**
 * The {@link DeviceStatusCommand} class implements the command that handles setting values that are based on the device
 * and the corresponding screen.
 * 
 */
public class DeviceStatusCommand extends AbstractScreenCommand
{

	/**
	 * Constructor, initialize this command.
	 * 
	 * @param pRouter
	 *          the router
	 * @param pRequest
	 *          the request
	 */
	public DeviceStatusCommand(AbstractCommandRouter pRouter, ApplicationRequest pRequest)
	{
		// Extends AbstractScreenCommand, so screen changes during the update are reported as well.
		super(pRouter, pRequest);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void updateUI()
	{
		// Static form, so other commands can apply a device status without creating this command.
		updateUI(this);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void addResponse(List<ApplicationResponse> pResponse) throws Throwable
	{
		super.addResponse(pResponse);

		// The device status response is appended after the screen responses.
		DeviceHelper.addDeviceStatusResponse(getLauncher(), pResponse);
	}
	
	/**
	 * Sets the received language code and device state to the application object
	 * 
	 * @param pCommand the command which calls this method
	 */
	public static void updateUI(AbstractCommand pCommand)
	{
		MobileLauncher launcher = pCommand.getLauncher();
		DeviceStatusRequest request = pCommand.getRequest().cast(DeviceStatusRequest.class);

		ProjX app = (ProjX)launcher.getApplication();
		
		// A null or empty language code leaves the current language unchanged.
		String sLang = request.getLanguageCode();
		if (!StringUtil.isEmpty(sLang))
		{
			app.setLanguage(sLang);
		}

		String sTimeZone = request.getTimeZoneCode(); 
		// A null or empty time zone leaves the current one unchanged.
		if (!StringUtil.isEmpty(sTimeZone))
		{
			app.setTimeZoneId(sTimeZone);
		}

		//dark mode
	    if (request.isDarkModeSet())
	    {
	        ((ILauncher)launcher.getEventSource()).setParameter("Mobile.darkMode", Boolean.TRUE.toString());
	    } 
		
		// The launcher is updated last, after language, time zone and dark mode are applied.
		DeviceHelper.updateLauncher(launcher, request);
	}

}
