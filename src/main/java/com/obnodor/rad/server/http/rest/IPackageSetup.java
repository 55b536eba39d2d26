package com.obnodor.rad.server.http.rest;

/**
 * The <code>IPackageSetup</code> represents the name and current version of the web JVx
 * framework. It contains only some static fields, so they can easily verified and
 * displayed.
 */
public interface IPackageSetup
{
	/** The name of the package. */
	public static final String NAME = "JVx.mobile";

	/** The version of JVx. */
	public static final String VERSION = "4.1.0";
	
}	// IPackageSetup
