package com.obnodor.rad.server.http.rest.transfer.base.command.util;

import java.util.List;

import com.obnodor.rad.server.http.rest.MobileLauncher;
import com.obnodor.rad.server.http.rest.bean.request.api.DeviceStatusRequest;
import com.obnodor.rad.server.http.rest.bean.response.ApplicationResponse;
import com.obnodor.rad.server.http.rest.bean.response.api.NamedResponse;

/**
 * The <code>DeviceHelper</code> takes the device status of a client (screen size) into the
 * launcher and reports the status that the server uses.
 */
public final class DeviceHelper
{
	/**
	 * Invisible constructor, because the <code>DeviceHelper</code> is a utility class.
	 */
	private DeviceHelper()
	{
	}
	
	/**
	 * Sets the screen size of the device as launcher parameters <code>Mobile.screen.width</code> and
	 * <code>Mobile.screen.height</code>.
	 * 
	 * @param pLauncher the launcher
	 * @param pRequest the device status
	 */
	public static void updateLauncher(MobileLauncher pLauncher, DeviceStatusRequest pRequest)
	{
		if (pRequest.getScreenWidth() > 0 && pRequest.getScreenHeight() > 0)
		{
			pLauncher.setParameter("Mobile.screen.width", "" + pRequest.getScreenWidth());
			pLauncher.setParameter("Mobile.screen.height", "" + pRequest.getScreenHeight());
		}
	}
	
	/**
	 * Adds the device status that the launcher uses: language, time zone and screen size.
	 * 
	 * @param pLauncher the launcher
	 * @param pResponse the responses
	 */
	public static void addDeviceStatusResponse(MobileLauncher pLauncher, List<ApplicationResponse> pResponse)
	{
		DeviceStatus status = new DeviceStatus();
		
		status.put("langCode", pLauncher.getParameter("Application.language"));
		status.put("timeZoneCode", pLauncher.getParameter("Application.timeZone"));
		status.put("screenWidth", pLauncher.getParameter("Mobile.screen.width"));
		status.put("screenHeight", pLauncher.getParameter("Mobile.screen.height"));
		
		pResponse.add(status);
	}
	
	/**
	 * The device status response.
	 */
	public static final class DeviceStatus extends NamedResponse
	{
		/**
		 * Creates a new instance of <code>DeviceStatus</code>.
		 */
		public DeviceStatus()
		{
			setName("deviceStatus");
		}
		
	}	// DeviceStatus
	
}	// DeviceHelper
