/*
 * Builds responses for each open content of the application that is a Content but not a work
 * screen. When the client enables "contentSupport", a content whose root component has included
 * changes yields a ContentView. On its first transfer, the root's placement keys are stripped and
 * data responses are added; on later passes the view is flagged as an update. A CloseListener is
 * registered once per content so that destroying it queues a CloseContentResponse through the
 * launcher. Without client support, such contents are closed instead of sent.
 */
package com.obnodor.rad.server.http.rest.transfer.partial.analyze;

import com.obnodor.apps.projx.ProjX;
import com.obnodor.rad.server.http.rest.ApplicationResource;
import com.obnodor.rad.server.http.rest.MobileLauncher;
import com.obnodor.rad.server.http.rest.Util;
import com.obnodor.rad.server.http.rest.bean.request.ApplicationRequest;
import com.obnodor.rad.server.http.rest.bean.response.ApplicationResponse;
import com.obnodor.rad.server.http.rest.bean.response.api.CloseContentResponse;
import com.obnodor.rad.server.http.rest.bean.response.api.ContentView;
import com.obnodor.rad.server.http.rest.transfer.base.analyze.AbstractAnalyzer;
import com.obnodor.rad.server.http.rest.transfer.base.analyze.DataProviderUtil;
import com.obnodor.rad.ui.web.impl.WebComponent;
import com.obnodor.rad.ui.web.impl.WebLauncher;

import java.util.List;
import java.util.Map;

import jvx.rad.application.IContent;
import jvx.rad.application.IWorkScreen;
import jvx.rad.application.genui.Content;
import jvx.rad.application.genui.event.type.content.INotifyDestroyListener;

/**
 * The {@link ContentAnalyzer} knows how to handle all supported contents.
 */
public class ContentAnalyzer extends AbstractAnalyzer
{
	/**
	 * Client property.
	 */
	private boolean bSupport;
	
	/**
	 * Constructor chaining the application resource.
	 * 
	 * @param pResource the {@link ApplicationResource}
	 * @param pRequest the {@link ApplicationRequest}
	 */
	protected ContentAnalyzer(ApplicationResource pResource, ApplicationRequest pRequest)
	{
		super(pResource, pRequest);
		
		// Read once when the analyzer is built; it decides, for every content in analyze, whether
		// the content is transferred or closed.
		bSupport = getClientProperties().isPropertyEnabled("contentSupport");
	}

	/** 
	 * {@inheritDoc}
	 */
	@Override
	public void analyze(List<ApplicationResponse> pResponse) throws Throwable 
	{
		MobileLauncher launcher = getLauncher();
		ProjX app = (ProjX)launcher.getApplication();
				
		IContent[] cont = app.getContents();
		
		for (int i = 0; i < cont.length; i++)
		{
			// Work screens are excluded; only the remaining Content instances are handled here.
			if (cont[i] instanceof Content && 
				!(cont[i] instanceof IWorkScreen))
			{
				Content comp = (Content)cont[i];
				
				if (bSupport)
				{
					ContentView content = new ContentView();
					content.setContent(cont[i]);
					
					String sRootId = launcher.getRootComponentId(comp);
					// find changes
					WebLauncher.ChangeSet changes = launcher.getChangedComponents().getChangesByName(sRootId);
					
					// Stays null when no change set exists for the root id, so such a content
					// produces no view and no initial data.
					List<Map<String, Object>> liChanges = null;
					
					if (changes != null)
					{
						liChanges = changes.getIncluded();
						content.setChangedComponents(liChanges);
					}
					
					if (liChanges != null && !liChanges.isEmpty())
					{
						pResponse.add(content);
						
						// The "#closedListener#" object marks the content, so repeated analyze
						// passes register exactly one destroy listener.
						if (comp.getObject("#closedListener#") == null)
						{
							CloseListener listener = new CloseListener(launcher);
							
							comp.putObject("#closedListener#", listener);
							comp.eventNotifyDestroy().addListener(listener);
						}
						
						WebComponent compWeb = Util.getComponent(comp);
						// This marker on the web component separates the first transfer, which
						// carries full changes and data, from later incremental updates.
						if (compWeb.getObject("#initalized#content") == null)
						{
							content.setUpdate(false);
							
							// initial change
							compWeb.putObject("#initalized#content", Boolean.TRUE);

							// Runs before the data responses are added; the root entry loses its
							// placement keys for the initial send.
							prepareInitialChanges(liChanges);						
							
							DataProviderUtil.addDataResponse(getLauncher(), pResponse, new IContent[]{cont[i]}, -1);
						}
						else
						{
							content.setUpdate(true);
						}
					}
					else if (comp == null || comp.getObject("#closedListener#") == null)
					{
						// Logged only when no listener is registered yet, meaning the content was
						// never sent; contents sent earlier with no new changes are skipped
						// silently.
						error("Content of ", sRootId, " NOT added to response because of [", liChanges, "]. Comp Name = ", Util.getComponentId(comp));
					}
				}
				else
				{				
					// Without client support the content is closed instead of sent.
					app.close(comp, true);
				}
			}
		}
	}
	
	/**
	 * Removes the placement information from the root element of the initial changes.
	 * 
	 * @param pChanges the list of changes
	 */
	public static void prepareInitialChanges(List<Map<String, Object>> pChanges)
	{
		// A null or empty list is left untouched.
		if (pChanges != null && pChanges.size() > 0)
		{
			// The first entry is taken as the content's root element.
			Map<String, Object> mpScreen = pChanges.get(0);
			
			mpScreen.remove("parent");
			mpScreen.remove("indexOf");
			mpScreen.remove("constraints");
	    }
	}
	
	// -------------------------------------------------------------------------- 
	// Inner classes
	// --------------------------------------------------------------------------

	/**
	 * The {@link CloseListener} sends a close response when a content is destroyed.
	 */
	private static final class CloseListener implements INotifyDestroyListener
	{
		/**
		 * The {@link MobileLauncher}. 
		 */
		private MobileLauncher launcher;

		/**
		 * Constructor chaining the {@link MobileLauncher}.
		 * 
		 * @param pLauncher the {@link MobileLauncher}.
		 */
		private CloseListener(MobileLauncher pLauncher)
		{
			launcher = pLauncher;
		}		
		
		/** 
		 * {@inheritDoc}
		 */
		public void notifyContentDestroy(IContent pContent)
		{
			CloseContentResponse ccr = new CloseContentResponse();
			// The response goes to the launcher rather than a response list, because destruction
			// happens outside any analyze call.
			ccr.setComponentId(launcher.getRootComponentId(pContent));
			launcher.addResponse(ccr);
		}
	}
}
