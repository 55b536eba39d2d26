/*
 * Maps the command names of the full transfer to command class names and runs the analyzers of the
 * application's factory around each command to fill the response list. Each launcher is switched
 * to full analysis before the base class stores it. After a command adds its response, the changes
 * of the work screens are added first, but only for a request with a client id, then messages,
 * contents and downloads or uploads. The error analyzer runs after the response is built, and the
 * post-command analyzer then works on the finished list. The factory must implement
 * IPartialAnalyzerFactory, or the casts throw a ClassCastException.
 */
package com.obnodor.rad.server.http.rest.transfer.full;

import com.obnodor.rad.server.http.rest.AbstractCommandRouter;
import com.obnodor.rad.server.http.rest.MobileLauncher;
import com.obnodor.rad.server.http.rest.bean.request.ApplicationRequest;
import com.obnodor.rad.server.http.rest.bean.response.ApplicationResponse;
import com.obnodor.rad.server.http.rest.transfer.base.command.AbstractCommand;
import com.obnodor.rad.server.http.rest.transfer.base.command.AliveCommand;
import com.obnodor.rad.server.http.rest.transfer.base.command.ExitCommand;
import com.obnodor.rad.server.http.rest.transfer.full.command.event.DispatchActionCommand;
import com.obnodor.rad.server.http.rest.transfer.full.command.event.DispatchFocusGainedCommand;
import com.obnodor.rad.server.http.rest.transfer.full.command.event.DispatchFocusLostCommand;
import com.obnodor.rad.server.http.rest.transfer.full.command.event.DispatchMouseClickedCommand;
import com.obnodor.rad.server.http.rest.transfer.full.command.event.DispatchMousePressedCommand;
import com.obnodor.rad.server.http.rest.transfer.full.command.event.DispatchMouseReleasedCommand;
import com.obnodor.rad.server.http.rest.transfer.partial.analyze.IPartialAnalyzerFactory;
import com.obnodor.rad.server.http.rest.transfer.partial.command.GetChangesCommand;
import com.obnodor.rad.server.http.rest.transfer.partial.command.LoginCommand;
import com.obnodor.rad.server.http.rest.transfer.partial.command.LogoutCommand;
import com.obnodor.rad.server.http.rest.transfer.partial.command.OpenScreenCommand;
import com.obnodor.rad.server.http.rest.transfer.partial.command.StartupCommand;

import java.util.List;

/**
 * Represents the full transfer command router of a rest server (<code>/v2/api/{COMMAND}</code>).
 * The launchers it creates analyze the whole UI: every answer carries the changes of all open
 * screens. The client sends the UI events of the components (mouse, focus, action) that the
 * <code>Dispatch*</code> commands hand on.
 */
public class CommandRouterFull extends AbstractCommandRouter
{
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void initCommands()
	{
		// The startup, session and screen commands are the partial transfer's classes; only the
		// event commands below belong to the full transfer.
		addCommand("startup", StartupCommand.class.getName());
		addCommand("exit", ExitCommand.class.getName());
		addCommand("alive", AliveCommand.class.getName());
		addCommand("login", LoginCommand.class.getName());
		addCommand("logout", LogoutCommand.class.getName());
		addCommand("changes", GetChangesCommand.class.getName());
		addCommand("openScreen", OpenScreenCommand.class.getName());

		// events
		addCommand("mouseClicked", DispatchMouseClickedCommand.class.getName());
		// The mouse commands report the button as a UIMouseEvent mask, with left as the default
		// when the request names none.
		addCommand("mousePressed", DispatchMousePressedCommand.class.getName());
		addCommand("mouseReleased", DispatchMouseReleasedCommand.class.getName());
		addCommand("focusGained", DispatchFocusGainedCommand.class.getName());
		addCommand("focusLost", DispatchFocusLostCommand.class.getName());
		addCommand("action", DispatchActionCommand.class.getName());
	}
	
	/**
	 * Stores the launcher that the startup created, with full analyzation of its UI.
	 * 
	 * @param pLauncher the launcher
	 * @return the client id
	 */
	@Override
	public Object setLauncher(MobileLauncher pLauncher)
	{
		// This is set before the base class stores the launcher, so it already does full analysis
		// when the client id is returned.
		pLauncher.setFullAnalyzation(true);
		
		return super.setLauncher(pLauncher);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void beforeAddResponse(ApplicationRequest pRequest, AbstractCommand pCommand, List<ApplicationResponse> pResponse) throws Throwable
	{
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void afterAddResponse(ApplicationRequest pRequest, AbstractCommand pCommand, List<ApplicationResponse> pResponse) throws Throwable
	{
		// PartialAnalyzerFactory implements this interface; a configured factory that doesn't
		// makes this cast throw.
		IPartialAnalyzerFactory factory = (IPartialAnalyzerFactory)getApplication().getAnalyzerFactory();
		
		// the whole UI: the changes of every open screen
		if (pRequest.getClientId() != null)
		{
			// A request without a client id skips the screen changes but still gets messages,
			// contents and downloads below.
			factory.createWorkScreenAnalyzer(this, pRequest).analyze(pResponse);
		}
		
		// The response entries follow the order of these calls: messages, then contents, then
		// downloads and uploads.
		factory.createMessageAnalyzer(this, pRequest).analyze(pResponse);
		factory.createContentAnalyzer(this, pRequest).analyze(pResponse);
		factory.createDownloadUploadAnalyzer(this, pRequest).analyze(pResponse);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void afterResponse(ApplicationRequest pRequest, AbstractCommand pCommand, List<ApplicationResponse> pResponse) throws Throwable
	{
		((IPartialAnalyzerFactory)getApplication().getAnalyzerFactory()).createErrorAnalyzer(this, pRequest).analyze(pResponse);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void optimizeResponse(ApplicationRequest pRequest, AbstractCommand pCommand, List<ApplicationResponse> pResponse) throws Throwable
	{
		// Needs only the base factory type, and it gets the command as well as the responses.
		getApplication().getAnalyzerFactory().createPostCommandAnalyzer(this, pRequest).analyze(pCommand, pResponse);
	}

}	// CommandRouterFull
