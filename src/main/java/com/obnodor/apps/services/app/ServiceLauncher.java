package com.obnodor.apps.services.app;

import com.obnodor.apps.services.AbstractService;
import com.obnodor.rad.ui.web.impl.WebLauncher;

import java.util.Hashtable;
import java.util.Map;

import jvx.rad.application.IFileHandleReceiver;
import jvx.rad.io.IFileHandle;
import jvx.rad.util.EventHandler;
import jvx.rad.util.SilentAbortException;

/**
 * Launcher of a headless service. Supports IFileHandleReceiver to receive generic file data.
 */
public class ServiceLauncher extends WebLauncher 
{
	/**
	 * The name of the environment.
	 */
	public static final String ENVIRONMENT_APPSERVICES = "APPSERVICES";

	/** The service of the launcher. */
	private AbstractService service;

	/** The import file. */
	private IFileHandle fhImport;
	
	/**
	 * Creates a new instance of <code>ServiceLauncher</code>.
	 * 
	 * @param pService the service of the launcher.
	 * @param pRemoteIP the first value passed to the web launcher
	 * @param pCountry the second value passed to the web launcher
	 * @param pRequest the request values
	 * @param pResponse the response values
	 */
	public ServiceLauncher(AbstractService pService, String pRemoteIP, String pCountry, 
			               Hashtable<String, String> pRequest, Hashtable<String, String> pResponse)
	{
		super(pRemoteIP, pCountry, pRequest, pResponse);
		
		service = pService;
	}	

	/**
	 * {@inheritDoc}
	 */
	public String getComponentName() 
	{
		return "Launcher";
	}
	
	/**
	 * Returns the name of the environment.
	 * 
	 * @return the name of the environment
	 * @see ServiceLauncher#ENVIRONMENT_APPSERVICES
	 */
	public String getEnvironmentName() 
	{
		return ENVIRONMENT_APPSERVICES;
	}
	
	/**
	 * Passes the import file to the given receiver. Silent aborts are only logged.
	 * 
	 * @param pUploadReceiver used to receive the FileHandle
	 * @param pProperties some properties which describe the upload
	 * @throws Throwable if an exception occurs or no import file is set
	 */
	public void getFileHandle(IFileHandleReceiver pUploadReceiver, Map<String, Object> pProperties) throws Throwable 
	{
		if (fhImport != null) 
		{
			try
			{
				pUploadReceiver.receiveFileHandle(fhImport);
			}
			catch (Throwable th) 
			{
				// The unwrapped throwable is rethrown instead of the caught one, so callers see
				// the underlying cause. A silent abort is swallowed and the method returns
				// normally.
				Throwable tmp = EventHandler.getWrappedExceptionAllowSilent(th);
				
				if (!(tmp instanceof SilentAbortException))
				{
					throw tmp;
				}
				else
				{
					// The original throwable is logged, not the unwrapped one, keeping the full
					// wrapping chain in the debug output.
					service.debug(th);
				}
			}
		}
		else
		{
			// Every call fails until an import file is set through the package-private setter.
			throw new RuntimeException("No data available!");
		}
	}
	
	/**
	 * Sets the import file for getFileHandle use.
	 * 
	 * @param  pImportFile   a file handle.
	 */
	void setImportFile(IFileHandle pImportFile)
	{
		// Replaces any earlier file. Passing null makes later getFileHandle calls throw.
		fhImport = pImportFile;
	}
}
