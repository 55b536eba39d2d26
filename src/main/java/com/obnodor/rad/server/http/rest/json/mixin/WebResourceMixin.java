package com.obnodor.rad.server.http.rest.json.mixin;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.obnodor.rad.ui.web.impl.WebResource;

/**
 * The class <code>WebResourceMixin</code> provided to do not convert the WebResource's resource
 * reference to json in jackson.
 * 
 */
public abstract class WebResourceMixin {

	/**
	 * Ignores the property "resource".
	 * @return WebResource's resource
	 */
	@JsonIgnore
	abstract WebResource getResource();

	/**
	 * Ignores the property "asString".
	 * @return WebResource as string
	 */
	@JsonIgnore
	public abstract String getAsString();
}
