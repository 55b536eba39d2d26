package com.obnodor.rad.server.http.rest.transfer.partial.analyze;

import com.obnodor.rad.server.http.rest.ApplicationResource;
import com.obnodor.rad.server.http.rest.bean.request.ApplicationRequest;
import com.obnodor.rad.server.http.rest.transfer.base.analyze.IAnalyzerFactory;

/**
 * The <code>IPartialAnalyzerFactory</code> creates the analyzers of the partial transfer: the
 * client gets views of the login, menu, work screens, contents, messages and errors.
 */
public interface IPartialAnalyzerFactory extends IAnalyzerFactory
{
	/**
	 * Creates the analyzer of pending messages.
	 * 
	 * @param pResource the resource
	 * @param pRequest the request
	 * @return the analyzer
	 */
	public MessageAnalyzer createMessageAnalyzer(ApplicationResource pResource, ApplicationRequest pRequest);
	
	/**
	 * Creates the analyzer of open contents.
	 * 
	 * @param pResource the resource
	 * @param pRequest the request
	 * @return the analyzer
	 */
	public ContentAnalyzer createContentAnalyzer(ApplicationResource pResource, ApplicationRequest pRequest);
	
	/**
	 * Creates the analyzer of shown errors.
	 * 
	 * @param pResource the resource
	 * @param pRequest the request
	 * @return the analyzer
	 */
	public ErrorAnalyzer createErrorAnalyzer(ApplicationResource pResource, ApplicationRequest pRequest);
	
	/**
	 * Creates the analyzer of work screens.
	 * 
	 * @param pResource the resource
	 * @param pRequest the request
	 * @return the analyzer
	 */
	public WorkScreenAnalyzer createWorkScreenAnalyzer(ApplicationResource pResource, ApplicationRequest pRequest);
	
	/**
	 * Creates the analyzer of the login state: the login view or the user data.
	 * 
	 * @param pResource the resource
	 * @param pRequest the request
	 * @return the analyzer
	 */
	public LoginAnalyzer createLoginAnalyzer(ApplicationResource pResource, ApplicationRequest pRequest);
	
	/**
	 * Creates the analyzer of the menu.
	 * 
	 * @param pResource the resource
	 * @param pRequest the request
	 * @return the analyzer
	 */
	public MenuAnalyzer createMenuAnalyzer(ApplicationResource pResource, ApplicationRequest pRequest);
	
	/**
	 * Creates the analyzer of the application settings.
	 * 
	 * @param pResource the resource
	 * @param pRequest the request
	 * @return the analyzer
	 */
	public ApplicationSettingsAnalyzer createApplicationSettingsAnalyzer(ApplicationResource pResource, ApplicationRequest pRequest);
	
}	// IPartialAnalyzerFactory
