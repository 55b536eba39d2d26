/* Stand-in for the application frame's InternalFrameWorkScreenManager: ProjX's default work-screen manager; each
 * work screen opens in an internal frame on the desktop pane of the application. */
package com.obnodor.apps.projx;

import jvx.rad.application.IContent;
import jvx.rad.application.IWorkScreen;
import jvx.rad.application.IWorkScreenApplication;
import jvx.rad.genui.container.UIInternalFrame;
import jvx.rad.ui.IContainer;
import jvx.rad.ui.container.IInternalFrame;

public class InternalFrameWorkScreenManager
{
	private ProjX application;

	public void init(ProjX pApplication)
	{
		application = pApplication;
	}

	public ProjX getApplication()
	{
		return application;
	}

	public IContainer createContainer(IWorkScreen pScreen, IWorkScreenApplication.Modality pModality)
	{
		UIInternalFrame frame = new UIInternalFrame();
		frame.setModal(pModality == IWorkScreenApplication.Modality.Modal);
		frame.add(pScreen);
		application.getDesktopPane().add(frame);
		return frame;
	}

	/** Titles the frame of a screen; ProjX calls it with the screen's title when it opens the screen. */
	public void setTitle(IContainer pContainer, String pTitle)
	{
		((IInternalFrame)pContainer).setTitle(pTitle);
	}

	/** Configures the container of a new screen; ProjX calls it after the title. A frame keeps its size here. */
	public void doConfigureContainer(ProjX pProjX, IContainer pContainer, IContent pContent)
	{
	}

	public void activate(IContainer pContainer)
	{
		((IInternalFrame)pContainer).toFront();
	}

	public void destroyContainer(IContainer pContainer)
	{
		if (pContainer.getParent() != null)
		{
			pContainer.getParent().remove(pContainer);
		}
	}

	public void destroy()
	{
		application = null;
	}
}
