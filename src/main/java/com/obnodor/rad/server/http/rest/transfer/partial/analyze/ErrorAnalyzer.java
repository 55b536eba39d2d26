/*
 * Turns the application's visible error into client responses. If the main message or any
 * throwable indicates an expired session, all pending responses are replaced by a single
 * SessionExpired. Otherwise, ErrorViews already in the list that are silent aborts are removed,
 * and one ErrorView is appended with the translated message and title, plus optional details. An
 * error without throwables yields a generic invalid-state view. Unless the client enables
 * "messageSupport", the error is closed after being reported.
 */
package com.obnodor.rad.server.http.rest.transfer.partial.analyze;

import com.obnodor.apps.projx.ProjX;
import com.obnodor.rad.server.http.rest.ApplicationResource;
import com.obnodor.rad.server.http.rest.MobileLauncher;
import com.obnodor.rad.server.http.rest.Util;
import com.obnodor.rad.server.http.rest.bean.application.ui.ErrorRecord;
import com.obnodor.rad.server.http.rest.bean.request.ApplicationRequest;
import com.obnodor.rad.server.http.rest.bean.response.ApplicationResponse;
import com.obnodor.rad.server.http.rest.bean.response.api.message.ErrorView;
import com.obnodor.rad.server.http.rest.bean.response.api.message.SessionExpired;
import com.obnodor.rad.server.http.rest.transfer.base.analyze.AbstractAnalyzer;
import com.obnodor.rad.server.security.AbstractSecurityManager;
import com.obnodor.util.ArrayUtil;
import com.obnodor.util.type.ExceptionUtil;
import com.obnodor.util.type.StringUtil;

import java.util.List;

import jvx.rad.remote.SessionExpiredException;

/**
 * The {@link ErrorAnalyzer} handles all errors that occured.<br/>
 * Adds also all possible details.
 */
public class ErrorAnalyzer extends AbstractAnalyzer
{
	/** if full error support is supported */
	private boolean bFullSupport; 
	
	/**
	 * Constructor chaining the application resource.
	 * 
	 * @param pResource the application resource
	 * @param pRequest the application request
	 */
	protected ErrorAnalyzer(ApplicationResource pResource, ApplicationRequest pRequest)
	{
		super(pResource, pRequest);
		
		// Read once at construction; it decides whether the error stays open after analyze.
		bFullSupport = getClientProperties().isPropertyEnabled("messageSupport");
	}

	
	/** 
	 * {@inheritDoc}
	 */
	@Override
	@SuppressWarnings("deprecation")
	public void analyze(List<ApplicationResponse> pResponse) throws Throwable
	{
		MobileLauncher launcher = getLauncher();
		ProjX projx = (ProjX)launcher.getApplication();
		com.obnodor.rad.application.Error error = projx.getError();

		// No response is added when there is no error or it is hidden.
		if (error != null && error.isVisible())
		{
			// immediate error handling
			Throwable[] th = error.getErrors();
			
			if (th.length > 0)
			{
				String sMessage = error.getMessage();
				// Messages are indexed in parallel with the throwables, so this array needs at
				// least as many entries as th.
				String[] sMessages = error.getMessages();
				
				List<ErrorRecord> liExceptions = new ArrayUtil();
				// Both sides are lowercased before matching, so "Session Expired 'x'" matches the
				// pattern with its wildcard.
				boolean bError = StringUtil.like(sMessage.toLowerCase(), "session expired '*'");

				for (int i = 0; i < th.length; i++)
				{
					liExceptions.add(new ErrorRecord(sMessages[i], th[i]));

					// After a match, the check is skipped but records are still built for every
					// throwable.
					if (!bError && (th[i] instanceof SessionExpiredException || 
							       (th[i].getMessage() != null && StringUtil.like(th[i].getMessage().toLowerCase(), "session expired '*'"))))
					{
						bError = true;
					}
				}
				
				if (bError)
				{
					// Clearing drops every response collected earlier in this pass, so the client
					// sees only the session-expired notice.
					pResponse.clear();
					pResponse.add(new SessionExpired());
				}
				else
				{				
					// remove silent aborts, so only fatal exceptions will be sent
					for (int i = pResponse.size() - 1; i >= 0; i--)
					{
						// The index runs backward, so removing entry i doesn't shift entries not
						// yet visited.
						ApplicationResponse resp = pResponse.get(i);
						
						if (resp instanceof ErrorView && 
							((ErrorView)resp).isSilentAbort())
						{
							pResponse.remove(i);
						}
					}
					
					ErrorView eview = new ErrorView(error.translate(sMessage));
					eview.setTitle(error.translate(error.getTitle()));
					eview.setComponentId(Util.getComponentId(error));
					
					if (error.isDetailsVisible())
					{
						// The detail dump comes from the first throwable only, while all records
						// are attached below.
						eview.setDetails(ExceptionUtil.dump(AbstractSecurityManager.prepareException(th[0], true), false));
						
						// add exceptions details
						eview.setExceptions(liExceptions);
					}
					
					pResponse.add(eview);
				}
			}
			else
			{
				// Error does not contain an Exception - means application got in an invalid state
				pResponse.add(new ErrorView("Invalid application state!"));
			}

			// This also applies after a session-expired or invalid-state response.
			if (!bFullSupport)
			{
				projx.close(error);
				
			}
		}
	}	
}
