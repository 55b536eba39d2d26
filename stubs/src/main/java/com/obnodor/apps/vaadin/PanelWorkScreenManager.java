/* Stand-in for the Vaadin frame's PanelWorkScreenManager: opens each work screen in a panel (a SimplePanel under
 * the Vaadin UI, titled with the screen's title) inside a container, instead of in an internal frame. */
package com.obnodor.apps.vaadin;

import com.obnodor.apps.projx.InternalFrameWorkScreenManager;
import com.obnodor.apps.projx.ProjX;
import com.obnodor.rad.ui.vaadin.ext.ui.SimplePanel;

import jvx.rad.application.IContent;
import jvx.rad.application.IWorkScreen;
import jvx.rad.application.IWorkScreenApplication;
import jvx.rad.genui.container.UIPanel;
import jvx.rad.ui.IContainer;

public class PanelWorkScreenManager extends InternalFrameWorkScreenManager
{
	@Override
	public IContainer createContainer(IWorkScreen pScreen, IWorkScreenApplication.Modality pModality)
	{
		UIPanel panel = new UIPanel();
		((SimplePanel)panel.getResource()).setCaption(getApplication().getTitle(pScreen));
		panel.add(pScreen);
		UIPanel container = new UIPanel();
		container.add(panel);
		return container;
	}

	/** Titles the panel of a screen. */
	@Override
	public void setTitle(IContainer pContainer, String pTitle)
	{
		((SimplePanel)pContainer.getComponent(0).getResource()).setCaption(pTitle);
	}

	@Override
	public void activate(IContainer pContainer)
	{
		// the panel is shown where the Vaadin UI of the application puts it
	}

	public String getTitle(IContainer pContainer)
	{
		return ((SimplePanel)pContainer.getComponent(0).getResource()).getCaption();
	}

	/** Takes over the preferred size of the content. */
	public void doConfigureContainer(ProjX pProjX, IContainer pContainer, IContent pContent)
	{
		if (pContent.isPreferredSizeSet())
		{
			pContainer.setPreferredSize(pContent.getPreferredSize());
		}
	}
}
