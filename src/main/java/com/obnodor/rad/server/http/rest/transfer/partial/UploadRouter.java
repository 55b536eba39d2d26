package com.obnodor.rad.server.http.rest.transfer.partial;

import com.obnodor.rad.server.http.rest.AbstractUploadRouter;
import com.obnodor.rad.server.http.rest.MobileLauncher;
import com.obnodor.rad.server.http.rest.bean.request.ApplicationRequest;
import com.obnodor.rad.server.http.rest.bean.response.ApplicationResponse;
import com.obnodor.rad.server.http.rest.transfer.partial.analyze.IPartialAnalyzerFactory;

import java.util.List;

/**
 * Represents the upload router of the partial transfer: after the application received the
 * uploaded file, it answers the changes with the same analyzers as the {@link CommandRouter}.
 */
public class UploadRouter extends AbstractUploadRouter
{
	/**
	 * Gets the analyzer factory of the application.
	 * 
	 * @return the factory
	 */
	private IPartialAnalyzerFactory getAnalyzerFactory()
	{
		return (IPartialAnalyzerFactory)getApplication().getAnalyzerFactory();
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void addResponse(MobileLauncher pLauncher, ApplicationRequest pRequest, List<ApplicationResponse> pResponse) throws Throwable
	{
		// the upload may change every open screen
		getAnalyzerFactory().createWorkScreenAnalyzer(this, pRequest).analyze(pResponse);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void afterAddResponse(ApplicationRequest pRequest, List<ApplicationResponse> pResponse) throws Throwable
	{
		IPartialAnalyzerFactory factory = getAnalyzerFactory();
		
		factory.createMessageAnalyzer(this, pRequest).analyze(pResponse);
		factory.createContentAnalyzer(this, pRequest).analyze(pResponse);
		factory.createDownloadUploadAnalyzer(this, pRequest).analyze(pResponse);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void afterResponse(ApplicationRequest pRequest, List<ApplicationResponse> pResponse) throws Throwable
	{
		getAnalyzerFactory().createErrorAnalyzer(this, pRequest).analyze(pResponse);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void beforeCleanup(MobileLauncher pLauncher, ApplicationRequest pRequest, List<ApplicationResponse> pResponse) throws Throwable
	{
		// the changes, downloads and documents went with this answer, as after a command
		if (pLauncher != null && pLauncher.changedComponentsAvailable())
		{
			pLauncher.cleanup();
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void optimizeResponse(ApplicationRequest pRequest, List<ApplicationResponse> pResponse) throws Throwable
	{
		getAnalyzerFactory().createPostCommandAnalyzer(this, pRequest).analyze(pResponse);
	}

}	// UploadRouter
