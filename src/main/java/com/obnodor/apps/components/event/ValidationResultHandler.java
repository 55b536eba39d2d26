package com.obnodor.apps.components.event;

import jvx.rad.util.EventHandler;

/**
 * The <code>ValidationResultHandler</code> holds the listeners that a validation result calls after it validated.
 */
public class ValidationResultHandler extends EventHandler<Object>
{
	/**
	 * Creates a new instance of <code>ValidationResultHandler</code>.
	 */
	public ValidationResultHandler()
	{
		super(Object.class, "afterValidate");
	}

}	// ValidationResultHandler
