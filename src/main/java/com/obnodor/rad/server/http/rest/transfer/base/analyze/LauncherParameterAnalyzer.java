package com.obnodor.rad.server.http.rest.transfer.base.analyze;

import com.obnodor.rad.server.http.rest.ApplicationResource;
import com.obnodor.rad.server.http.rest.MobileLauncher;
import com.obnodor.rad.server.http.rest.bean.request.ApplicationRequest;
import com.obnodor.rad.server.http.rest.bean.response.ApplicationResponse;
import com.obnodor.rad.server.http.rest.bean.response.api.ApplicationParameters;
import com.obnodor.rad.server.http.rest.transfer.base.command.AbstractCommand;

import java.util.List;
import java.util.Map;

/**
 * The {@link LauncherParameterAnalyzer} class analyzes {@link MobileLauncher} 
 * initial and changed parameters and sends a {@link ApplicationParameters} to the 
 * client application.
 * <p>
 * First all parameters set as initial parameter will be extracted and transferred 
 * to the client application, a {@link ApplicationParameters} object will be used to 
 * store all parameters.
 * <p>
 * After the initial application parameters are searched for additional parameters:
 * <ul>
 * <li>Parameters started with "Mobile.client." can also be added or 
 * changed in the server side application</li>
 * <li>Parameters started with "Application.title"</li>
 * </ul>
 */
public class LauncherParameterAnalyzer extends AbstractAnalyzer
{
	/**
	 * Instantiates a new launcher parameter analyzer.
	 *
	 * @param pResource the mobile resource (runtime api)
	 * @param pRequest the request
	 */
	protected LauncherParameterAnalyzer(ApplicationResource pResource, 
										ApplicationRequest pRequest)
	{
		super(pResource, pRequest);
	}

	/**
	 * Analyzes the initial and changed parameters of the currently used launcher object.
	 * @param pResponse the application requests parent response.
	 * @throws Throwable it something went wrong
	 */
	@Override
	public void analyze(List<ApplicationResponse> pResponse) throws Throwable
	{
		analyze(null, pResponse);
	}

	/**
	 * Analyze the {@link MobileLauncher} and adds all parameters to a {@link ApplicationParameters} object.
	 * 
	 * @param pCommand the calling {@link AbstractCommand}
	 * @param pResponse the {@link ApplicationResponse}-List to send to the mobile client
	 * @throws Throwable if an error occured
	 */
	public void analyze(AbstractCommand pCommand, List<ApplicationResponse> pResponse) throws Throwable
	{
		MobileLauncher launcher = getLauncher();
		ApplicationParameters params = null;
		
		//check if application parameters are already initialized, they are needed.
		if (launcher.getObject("#initalized#parameters")==null)
		{
			// The flag is set first, so initial parameters are sent only once per launcher, on the
			// first analyze call.
			launcher.putObject("#initalized#parameters", Boolean.TRUE);
			
			//retrieve all intial parameters from the {@link MobileLauncher}.
			Map<String, String> mpInitial = launcher.getParameters();
			for (Map.Entry<String, String> entry : mpInitial.entrySet())
			{
				String sName = entry.getKey();
				// Only initial parameters with this prefix are sent, and the prefix is removed:
				// "Mobile.client.theme" becomes "theme".
				if (sName.startsWith("Mobile.client."))
				{
					if (params == null)
					{
						params = new ApplicationParameters();
						// The object is created only once a parameter matches, so an empty one is
						// never sent. It goes to the front of the response list, and initial and
						// changed parameters share it.
						pResponse.add(0, params);
					}

					params.putNull(sName.substring("Mobile.client.".length()), entry.getValue());
				}
			}
		}
		
		//check if at least one "general" application parameters has changed.
		List<Map.Entry<String, String>> liChanges = launcher.getChangedParameters();
		if (liChanges != null && !liChanges.isEmpty())
		{
			for (Map.Entry<String, String> entry : liChanges)
			{
				String sName = entry.getKey();
				// Changed parameters without one of these two prefixes are not sent.
				if (sName.startsWith("Mobile.client.") || sName.startsWith("Application.title"))
				{
					if (params == null)
					{
						params = new ApplicationParameters();
						pResponse.add(0, params);
					}
					if (sName.startsWith("Mobile.client."))
					{
						// remove the prefix "Mobile.client."
						params.putNull(sName.substring("Mobile.client.".length()), entry.getValue());						
					}
					else
					{
						// Title parameters keep their full name with dots replaced:
						// "Application.title" becomes "Application_title".
						params.putNull(sName.replace(".", "_"), entry.getValue());						
					}
				}
			}
		}
	}	
}
