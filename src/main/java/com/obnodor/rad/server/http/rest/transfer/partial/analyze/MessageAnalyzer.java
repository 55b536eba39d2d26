package com.obnodor.rad.server.http.rest.transfer.partial.analyze;

import java.util.List;

import com.obnodor.apps.projx.ProjX;
import com.obnodor.rad.application.Message;
import com.obnodor.rad.server.http.rest.ApplicationResource;
import com.obnodor.rad.server.http.rest.Util;
import com.obnodor.rad.server.http.rest.bean.request.ApplicationRequest;
import com.obnodor.rad.server.http.rest.bean.response.ApplicationResponse;
import com.obnodor.rad.server.http.rest.bean.response.api.message.InformationView;
import com.obnodor.rad.server.http.rest.bean.response.api.message.MessageDialog;
import com.obnodor.rad.server.http.rest.transfer.base.analyze.AbstractAnalyzer;

import jvx.rad.application.IContent;

/**
 * The <code>MessageAnalyzer</code> sends the messages that the application shows. A client with
 * <code>messageSupport</code> gets each message once as dialog and closes it with a command;
 * other clients get an information view and the message is closed on the server.
 */
public class MessageAnalyzer extends AbstractAnalyzer
{
	/** the marker object of a sent message. */
	private static final String OBJECT_SENT = "#message#sent";
	
	/** whether the client shows message dialogs. */
	private boolean bSupport;
	
	/**
	 * Creates a new instance of <code>MessageAnalyzer</code>.
	 * 
	 * @param pResource the resource
	 * @param pRequest the request
	 */
	protected MessageAnalyzer(ApplicationResource pResource, ApplicationRequest pRequest)
	{
		super(pResource, pRequest);
		
		bSupport = getClientProperties().isPropertyEnabled("messageSupport");
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void analyze(List<ApplicationResponse> pResponse) throws Throwable
	{
		ProjX app = (ProjX)getLauncher().getApplication();
		
		for (IContent content : app.getContents())
		{
			if (content instanceof Message)
			{
				Message msg = (Message)content;
				
				if (!bSupport)
				{
					pResponse.add(new InformationView(msg.getText()));
					
					app.close(msg, true);
				}
				else if (msg.getObject(OBJECT_SENT) == null)
				{
					msg.putObject(OBJECT_SENT, Boolean.TRUE);
					
					MessageDialog dialog = new MessageDialog();
					dialog.setComponentId(Util.getComponentId(msg));
					dialog.setMessage(msg.getText());
					
					pResponse.add(dialog);
				}
			}
		}
	}
	
}	// MessageAnalyzer
