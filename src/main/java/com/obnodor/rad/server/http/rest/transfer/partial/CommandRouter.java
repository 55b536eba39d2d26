/*
 * Maps command names sent by clients to the command classes that serve them, and hooks analyzers
 * into the response handling of each command. initCommands registers every name through
 * addCommand, mostly as class names, a few as Class objects and the legacy group as literal
 * strings. After a command adds its responses, afterAddResponse runs the message, content and
 * download/upload analyzers on the shared response list, in that order. afterResponse runs the
 * error analyzer, and optimizeResponse hands both the command and the list to the post-command
 * analyzer. The message, content and error analyzers need the application's analyzer factory to
 * implement IPartialAnalyzerFactory; the other two come from the base factory type.
 */
package com.obnodor.rad.server.http.rest.transfer.partial;

import com.obnodor.rad.server.http.rest.AbstractCommandRouter;
import com.obnodor.rad.server.http.rest.bean.request.ApplicationRequest;
import com.obnodor.rad.server.http.rest.bean.response.ApplicationResponse;
import com.obnodor.rad.server.http.rest.transfer.base.analyze.DownloadUploadAnalyzer;
import com.obnodor.rad.server.http.rest.transfer.base.analyze.PostCommandAnalyzer;
import com.obnodor.rad.server.http.rest.transfer.base.command.AbstractCommand;
import com.obnodor.rad.server.http.rest.transfer.base.command.AliveCommand;
import com.obnodor.rad.server.http.rest.transfer.base.command.ExitCommand;
import com.obnodor.rad.server.http.rest.transfer.base.command.FeedbackCommand;
import com.obnodor.rad.server.http.rest.transfer.base.command.comp.ActionCommand;
import com.obnodor.rad.server.http.rest.transfer.base.command.comp.ClosePopupMenuCommand;
import com.obnodor.rad.server.http.rest.transfer.base.command.comp.SetValueCommand;
import com.obnodor.rad.server.http.rest.transfer.base.command.comp.tabset.CloseTabCommand;
import com.obnodor.rad.server.http.rest.transfer.base.command.comp.tabset.SelectTabCommand;
import com.obnodor.rad.server.http.rest.transfer.base.command.dal.DeleteRecordCommand;
import com.obnodor.rad.server.http.rest.transfer.base.command.dal.FetchCommand;
import com.obnodor.rad.server.http.rest.transfer.base.command.dal.FilterCommand;
import com.obnodor.rad.server.http.rest.transfer.base.command.dal.GetFileHandleCommand;
import com.obnodor.rad.server.http.rest.transfer.base.command.dal.InsertRecordCommand;
import com.obnodor.rad.server.http.rest.transfer.base.command.dal.MetaDataCommand;
import com.obnodor.rad.server.http.rest.transfer.base.command.dal.RestoreCommand;
import com.obnodor.rad.server.http.rest.transfer.base.command.dal.SelectColumnCommand;
import com.obnodor.rad.server.http.rest.transfer.base.command.dal.SelectRecordCommand;
import com.obnodor.rad.server.http.rest.transfer.base.command.dal.SelectRecordTreeCommand;
import com.obnodor.rad.server.http.rest.transfer.base.command.dal.SetColumnWidthCommand;
import com.obnodor.rad.server.http.rest.transfer.base.command.dal.SetValuesCommand;
import com.obnodor.rad.server.http.rest.transfer.base.command.dal.SortCommand;
import com.obnodor.rad.server.http.rest.transfer.base.command.dal.UpdateCommand;
import com.obnodor.rad.server.http.rest.transfer.partial.analyze.ContentAnalyzer;
import com.obnodor.rad.server.http.rest.transfer.partial.analyze.ErrorAnalyzer;
import com.obnodor.rad.server.http.rest.transfer.partial.analyze.IPartialAnalyzerFactory;
import com.obnodor.rad.server.http.rest.transfer.partial.analyze.MessageAnalyzer;
import com.obnodor.rad.server.http.rest.transfer.partial.command.AboutCommand;
import com.obnodor.rad.server.http.rest.transfer.partial.command.ActivateScreenCommand;
import com.obnodor.rad.server.http.rest.transfer.partial.command.CancelLoginCommand;
import com.obnodor.rad.server.http.rest.transfer.partial.command.ChangePasswordCommand;
import com.obnodor.rad.server.http.rest.transfer.partial.command.CloseContentCommand;
import com.obnodor.rad.server.http.rest.transfer.partial.command.CloseFrameCommand;
import com.obnodor.rad.server.http.rest.transfer.partial.command.CloseScreenCommand;
import com.obnodor.rad.server.http.rest.transfer.partial.command.DeviceStatusCommand;
import com.obnodor.rad.server.http.rest.transfer.partial.command.GetChangesCommand;
import com.obnodor.rad.server.http.rest.transfer.partial.command.HomeCommand;
import com.obnodor.rad.server.http.rest.transfer.partial.command.LoginCommand;
import com.obnodor.rad.server.http.rest.transfer.partial.command.LogoutCommand;
import com.obnodor.rad.server.http.rest.transfer.partial.command.NavigationCommand;
import com.obnodor.rad.server.http.rest.transfer.partial.command.OpenScreenCommand;
import com.obnodor.rad.server.http.rest.transfer.partial.command.OpenScreenV3Command;
import com.obnodor.rad.server.http.rest.transfer.partial.command.PressButtonCommand;
import com.obnodor.rad.server.http.rest.transfer.partial.command.ReOpenScreenCommand;
import com.obnodor.rad.server.http.rest.transfer.partial.command.ReOpenScreenV3Command;
import com.obnodor.rad.server.http.rest.transfer.partial.command.ReloadCommand;
import com.obnodor.rad.server.http.rest.transfer.partial.command.ReloadMenuCommand;
import com.obnodor.rad.server.http.rest.transfer.partial.command.ResetPasswordCommand;
import com.obnodor.rad.server.http.rest.transfer.partial.command.RollbackCommand;
import com.obnodor.rad.server.http.rest.transfer.partial.command.SaveCommand;
import com.obnodor.rad.server.http.rest.transfer.partial.command.SetApplicationParameterCommand;
import com.obnodor.rad.server.http.rest.transfer.partial.command.SetCommitModeCommand;
import com.obnodor.rad.server.http.rest.transfer.partial.command.SetLauncherParameterCommand;
import com.obnodor.rad.server.http.rest.transfer.partial.command.SetScreenParameterCommand;
import com.obnodor.rad.server.http.rest.transfer.partial.command.StartupCommand;
import com.obnodor.rad.server.http.rest.transfer.partial.command.StartupV3Command;
import com.obnodor.rad.server.http.rest.transfer.partial.command.StartupV4Command;
import com.obnodor.rad.server.http.rest.transfer.partial.command.StartupV5Command;
import com.obnodor.rad.server.http.rest.transfer.partial.command.UIRefreshCommand;
import com.obnodor.rad.server.http.rest.transfer.partial.command.event.FocusGainedCommand;
import com.obnodor.rad.server.http.rest.transfer.partial.command.event.FocusLostCommand;
import com.obnodor.rad.server.http.rest.transfer.partial.command.event.MouseClickedCommand;
import com.obnodor.rad.server.http.rest.transfer.partial.command.event.MousePressedCommand;
import com.obnodor.rad.server.http.rest.transfer.partial.command.event.MouseReleasedCommand;

