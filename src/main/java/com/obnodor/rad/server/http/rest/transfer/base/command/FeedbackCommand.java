package com.obnodor.rad.server.http.rest.transfer.base.command;

import com.obnodor.apps.projx.ProjX;
import com.obnodor.rad.server.http.rest.AbstractCommandRouter;
import com.obnodor.rad.server.http.rest.bean.request.ApplicationRequest;
import com.obnodor.rad.server.http.rest.bean.request.NamedRequest;
import com.obnodor.rad.server.http.rest.bean.request.api.ErrorFeedbackRequest;
import com.obnodor.rad.server.http.rest.bean.request.api.UserFeedbackRequest;
import com.obnodor.rad.server.http.rest.object.FeedbackConnector;
import com.obnodor.util.type.StringUtil;

import jvx.rad.application.IApplication;

/**
 * The <code>FeedbackCommand</code> stores the feedback of the signed-in user through the dynamic
 * content <code>mobileFeedback</code> of the application: a <code>feedback.user</code> request as
 * user feedback, a <code>feedback.error</code> request (message and error) as error feedback. It
 * sends no response.
 */
public class FeedbackCommand extends AbstractCommand
{
	/**
	 * Creates a new instance of <code>FeedbackCommand</code>.
	 * 
	 * @param pRouter the router
	 * @param pRequest the request
	 */
	public FeedbackCommand(AbstractCommandRouter pRouter, ApplicationRequest pRequest)
	{
		super(pRouter, pRequest);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void init() throws Throwable
	{
		IApplication app = getLauncher().getApplication();
		
		// The storage is a content of the user's session, so there is none before login.
		Object oConnector = app instanceof ProjX ? ((ProjX)app).getDynamicContent("mobileFeedback") : null;
		
		if (!(oConnector instanceof FeedbackConnector))
		{
			throw new IllegalStateException("Feedback is not available!");
		}
		
		FeedbackConnector connector = (FeedbackConnector)oConnector;
		String sUserName = ((ProjX)app).getConnection().getUserName();
		
		if (NamedRequest.isRequest(getRequest(), UserFeedbackRequest.NAME))
		{
			UserFeedbackRequest request = getRequest().cast(UserFeedbackRequest.class);
			
			connector.user(sUserName, request.getMessage(), request.getImage());
		}
		else if (NamedRequest.isRequest(getRequest(), ErrorFeedbackRequest.NAME))
		{
			ErrorFeedbackRequest request = getRequest().cast(ErrorFeedbackRequest.class);
			
			connector.systemError(sUserName, StringUtil.concat("\n", request.getMessage(), request.getError()), request.getImage());
		}
		else
		{
			throw new IllegalArgumentException("Unknown feedback '" + getRequest().get("name") + "'!");
		}
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isUpdateUI()
	{
		return false;
	}
	
}	// FeedbackCommand
