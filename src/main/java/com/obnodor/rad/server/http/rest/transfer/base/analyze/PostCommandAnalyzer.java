package com.obnodor.rad.server.http.rest.transfer.base.analyze;

import java.util.List;

import com.obnodor.rad.server.http.rest.ApplicationResource;
import com.obnodor.rad.server.http.rest.MobileLauncher;
import com.obnodor.rad.server.http.rest.bean.request.ApplicationRequest;
import com.obnodor.rad.server.http.rest.bean.response.ApplicationResponse;
import com.obnodor.rad.server.http.rest.transfer.base.command.AbstractCommand;

/**
 * The <code>PostCommandAnalyzer</code> runs after a command: it adds the responses that the
 * launcher collected meanwhile (changed data rows and queued responses) and clears them.
 */
public class PostCommandAnalyzer extends AbstractAnalyzer
{
	/**
	 * Creates a new instance of <code>PostCommandAnalyzer</code>.
	 * 
	 * @param pResource the resource
	 * @param pRequest the request
	 */
	protected PostCommandAnalyzer(ApplicationResource pResource, ApplicationRequest pRequest)
	{
		super(pResource, pRequest);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void analyze(List<ApplicationResponse> pResponse) throws Throwable
	{
		analyze(null, pResponse);
	}
	
	/**
	 * Adds the collected responses of the launcher.
	 * 
	 * @param pCommand the command that ran, or <code>null</code>
	 * @param pResponse the responses
	 * @throws Throwable if the responses can't be created
	 */
	public void analyze(AbstractCommand pCommand, List<ApplicationResponse> pResponse) throws Throwable
	{
		if (getRequest().getClientId() == null)
		{
			return;
		}
		
		MobileLauncher launcher = getLauncher();
		
		if (!launcher.isDisposed())
		{
			List<ApplicationResponse> liAdditional = launcher.resetAdditionalResponses();
			
			if (liAdditional != null)
			{
				pResponse.addAll(liAdditional);
			}
		}
	}
	
}	// PostCommandAnalyzer
