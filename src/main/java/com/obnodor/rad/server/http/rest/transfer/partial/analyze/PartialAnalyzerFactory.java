/*
 * Builds each analyzer of the partial transfer by passing its class, the resource and the request
 * to the inherited create method. Every method returns an instance for one request, so state that
 * an analyzer reads at construction stays tied to that request. A subclass named by the
 * analyzerfactory init-param can override a single method to swap in one analyzer.
 */
package com.obnodor.rad.server.http.rest.transfer.partial.analyze;

import com.obnodor.rad.server.http.rest.ApplicationResource;
import com.obnodor.rad.server.http.rest.bean.request.ApplicationRequest;
import com.obnodor.rad.server.http.rest.transfer.base.analyze.AbstractAnalyzerFactory;

/**
 * The <code>PartialAnalyzerFactory</code> is the default analyzer factory of the application
 * adapter; the init-param <code>analyzerfactory</code> names a subclass to use instead.
 */
public class PartialAnalyzerFactory extends AbstractAnalyzerFactory implements IPartialAnalyzerFactory
{
	/**
	 * {@inheritDoc}
	 */
	public MessageAnalyzer createMessageAnalyzer(ApplicationResource pResource, ApplicationRequest pRequest)
	{
		// A new MessageAnalyzer reads the client's messageSupport property in its constructor, so
		// each request gets dialogs or information views to match its own client.
		return create(MessageAnalyzer.class, pResource, pRequest);
	}
	
	/**
	 * {@inheritDoc}
	 */
	public ContentAnalyzer createContentAnalyzer(ApplicationResource pResource, ApplicationRequest pRequest)
	{
		return create(ContentAnalyzer.class, pResource, pRequest);
	}
	
	/**
	 * {@inheritDoc}
	 */
	public ErrorAnalyzer createErrorAnalyzer(ApplicationResource pResource, ApplicationRequest pRequest)
	{
		return create(ErrorAnalyzer.class, pResource, pRequest);
	}
	
	/**
	 * {@inheritDoc}
	 */
	public WorkScreenAnalyzer createWorkScreenAnalyzer(ApplicationResource pResource, ApplicationRequest pRequest)
	{
		// Both routers run this analyzer for the changes of every open screen.
		return create(WorkScreenAnalyzer.class, pResource, pRequest);
	}
	
	/**
	 * {@inheritDoc}
	 */
	public LoginAnalyzer createLoginAnalyzer(ApplicationResource pResource, ApplicationRequest pRequest)
	{
		// AbstractPartialCommand calls this and then the menu analyzer, so the login state comes
		// before the menu in the response.
		return create(LoginAnalyzer.class, pResource, pRequest);
	}
	
	/**
	 * {@inheritDoc}
	 */
	public MenuAnalyzer createMenuAnalyzer(ApplicationResource pResource, ApplicationRequest pRequest)
	{
		return create(MenuAnalyzer.class, pResource, pRequest);
	}
	
	/**
	 * {@inheritDoc}
	 */
	public ApplicationSettingsAnalyzer createApplicationSettingsAnalyzer(ApplicationResource pResource, ApplicationRequest pRequest)
	{
		return create(ApplicationSettingsAnalyzer.class, pResource, pRequest);
	}
	
}	// PartialAnalyzerFactory
