/* Stand-in host: the module host's context with the application's database, work screens and class path. */
package com.obnodor.visionx.api.module;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The context of an application that modules are installed into. It translates nothing.
 */
public class ModuleContext implements IModuleContext
{
	private IDBConnection dbConnection;
	
	private Map<String, String[]> mpWorkScreens = new LinkedHashMap<String, String[]>();
	
	private List<String> liClasspath = new ArrayList<String>();

	/**
	 * Creates the context.
	 * 
	 * @param pConnection the application's database
	 */
	public ModuleContext(IDBConnection pConnection)
	{
		dbConnection = pConnection;
	}

	@Override
	public IDBConnection getDBConnection()
	{
		return dbConnection;
	}

	@Override
	public String translate(String pText)
	{
		return pText;
	}

	@Override
	public void updateClasspath(List<String> pEntries)
	{
		for (String sEntry : pEntries)
		{
			if (!liClasspath.contains(sEntry))
			{
				liClasspath.add(sEntry);
			}
		}
	}

	@Override
	public Map<String, String[]> getWorkScreens()
	{
		return mpWorkScreens;
	}
}
