package com.obnodor.apps.vaadin.components.event;

import java.util.EventObject;

import jvx.rad.io.IFileHandle;

/**
 * The <code>UploadEvent</code> carries the file that was uploaded.
 */
public class UploadEvent extends EventObject
{
	/** the uploaded file. */
	private final transient IFileHandle fileHandle;

	/**
	 * Creates a new instance of <code>UploadEvent</code>.
	 * 
	 * @param pSource the upload button
	 * @param pFileHandle the uploaded file
	 */
	public UploadEvent(Object pSource, IFileHandle pFileHandle)
	{
		super(pSource);
		fileHandle = pFileHandle;
	}

	/**
	 * Gets the uploaded file.
	 * 
	 * @return the file handle
	 */
	public IFileHandle getFileHandle()
	{
		return fileHandle;
	}

}	// UploadEvent
