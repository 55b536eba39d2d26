package com.obnodor.apps.components.event;

import jvx.rad.util.EventHandler;

/**
 * The <code>ValidationHandler</code> holds the listeners that a validator calls when it validates.
 */
public class ValidationHandler extends EventHandler<Object>
{
	/**
	 * Creates a new instance of <code>ValidationHandler</code>.
	 */
	public ValidationHandler()
	{
		super(Object.class, "validated");
	}

}	// ValidationHandler
