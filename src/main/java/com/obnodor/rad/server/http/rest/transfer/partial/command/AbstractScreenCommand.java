package com.obnodor.rad.server.http.rest.transfer.partial.command;

import com.obnodor.apps.projx.ProjX;
import com.obnodor.apps.projx.event.type.app.WorkScreenEvent;
import com.obnodor.rad.server.http.rest.AbstractCommandRouter;
import com.obnodor.rad.server.http.rest.MobileLauncher;
import com.obnodor.rad.server.http.rest.Util;
import com.obnodor.rad.server.http.rest.bean.request.ApplicationRequest;
import com.obnodor.rad.server.http.rest.bean.request.api.OpenScreenRequest;
import com.obnodor.rad.server.http.rest.bean.request.api.ScreenRequest;
import com.obnodor.rad.server.http.rest.bean.response.ApplicationResponse;
import com.obnodor.rad.server.http.rest.bean.response.api.GenericScreenView;
import com.obnodor.rad.server.http.rest.transfer.base.command.AbstractCommand;
import com.obnodor.rad.server.http.rest.transfer.partial.analyze.WorkScreenAnalyzer;
import com.obnodor.util.ArrayUtil;

import java.util.List;
import java.util.Map;

import jvx.rad.application.IWorkScreen;
import jvx.rad.application.IWorkScreenApplication;
import jvx.rad.application.genui.RemoteWorkScreenApplication;
import jvx.rad.remote.AbstractConnection;

/**
 * {@link AbstractScreenCommand} provides functionality for commands that trigger the WorkScreens to
 * open or close and sends the changes to the mobile app.
 * 
 */
public abstract class AbstractScreenCommand extends AbstractPartialCommand
{

	/**
	 * A list of currently opened WorkScreens.
	 */
	private List<IWorkScreen> liOpened;
	
	/**
	 * A list of closed WorkScreens.
	 */
	private List<IWorkScreen> liClosed;
	
