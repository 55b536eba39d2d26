package com.obnodor.rad.server.http.rest;

import org.restlet.ext.servlet.ServerServlet;

/**
 * The <code>FilteredServlet</code> is the Restlet servlet that the REST server builds on. Restlet
 * creates the application from the init-param <code>org.restlet.application</code> and hands every
 * request of the servlet's mapping to it; subclasses hook into {@link #createServer}, 
 * {@link #createApplication} and {@link #service}.
 */
public class FilteredServlet extends ServerServlet
{
	/** serial version UID. */
	private static final long serialVersionUID = 1L;
	
}	// FilteredServlet
