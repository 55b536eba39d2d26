package com.obnodor.rad.server.http.rest.transfer.base.analyze;

import java.lang.reflect.Constructor;

import com.obnodor.rad.server.http.rest.ApplicationResource;
import com.obnodor.rad.server.http.rest.bean.request.ApplicationRequest;

/**
 * The <code>AbstractAnalyzerFactory</code> creates the base analyzers. Every analyzer class may be
 * replaced by the init-param <code>replace:&lt;analyzer class&gt;</code>.
 */
public abstract class AbstractAnalyzerFactory implements IAnalyzerFactory
{
	/**
	 * {@inheritDoc}
	 */
	public DownloadUploadAnalyzer createDownloadUploadAnalyzer(ApplicationResource pResource, ApplicationRequest pRequest)
	{
		return create(DownloadUploadAnalyzer.class, pResource, pRequest);
	}
	
	/**
	 * {@inheritDoc}
	 */
	public PostCommandAnalyzer createPostCommandAnalyzer(ApplicationResource pResource, ApplicationRequest pRequest)
	{
		return create(PostCommandAnalyzer.class, pResource, pRequest);
	}
	
	/**
	 * {@inheritDoc}
	 */
	public LauncherParameterAnalyzer createLauncherParameterAnalyzer(ApplicationResource pResource, ApplicationRequest pRequest)
	{
		return create(LauncherParameterAnalyzer.class, pResource, pRequest);
	}
	
	/**
	 * Creates an analyzer of a class or of the class configured to replace it.
	 * 
	 * @param <T> the analyzer type
	 * @param pClass the analyzer class
	 * @param pResource the resource
	 * @param pRequest the request
	 * @return the analyzer
	 */
	protected <T extends AbstractAnalyzer> T create(Class<T> pClass, ApplicationResource pResource, ApplicationRequest pRequest)
	{
		try
		{
			String sClassName = pResource.getApplication().getAnalyzerClassName(pClass);
			
			Class<?> cls = sClassName == null ? pClass : Class.forName(sClassName, true, pClass.getClassLoader());
			
			Constructor<?> cons = cls.getDeclaredConstructor(ApplicationResource.class, ApplicationRequest.class);
			cons.setAccessible(true);
			
			return pClass.cast(cons.newInstance(pResource, pRequest));
		}
		catch (ReflectiveOperationException roe)
		{
			throw new IllegalStateException("Can't create analyzer " + pClass.getName(), roe);
		}
	}
	
}	// AbstractAnalyzerFactory