	/**
	 * Constructor, initialize this command.
	 * 
	 * @param pRouter
	 *          the router
	 * @param pRequest
	 *          the request
	 */
	public AbstractScreenCommand(AbstractCommandRouter pRouter, ApplicationRequest pRequest)
	{
		super(pRouter, pRequest);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void init()  throws Throwable
	{
		// The base initialization runs before the listeners are added.
		super.init();

		MobileLauncher launcher = getLauncher();
		// Screen tracking exists only when not running a full analysis. Otherwise liOpened and
		// liClosed stay null.
		if (!launcher.isFullAnalyzation())
		{
			ProjX projx = (ProjX)launcher.getApplication();
			liOpened = new ArrayUtil<IWorkScreen>();
			liClosed = new ArrayUtil<IWorkScreen>();
			
			// Listeners are bound by method name, so addScreen and removeScreen must keep their
			// names and parameter type. Subclass overrides, such as
			// CloseScreenCommand.removeScreen, are reached the same way.
			projx.eventAfterOpenWorkScreen().addListener(this, "addScreen");
			projx.eventAfterCloseWorkScreen().addListener(this, "removeScreen");
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void addResponse(List<ApplicationResponse> pResponse) throws Throwable
	{
		// Base responses are added first. Screen responses are appended after them.
		super.addResponse(pResponse);
		
		MobileLauncher launcher = getLauncher();
		if (!launcher.isFullAnalyzation())
		{
		  RemoteWorkScreenApplication app = (RemoteWorkScreenApplication)launcher.getApplication();
		  
		  AbstractConnection con = app.getConnection();
		  // Screen views are sent only while the connection is open and the client enabled the
		  // "genericScreenView" property.
		  if (con != null && con.isOpen() && getClientProperties().isPropertyEnabled("genericScreenView"))
		  {
			  // Closed screens go first, so their close information comes before any view of an
			  // opened screen.
			  analyzeClosed(pResponse, getClosedWorkScreens());
			  
	      // This is the liOpened list itself, not a copy, so screens added below stay in it until
	      // destroy.
	      List<IWorkScreen> liFoundScreens = getOpenedWorkScreens();
	      analyze(pResponse, liFoundScreens);
	      
	      int cnt = pResponse.size();
	      ApplicationResponse resp;
	      IWorkScreen wsc;

        // Only WorkScreens that was not added explicitly shall be opened. Explicitly means that there is a ScreenView for the WorkScreen.
	      for (int i = 0; i < cnt; i++)
	      {
	        // Screens whose GenericScreenView is already in the response count as found and are
	        // not analyzed again below.
	        resp = pResponse.get(i);

	        if (resp instanceof GenericScreenView)
	        {
	          wsc = ((GenericScreenView)resp).getWorkScreen();
	          if (liFoundScreens == null)
	          {
              liFoundScreens = new ArrayUtil<IWorkScreen>();
	            liFoundScreens.add(wsc);
	          }
	          else if (!liFoundScreens.contains(wsc))
	          {
	            liFoundScreens.add(wsc);
	          }
	        }
	      }
	      
	      // Every screen of the application not yet in the response is analyzed as well. Example:
	      // with screens A and B, where A was opened during this command, A is analyzed above and
	      // B here.
	      IWorkScreen[] wosc = ((IWorkScreenApplication)launcher.getApplication()).getWorkScreens();
        if (wosc != null && wosc.length > 0)
        {
          ApplicationRequest req = getRequest();
          OpenScreenRequest osr = req.cast(OpenScreenRequest.class);
          WorkScreenAnalyzer screen = getAnalyzerFactory().createWorkScreenAnalyzer(getCommandRouter(), req);
          // The read-ahead limit is taken from the request read as an OpenScreenRequest, the same
          // as in analyze.
          screen.setReadAheadLimit(osr.getReadAheadLimit());
          for (int i = 0; i < wosc.length; i++)
          {
            if (liFoundScreens == null || !liFoundScreens.contains(wosc[i]))
            {
              screen.analyze(pResponse, wosc[i]);
            }
          }
        }
		  }
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void destroy() throws Throwable
	{
		// Cleanup applies only when init registered the listeners, that is, when not running a
		// full analysis.
		MobileLauncher launcher = getLauncher();
		if (!launcher.isFullAnalyzation())
		{
			ProjX projx = (ProjX)launcher.getApplication();

			// Listeners are removed before the lists are cleared, so no event can reach a null
			// list.
			projx.eventAfterOpenWorkScreen().removeListener(this);
			projx.eventAfterCloseWorkScreen().removeListener(this);

			// After this, addScreen and removeScreen must not be called.
			liOpened = null;
			liClosed = null;
		}
	}
	
	/**
	 * Adds a WorkScreen to the liOpened list.
	 * 
	 * @param pEvent Contains the WorkScreen
	 */
	public void addScreen(WorkScreenEvent pEvent)
	{
		// Called only through the listener from init, where liOpened is not null. Duplicate events
		// for the same screen are ignored.
		IWorkScreen screen = pEvent.getWorkScreen();
		
		if (!liOpened.contains(screen))
		{
			liOpened.add(screen);
		}
	}
	
	/**
	 * Adds a WorkScreen to the liClosed list.
	 * 
	 * @param pEvent Contains the WorkScreen
	 */
	public void removeScreen(WorkScreenEvent pEvent)
	{
		// Same as addScreen, but for liClosed. A screen opened and closed within one command ends
		// up in both lists.
		IWorkScreen screen = pEvent.getWorkScreen();
		
		if (!liClosed.contains(screen))
		{
			liClosed.add(screen);
		}
	}
	
	/**
	 * Gets a list with all currently opened WorkScreens.
	 * 
	 * @return A list with all currently opened WorkScreens
	 */
	protected List<IWorkScreen> getOpenedWorkScreens()
	{
		// May be null if init ran during a full analysis.
		return liOpened;
	}
	
	/**
	 * Gets a list with all closed WorkScreens.
	 * 
	 * @return A list with all closed WorkScreens
	 */
	protected List<IWorkScreen> getClosedWorkScreens()
	{
		return liClosed;
	}
	
	/**
	 * Uses a WorkScreenAnalyzer obj to analyze the list with WorkScreens.
	 * 
	 * @param pResponse The response list the analyzer adds its results to
	 * @param pScreens The {@link List} of opened {@link IWorkScreen}s
	 * @throws Throwable If the analysis fails
	 */
	protected void analyze(List<ApplicationResponse> pResponse, List<IWorkScreen> pScreens) throws Throwable
	{
	  // A null or empty list creates no analyzer and adds nothing.
	  if (pScreens != null && !pScreens.isEmpty())
	  {
	    ApplicationRequest req = getRequest();
	    OpenScreenRequest osr = req.cast(OpenScreenRequest.class);
	    WorkScreenAnalyzer screen = getAnalyzerFactory().createWorkScreenAnalyzer(getCommandRouter(), req);
	    screen.setReadAheadLimit(osr.getReadAheadLimit());
	    screen.analyze(pResponse, pScreens);
	  }
	}
	
	/**
   * Uses a WorkScreenAnalyzer obj to analyze the list with closed WorkScreens.
   * 
   * @param pResponse The response list the analyzer adds its results to
   * @param pScreens The {@link List} of closed {@link IWorkScreen}s
   * @throws Throwable If the analysis fails
   */
  protected void analyzeClosed(List<ApplicationResponse> pResponse, List<IWorkScreen> pScreens) throws Throwable
	{
    // A null or empty list adds nothing. Unlike analyze, no read-ahead limit is set here.
    if (pScreens != null && !pScreens.isEmpty())
    {
      WorkScreenAnalyzer screen = getAnalyzerFactory().createWorkScreenAnalyzer(getCommandRouter(), getRequest());
      screen.analyzeClosed(pResponse, pScreens);
    }
	}
	
    /**
     * Short cut to set the screen parameters from another command obj.
     * 
     * @param pCommand the {@link AbstractCommand} that holds the request
     */
    public static void setParameter(AbstractCommand pCommand)
    {
        // Shared by CloseScreenCommand and SetScreenParameterCommand. The screen is resolved from
        // the request read as a ScreenRequest.
        ScreenRequest request = pCommand.getRequest().cast(ScreenRequest.class);
        IWorkScreen wosc = Util.getWorkScreenById(pCommand.getLauncher(), request, true);

        // An unknown screen id throws before any parameter is set.
        if (wosc == null)
        {
            // Throw an exception.
            throw new IllegalArgumentException("Component with id '" + request.getComponentId() + "' was not found!");
        }
        
        // A null map sets nothing. Values are passed to the screen unchanged, with no conversion.
        Map<String, Object> mpParams = request.getParameter();
        
        if (mpParams != null)
        {
            for (Map.Entry<String, Object> entry : mpParams.entrySet())
            {
                wosc.setParameter(entry.getKey(), entry.getValue());
            }
        }
    }
			
}
