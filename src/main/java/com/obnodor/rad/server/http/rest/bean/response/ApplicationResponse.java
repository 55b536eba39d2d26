package com.obnodor.rad.server.http.rest.bean.response;

import com.obnodor.rad.server.http.rest.bean.AbstractBean;

/**
 * The <code>ApplicationResponse</code> is the base of all responses to a client.
 */
public abstract class ApplicationResponse extends AbstractBean
{
}	// ApplicationResponse
