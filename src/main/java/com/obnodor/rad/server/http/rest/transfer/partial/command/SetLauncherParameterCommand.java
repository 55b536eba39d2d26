package com.obnodor.rad.server.http.rest.transfer.partial.command;

import com.obnodor.rad.server.http.rest.AbstractCommandRouter;
import com.obnodor.rad.server.http.rest.IPushTokenHandler;
import com.obnodor.rad.server.http.rest.MobileLauncher;
import com.obnodor.rad.server.http.rest.bean.request.ApplicationRequest;
import com.obnodor.rad.server.http.rest.bean.request.api.ParameterRequest;
import com.obnodor.rad.server.http.rest.bean.request.api.StartupRequest;
import com.obnodor.rad.server.http.rest.transfer.base.command.AbstractCommand;

import java.util.HashMap;
import java.util.Map;

import jvx.rad.application.ILauncher;
import jvx.rad.application.genui.UILauncher;

/**
 * The {@link SetLauncherParameterCommand} class implements the command to set some parameter to the
 * launcher.
 * 
 */
public class SetLauncherParameterCommand extends AbstractScreenCommand
{

    /**
     * Constructor, initialize this command.
     * 
     * @param pRouter
     *          the router
     * @param pRequest
     *          the request
     */
    public SetLauncherParameterCommand(AbstractCommandRouter pRouter, ApplicationRequest pRequest)
    {
        super(pRouter, pRequest);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void updateUI()
    {
        updateUI(this);
    }

    /**
     * The command is reused and takes the values of the {@link ParameterRequest}
     * object and set them to the launcher.
     * 
     * @param pCommand the command
     */
	public static void updateUI(AbstractCommand pCommand)
	{
		ParameterRequest request = pCommand.getRequest().cast(ParameterRequest.class);

		// A null map returns at once. Then neither the push token handler nor the launcher is
		// touched.
		Map<String, Object> mpParams = request.getParameter();

		if (mpParams != null)
		{
			MobileLauncher moblaunch = pCommand.getLauncher();

			StartupRequest suRequest = moblaunch.getStartupRequest();

			// The handler is called whenever it exists. If the map has no
			// "Mobile.client.push.token" entry, the token passed is null.
			IPushTokenHandler handler = pCommand.getCommandRouter().getApplication().getPushTokenHandler();

			if (handler != null)
			{
			    String installationId = suRequest.getInstallId();
				String applicationName = suRequest.getApplicationName();
				String token = (String)mpParams.get("Mobile.client.push.token");
				
				handler.update(installationId, applicationName, token);
			}

			// Values become strings through toString, and null stays null. For example, Integer 5
			// is set as "5".
			ILauncher launcher = (ILauncher)moblaunch.getEventSource();

			if (launcher instanceof UILauncher)
			{
				// A UILauncher receives all parameters in one setParameters call instead of one
				// call per entry.
				Map<String, String> mpStringParams = new HashMap<String, String>();
				Object oValue;

				for (Map.Entry<String, Object> entry : mpParams.entrySet())
				{
					oValue = entry.getValue();

					mpStringParams.put(entry.getKey(), oValue != null ? oValue.toString() : null);
				}

				//Set all parameters at once, with their keys unchanged.
				((UILauncher)launcher).setParameters(mpStringParams);
			}
			else
			{
				Object oValue;

				// Other launchers get one setParameter call per entry, in the map's iteration
				// order.
				for (Map.Entry<String, Object> entry : mpParams.entrySet())
				{
					oValue = entry.getValue();

					launcher.setParameter(entry.getKey(), oValue != null ? oValue.toString() : null);
				}
			}
		}
	}

}
