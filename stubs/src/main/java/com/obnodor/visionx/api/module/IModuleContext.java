/* Stand-in for the module host's IModuleContext: what the host offers a module while it is installed. */
package com.obnodor.visionx.api.module;

import java.util.List;
import java.util.Map;

/**
 * The host's context for a module.
 */
public interface IModuleContext
{
	/**
	 * Gets the application's database.
	 * 
	 * @return the database connection
	 */
	public IDBConnection getDBConnection();

	/**
	 * Translates a text for the application's language.
	 * 
	 * @param pText the text
	 * @return the translation or the text itself
	 */
	public String translate(String pText);

	/**
	 * Sets the class-path entries the module brings into the application.
	 * 
	 * @param pEntries the entries, relative to the application
	 * @throws Exception if the class path can't be updated
	 */
	public void updateClasspath(List<String> pEntries) throws Exception;

	/**
	 * Gets the application's work screens: class name to group, text, small image, small image
	 * key, large image and large image key.
	 * 
	 * @return the changeable work screens
	 */
	public Map<String, String[]> getWorkScreens();
}
