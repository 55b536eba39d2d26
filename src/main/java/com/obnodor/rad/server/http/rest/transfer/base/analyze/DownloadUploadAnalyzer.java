/*
 * Turns the launcher's pending document, download and upload parameters into responses appended to
 * the given list, in that order. Document URLs are passed on as they are. Download and upload URLs
 * are searched for a KEY query value and skipped when it is missing; downloads also carry the
 * FILENAME value.
 */
package com.obnodor.rad.server.http.rest.transfer.base.analyze;

import com.obnodor.rad.server.http.rest.ApplicationResource;
import com.obnodor.rad.server.http.rest.bean.request.ApplicationRequest;
import com.obnodor.rad.server.http.rest.bean.response.ApplicationResponse;
import com.obnodor.rad.server.http.rest.bean.response.api.DownloadResponse;
import com.obnodor.rad.server.http.rest.bean.response.api.ShowDocumentResponse;
import com.obnodor.rad.server.http.rest.bean.response.api.UploadResponse;
import com.obnodor.rad.ui.web.impl.WebLauncher;

import java.util.List;

public class DownloadUploadAnalyzer extends AbstractAnalyzer
{

	/**
	 * Instantiates a new download upload analyzer.
	 *
	 * @param pResource the mobile resource (runtime api)
	 * @param pRequest the request
	 */
	protected DownloadUploadAnalyzer(ApplicationResource pResource, ApplicationRequest pRequest) 
	{
		super(pResource, pRequest);
	}

	@Override
	public void analyze(List<ApplicationResponse> pResponse) throws Throwable 
	{
		WebLauncher launcher = getLauncher();
		List<String> liParams = launcher.getDocumentParameter();
		if (liParams != null)
		{
			for (String param : liParams)
			{
				ShowDocumentResponse dresp = new ShowDocumentResponse();
				dresp.setURL(param);
				pResponse.add(dresp);
			}
		}
		liParams = launcher.getDownloadParameter();
		if (liParams != null)
		{
			for (String param : liParams)
			{
				// Without a KEY value this download adds no response.
				String sKey = getURLParameter(param, "KEY");
				if (sKey != null)
				{
					DownloadResponse dlresp = new DownloadResponse();
					dlresp.setFileId(sKey);
					dlresp.setURL(param);
					dlresp.setFileName(getURLParameter(param, "FILENAME"));
					pResponse.add(dlresp);
				}
			}
		}
		liParams = launcher.getUploadParameter();
		if (liParams != null)
		{
			for (String param : liParams)
			{
				String sKey = getURLParameter(param, "KEY");
				if (sKey != null)
				{
					UploadResponse ulresp = new UploadResponse();
					ulresp.setFileId(sKey);
					ulresp.setURL(param);
					pResponse.add(ulresp);
				}
			}
		}
	}
	
	/**
	 * Gets the URL parameter.
	 * 
	 * @param pURL the URL
	 * @param pName the param name
	 * 
	 * @return the parameter value, null if none exists
	 */
	private String getURLParameter(String pURL, String pName)
	{
		if (pURL != null)
		{
			// The name is searched after "?" first, then after "&". The offset of name length plus
			// 2 skips the separator and "=".
			int iStart = pURL.indexOf("?" + pName + "=");
			if (iStart < 0)
			{
				iStart = pURL.indexOf("&" + pName + "=");
			}
    		int iEnd = pURL.indexOf("&", iStart+pName.length()+2);
    		// The last parameter has no following "&", so its value runs to the end of the URL.
    		if (iStart > 0 && iEnd < 0)
    		{
    			iEnd = pURL.length();
    		}
    		
    		// For "dl?KEY=7&FILENAME=a.txt" and KEY, iStart is 2 and iEnd is 8, giving "7". For
    		// FILENAME, iStart is 8 and iEnd is 23, giving "a.txt". The value is returned
    		// undecoded.
    		if (iStart > 0 && iEnd > iStart)
    		{
    			return pURL.substring(iStart+pName.length()+2, iEnd);
    		}
		}
		return null;
	}


}
