package com.obnodor.rad.server.http.rest.transfer.base.command.dal;

import com.obnodor.rad.server.http.rest.AbstractCommandRouter;
import com.obnodor.rad.server.http.rest.bean.request.ApplicationRequest;
import com.obnodor.rad.server.http.rest.bean.request.api.dal.FileHandleRequest;
import com.obnodor.rad.server.http.rest.bean.response.ApplicationResponse;
import com.obnodor.rad.server.http.rest.bean.response.api.DownloadResponse;
import com.obnodor.rad.server.http.rest.transfer.base.command.AbstractCommand;
import com.obnodor.util.ObjectCache;

import java.util.List;

import jvx.rad.io.IFileHandle;

/**
 * Command that handles the <code>fileHandle</code> entry point: the download of a file handle that a
 * record value names by its URL (<code>download?KEY=...&amp;FILENAME=...</code>).
 */
public class GetFileHandleCommand extends AbstractCommand
{
	/**
	 * Creates a new {@link GetFileHandleCommand} instance.
	 * 
	 * @param pRouter the service router of the instance
	 * @param pRequest the request to read parameter
	 */
	public GetFileHandleCommand(AbstractCommandRouter pRouter, ApplicationRequest pRequest)
	{
		super(pRouter, pRequest);
	}

	@Override
	public void addResponse(List<ApplicationResponse> pResponse) throws Throwable
	{
		String sUrl = getRequest().cast(FileHandleRequest.class).getUrl();
		
		int iPos = sUrl != null ? sUrl.indexOf("KEY=") : -1;
		String sKey = iPos >= 0 ? sUrl.substring(iPos + 4).split("&")[0] : null;
		
		Object oHandle = sKey != null ? ObjectCache.get(sKey) : null;
		
		if (!(oHandle instanceof IFileHandle))
		{
			throw new IllegalArgumentException("File handle '" + sUrl + "' was not found!");
		}
		
		DownloadResponse resp = new DownloadResponse();
		resp.setFileId(sKey);
		resp.setURL(sUrl);
		resp.setFileName(((IFileHandle)oHandle).getFileName());
		
		pResponse.add(resp);
	}
}	// GetFileHandleCommand
