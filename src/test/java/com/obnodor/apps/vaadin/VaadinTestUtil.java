package com.obnodor.apps.vaadin;

import java.util.Hashtable;

import com.obnodor.apps.projx.ProjX;
import com.obnodor.rad.ui.vaadin.impl.VaadinUI;
import com.obnodor.rad.ui.vaadin.impl.VaadinUI.VaadinUILauncher;

/**
 * Starts the example application under the Vaadin UI stand-in.
 */
public final class VaadinTestUtil
{
	private VaadinTestUtil()
	{
	}

	/**
	 * Starts ProjX for the example application on a new Vaadin UI.
	 * 
	 * @param pParameters launcher parameters as name, value pairs
	 * @return the application
	 */
	public static ProjX launch(String... pParameters)
	{
		Hashtable<String, String> htParams = new Hashtable<String, String>();
		htParams.put("Application.Login.application", "example");
		for (int i = 0; i < pParameters.length; i += 2)
		{
			htParams.put(pParameters[i], pParameters[i + 1]);
		}
		return (ProjX)new VaadinUILauncher(new VaadinUI(), ProjX.class.getName(), htParams, new Hashtable<String, String>()).getApplication();
	}
}
