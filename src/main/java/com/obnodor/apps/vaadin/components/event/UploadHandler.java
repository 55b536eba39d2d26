package com.obnodor.apps.vaadin.components.event;

import jvx.rad.util.EventHandler;

/**
 * The <code>UploadHandler</code> holds the listeners of finished uploads.
 */
public class UploadHandler extends EventHandler<Object>
{
	/**
	 * Creates a new instance of <code>UploadHandler</code>.
	 */
	public UploadHandler()
	{
		super(Object.class, "fileUploaded");
	}

}	// UploadHandler
