package com.obnodor.rad.server.http.rest.transfer.base.analyze;

import com.obnodor.rad.server.http.rest.ApplicationResource;
import com.obnodor.rad.server.http.rest.bean.request.ApplicationRequest;

/**
 * The <code>IAnalyzerFactory</code> creates the analyzers that every router uses.
 */
public interface IAnalyzerFactory
{
	/**
	 * Creates the analyzer of pending downloads, uploads and documents.
	 * 
	 * @param pResource the resource
	 * @param pRequest the request
	 * @return the analyzer
	 */
	public DownloadUploadAnalyzer createDownloadUploadAnalyzer(ApplicationResource pResource, ApplicationRequest pRequest);
	
	/**
	 * Creates the analyzer that runs after a command.
	 * 
	 * @param pResource the resource
	 * @param pRequest the request
	 * @return the analyzer
	 */
	public PostCommandAnalyzer createPostCommandAnalyzer(ApplicationResource pResource, ApplicationRequest pRequest);
	
	/**
	 * Creates the analyzer of changed launcher parameters.
	 * 
	 * @param pResource the resource
	 * @param pRequest the request
	 * @return the analyzer
	 */
	public LauncherParameterAnalyzer createLauncherParameterAnalyzer(ApplicationResource pResource, ApplicationRequest pRequest);
	
}	// IAnalyzerFactory