import java.util.List;

/**
 * Represents the partial transfer command router of a rest server. The router is only used 
 * internally, which means the methods of this class should not be called on their own.
 */
public class CommandRouter extends AbstractCommandRouter
{

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void initCommands()
	{
		//init mapping

		addCommand("startup", StartupCommand.class.getName());

		// Each startup version has its own key and class, so "v4/startup" never falls back to
		// StartupV3Command; there is no "v2/startup" key, and plain "startup" maps to
		// StartupCommand.
		addCommand("v3/startup", StartupV3Command.class.getName());
		addCommand("v4/startup", StartupV4Command.class.getName());
		addCommand("v5/startup", StartupV5Command.class.getName());

		// ExitCommand and AliveCommand come from the base command package, not the partial one, so
		// they are shared command classes rather than partial-transfer ones.
		addCommand("exit", ExitCommand.class.getName());
		addCommand("alive", AliveCommand.class.getName());
		addCommand("logout", LogoutCommand.class.getName()); 
		addCommand("deviceStatus",  DeviceStatusCommand.class.getName());

		// Screen, frame and content handling each have their own key, so closing a frame and
		// closing a screen reach different classes.
		addCommand("activateScreen",  ActivateScreenCommand.class.getName());
		addCommand("closeScreen",  CloseScreenCommand.class.getName());
		addCommand("closeFrame",  CloseFrameCommand.class.getName());
		addCommand("closeContent",  CloseContentCommand.class.getName());
		addCommand("navigation",  NavigationCommand.class.getName());
		
		// The unversioned "login" key is registered further down in the legacy group and maps to a
		// legacy class, so clients must send "v2/login" to reach LoginCommand.
		addCommand("v2/login", LoginCommand.class.getName());
		
		addCommand("cancelLogin",  CancelLoginCommand.class.getName());
		addCommand("changePassword",  ChangePasswordCommand.class.getName());
		addCommand("resetPassword",  ResetPasswordCommand.class.getName());

		// As with login, plain "openScreen" maps to a legacy class; only the "v2/" and "v3/" keys
		// reach OpenScreenCommand and OpenScreenV3Command.
		addCommand("v2/openScreen",  OpenScreenCommand.class.getName());
		addCommand("v3/openScreen",  OpenScreenV3Command.class.getName());
		
		// Unlike "openScreen", the unversioned "reopenScreen" key maps to a current class,
		// ReOpenScreenCommand, and not to a legacy one.
		addCommand("reopenScreen",  ReOpenScreenCommand.class.getName());
		addCommand("v3/reopenScreen",  ReOpenScreenV3Command.class.getName());
		
		// Plain "pressButton" maps to a legacy class, so only "v2/pressButton" reaches
		// PressButtonCommand.
		addCommand("v2/pressButton",  PressButtonCommand.class.getName());

		// The key does not repeat the class name: "changes" selects GetChangesCommand.
		addCommand("changes",  GetChangesCommand.class.getName());
		
		// "menu" selects ReloadMenuCommand, and "save" and "reload" select the partial SaveCommand
		// and ReloadCommand imported at the top, not the dal classes with the same simple names.
		addCommand("menu",  ReloadMenuCommand.class.getName());
		addCommand("save",  SaveCommand.class.getName());
		addCommand("reload",  ReloadCommand.class.getName());
		addCommand("rollback",  RollbackCommand.class.getName());
		addCommand("setCommitMode", SetCommitModeCommand.class.getName());		
		
		// "setParameter" maps to SetLauncherParameterCommand, so of the three parameter keys only
		// this one names no scope.
		addCommand("setApplicationParameter",  SetApplicationParameterCommand.class.getName());
		addCommand("setScreenParameter",  SetScreenParameterCommand.class.getName());
		addCommand("setParameter",  SetLauncherParameterCommand.class.getName());
		
		addCommand("uiRefresh",  UIRefreshCommand.class.getName());

		addCommand("home",  HomeCommand.class.getName());
		addCommand("about",  AboutCommand.class.getName());

		addCommand("feedback",  FeedbackCommand.class.getName());
		
		// events
		addCommand("mouseClicked",  MouseClickedCommand.class.getName());
		// These event keys map to the event classes of the partial package, not to the Dispatch*
		// commands of the full-transfer package.
		addCommand("mousePressed",  MousePressedCommand.class.getName());
		addCommand("mouseReleased",  MouseReleasedCommand.class.getName());
		addCommand("focusGained",  FocusGainedCommand.class.getName());
		addCommand("focusLost",  FocusLostCommand.class.getName());

		// dal
		
		addCommand("dal/metaData", MetaDataCommand.class.getName());
		// All data-access keys share the "dal/" prefix, which keeps them apart from top-level keys
		// such as "save" and "reload".
		addCommand("dal/fetch", FetchCommand.class.getName());
		addCommand("dal/selectRecord", SelectRecordCommand.class.getName());
		addCommand("dal/selectRecordTree", SelectRecordTreeCommand.class.getName());
		addCommand("dal/selectColumn", SelectColumnCommand.class.getName());
		addCommand("dal/deleteRecord", DeleteRecordCommand.class.getName());
		addCommand("dal/insertRecord", InsertRecordCommand.class.getName());
		addCommand("dal/setValues", SetValuesCommand.class.getName());
		addCommand("dal/filter", FilterCommand.class.getName());
		// Fully qualified because the simple names SaveCommand and ReloadCommand are already taken
		// by the partial-package imports used for "save" and "reload".
		addCommand("dal/save", com.obnodor.rad.server.http.rest.transfer.base.command.dal.SaveCommand.class.getName());
		addCommand("dal/reload", com.obnodor.rad.server.http.rest.transfer.base.command.dal.ReloadCommand.class.getName());
		addCommand("dal/restore", RestoreCommand.class.getName());
		addCommand("dal/sort", SortCommand.class.getName());
		// These three pass the Class object instead of its name, so addCommand also accepts a
		// Class; both forms are used in the same mapping.
		addCommand("dal/width", SetColumnWidthCommand.class);
		addCommand("dal/update", UpdateCommand.class);
		addCommand("dal/fileHandle", GetFileHandleCommand.class);
		
		// components
		addCommand("comp/setValue", SetValueCommand.class.getName());
		addCommand("comp/action",  ActionCommand.class.getName());
		addCommand("comp/selectTab",  SelectTabCommand.class.getName());
		addCommand("comp/closeTab",  CloseTabCommand.class.getName());
		addCommand("comp/closePopupMenu",  ClosePopupMenuCommand.class.getName());

		//legacy
		addCommand("login", "com.obnodor.rad.server.http.rest.command.legacy.LoginCommand");
		// The legacy classes are given as literal strings, so the compiler does not check them:
		// renaming or moving one of those classes leaves this mapping pointing at a name that no
		// longer exists.
		addCommand("openScreen", "com.obnodor.rad.server.http.rest.command.legacy.OpenScreenCommand");
		addCommand("openOfflineScreen", "com.obnodor.rad.server.http.rest.command.legacy.OpenOfflineScreenCommand");
		addCommand("pressButton", "com.obnodor.rad.server.http.rest.command.legacy.PressButtonCommand");
		addCommand("pressTableButton", "com.obnodor.rad.server.http.rest.command.legacy.PressTableButtonCommand");
		addCommand("getTable", "com.obnodor.rad.server.http.rest.command.legacy.GetTableCommand");
		addCommand("getValues", "com.obnodor.rad.server.http.rest.command.legacy.crud.GetValuesCommand");
		addCommand("beforeInsert", "com.obnodor.rad.server.http.rest.command.legacy.crud.BeforeInsertCommand");
		addCommand("beforeUpdate", "com.obnodor.rad.server.http.rest.command.legacy.crud.BeforeUpdateCommand");
		addCommand("insert", "com.obnodor.rad.server.http.rest.command.legacy.crud.InsertCommand");
		addCommand("update", "com.obnodor.rad.server.http.rest.command.legacy.crud.UpdateCommand");
		addCommand("delete", "com.obnodor.rad.server.http.rest.command.legacy.crud.DeleteCommand");
		// The offline-sync variants get keys of their own, separate from "insert", "update" and
		// "delete".
		addCommand("insertOfflineSync", "com.obnodor.rad.server.http.rest.command.legacy.crud.InsertOfflineSyncCommand");
		addCommand("updateOfflineSync", "com.obnodor.rad.server.http.rest.command.legacy.crud.UpdateOfflineSyncCommand");
		addCommand("deleteOfflineSync", "com.obnodor.rad.server.http.rest.command.legacy.crud.DeleteOfflineSyncCommand");
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void beforeAddResponse(ApplicationRequest pRequest, AbstractCommand pCommand, List<ApplicationResponse> pResponse) throws Throwable 
	{
		
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void afterAddResponse(ApplicationRequest pRequest, AbstractCommand pCommand, List<ApplicationResponse> pResponse) throws Throwable 
	{
		//check if there is a message that could not be handled before and send it
		MessageAnalyzer message = ((IPartialAnalyzerFactory)getApplication().getAnalyzerFactory()).createMessageAnalyzer(this, pRequest);
		// The factory is cast to IPartialAnalyzerFactory; if the application's factory does not
		// implement it, this line throws ClassCastException and no analyzer in this method runs.
		message.analyze(pResponse);
		
		//checks if there is a new screen and sends it
		ContentAnalyzer content = ((IPartialAnalyzerFactory)getApplication().getAnalyzerFactory()).createContentAnalyzer(this, pRequest);
		// Runs after the message analyzer on the same list, so it sees whatever entries the
		// message analysis left in it.
		content.analyze(pResponse);
		
		//check if there is an upload/download
		DownloadUploadAnalyzer download = getApplication().getAnalyzerFactory().createDownloadUploadAnalyzer(this, pRequest);
		// Comes from the base factory type without a cast, so this analyzer is available even from
		// factories that are not partial ones; it runs last of the three.
		download.analyze(pResponse);
	}
	
	/**
	 * This hook runs only the error analyzer, keeping error checking apart from the message,
	 * content and download steps in afterAddResponse.
	 */
	@Override
	public void afterResponse(ApplicationRequest pRequest, AbstractCommand pCommand, List<ApplicationResponse> pResponse) throws Throwable 
	{
		//at the end of a command, check for errors
		ErrorAnalyzer error = ((IPartialAnalyzerFactory)getApplication().getAnalyzerFactory()).createErrorAnalyzer(this, pRequest);
		// Uses the same cast as afterAddResponse, so it has the same need for an
		// IPartialAnalyzerFactory.
		error.analyze(pResponse);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void optimizeResponse(ApplicationRequest pRequest, AbstractCommand pCommand, List<ApplicationResponse> pResponse) throws Throwable 
	{
		//optimizes some aspects of the response
		PostCommandAnalyzer pca = getApplication().getAnalyzerFactory().createPostCommandAnalyzer(this, pRequest);
		// The post-command analyzer is the only one here that also receives the command, so it can
		// base its changes on which command produced the list.
		pca.analyze(pCommand, pResponse);
	}
}
